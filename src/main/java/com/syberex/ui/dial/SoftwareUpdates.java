/*
 * Decides whether newer client software is available by comparing the version ID stored in local
 * settings with the first VersionID element of a manifest XML document. The manifest is read from
 * the primary URL and, if that yields nothing, from the alternate one. A development build skips
 * the fetch.
 */
package com.syberex.ui.dial;

import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.XMLUtil;

import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SoftwareUpdates {
    public SoftwareUpdates(){
    }

    public boolean hasUpdate(){
        boolean hasUpdate = false;
        // check current version
        SDVersion currentVersion = getCurrentVersion();
        //dev build return false;
        if(currentVersion.isDevBuild()){
            return false;
        }
        //check New version in jar Manifest file
        SDVersion newVersion = getNewVersion();
        if ( (currentVersion != null) && (newVersion != null) ) {
            long newID = newVersion.getID();
            long currentID = currentVersion.getID();

            // Any difference counts, so a manifest ID lower than the local one also reports an
            // update; an unreadable manifest gives false.
            if ( newID != currentID ){
                hasUpdate = true;
            }
        }
        return hasUpdate;
    }

    private SDVersion getCurrentVersion(){
        LocalSettings localSetting = LocalSettings.getInstance();
        String verID = localSetting.getVersionID();
        SDVersion currentVersion = new SDVersion(verID);
        return currentVersion;
    }

    private SDVersion getNewVersion() {
        Document manifestDoc = getManifestDoc();
        SDVersion newVersion = null;
        if (manifestDoc != null) {
            String verID = getVersionFromManifest(manifestDoc);
            newVersion = new SDVersion(verID);
        }
        return newVersion;
    }

    /**
     * The manifest must contain a VersionID element with a text child, or this throws.
     */
    private String getVersionFromManifest(Document manifestDoc) {
        // Text of the first VersionID element
        Element docEle = manifestDoc.getDocumentElement();
        NodeList versionIDNodeList = docEle.getElementsByTagName("VersionID");
        Node firstVersionIDNode = versionIDNodeList.item( 0 );
        Node firstVersionIDtextIDNode = firstVersionIDNode.getFirstChild();
        return firstVersionIDtextIDNode.getNodeValue();
    }

    private Document getManifestDoc(){
	LocalSettings localSettings = LocalSettings.getInstance();
        String url = localSettings.getJarManifestURL();
        Document manifestDoc = getManifestDocByURL(url);
	if(manifestDoc == null){
            url = localSettings.getAlternatManifestURL();
            manifestDoc = getManifestDocByURL(url);
	}

        return manifestDoc;
    }
    
    private Document getManifestDocByURL(String url) {
        Document doc = null;
        try{
          // Every Throwable, from a malformed URL to a network or parse failure, is swallowed and
          // becomes null, which sends getManifestDoc to the alternate URL.
          doc = XMLUtil.getDocument( new URL(url) );
        }catch ( Throwable t ) {
        }
        return doc;
    }
}
