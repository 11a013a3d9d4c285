/*
 * Loads a diagram's SVG into a DOM document. The local cache is used when its length matches the
 * server's Content-Length; otherwise the file is downloaded, cached and read from the cache. If
 * caching fails, it is read straight from the server. loadData must run before getSVGData or
 * isError, which read the parsed document it stores. Each failure path logs and shows an error
 * dialog to the user.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.diagram.util.SVGUtils;
import com.syberex.ui.shared.framecatalog.dataobject.DiagramProduct;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.ui.shared.framecatalog.summary.SummaryContentPanel;
import com.syberex.util.StringUtil;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.commons.logging.Log;
import org.w3c.dom.Document;

/**
 * Loads the SVG data file of a diagram, either from the local cache
 * or from the remote server.
 */
public class SVGDataLoader {
	private Document svgDocument;
	private Log logger = ApplLog.getLogger(getClass());
	private String svgFileName;
	private SummaryContentPanel diagramPanel;
	private DiagramDialog diagramDialog;
	private DiagramProduct diagramProduct;
	

	public SVGDataLoader(SummaryContentPanel diagramPanel, DiagramDialog diagramDialog) {
		this.diagramPanel = diagramPanel;
		this.diagramDialog = diagramDialog;
	}

	// Clear variable references so they can be gc'ed
	public void dispose() {
		svgDocument = null;
		svgFileName = null;
		diagramPanel = null;
	}


	/**
	 * Start loading the SVG from the local cache or the remote server.
	 * 
	 * @param diagram the diagram whose SVG asset is loaded
	 */
	public void loadData(DiagramProduct diagram) {
		
		// The product is kept so the error dialog can show its description.
		this.diagramProduct = diagram;
		svgFileName = diagram.getAssetName();
		ApplLog.startTime("loadData "+svgFileName);
		
		URLConnection urlConn = null;
		URL svgurl = null;
		try {			
			svgurl = SVGUtils.getSVGURL(svgFileName);
			urlConn = svgurl.openConnection();
		} catch (Throwable err) {
			logger.error("error loading "+svgFileName,err);
		}
		
		// if the connection can't be established, skip the loading
		if(urlConn == null) {	
			if(svgurl != null) {
				logger.error("Could not load "+svgurl.toExternalForm());
			}
			showLoadingErrorMessage();
			return;
		}
		if(shouldLoadRemote(svgFileName, urlConn)) {
			cacheAndLoadRemoteSVGFile(svgFileName, urlConn);
		} else {
			loadCacheSVGFile(svgFileName);
		}
		ApplLog.endTime("loadData "+svgFileName);
	}	
	
	
	/**
	 * Check to see if the cached svg file length is not the same length as the file on the server.
	 * @param assetName
	 * @param urlConn
	 * @return
	 */
	private boolean shouldLoadRemote(String assetName, URLConnection urlConn) {
		// Example: a cached file of 1200 bytes against a Content-Length of 1250 returns true and
		// forces a download.
		try {	
			File svgFile = ImageCache.getSVGFile(assetName);
			if(!svgFile.exists()) {
				return true;
			} else {
				Map<String, String> headers = getHeaders(urlConn);
				if(logger.isDebugEnabled()) {
					logger.debug(headers);	
				}
				long clientFileSize = svgFile.length();
				// A missing header makes parseLong throw; the catch then returns false and the
				// cached file is used.
				long serverFileSize = Long.parseLong(headers.get("Content-Length"));
				if(clientFileSize == serverFileSize) {
					return false;
				} else {
					return true;
				}
			}
		} catch(Throwable err) {
			//not worth stopping processing for the diagram if header checking has a problem
			return false;
		}
	}

	private void loadCacheSVGFile(String assetName) {
		ApplLog.startTime("loadCacheSVGFile");
		InputStream is = null;
		try {
			File svgFile = ImageCache.getSVGFile(assetName);
			logger.debug("Loading SVG File "+svgFile.getAbsolutePath());
			is = new FileInputStream(svgFile);
			if(is != null) {
				loadDocument(is);
			}	
		} catch (Throwable err) {
			logger.error("Loading SVG Error : " + assetName, err);
			// Removing the bad cache entry makes the next shouldLoadRemote see no file and
			// download again.
			if(ImageCache.isSVGFileCached(assetName)) {
				ImageCache.clearSVGFile(assetName);
			}			
			showLoadingErrorMessage();			
		} finally {
			if(is != null) {
				try {is.close();}catch(Throwable e) {}
				is = null;
			}
		}
		ApplLog.endTime("loadCacheSVGFile");
	}
	
	
	private void showLoadingErrorMessage() {
		// The dialog is preferred as the parent when one was given; otherwise the summary panel is
		// used.
		Container parent = diagramPanel;
		if(diagramDialog!=null) {
			parent = diagramDialog;
		}
		StringBuffer data = new StringBuffer();
		if(diagramProduct!=null) {
			data.append(diagramProduct.getPartDesc()).append(" (");
			data.append(svgFileName);
			data.append(")");
		} else {
			data.append(svgFileName);
		}
		OptionDialog.showErrorCloseMessage(parent, UIMessages.getString("Diagram.Loading.Error.Title"),
				UIMessages.getString("Diagram.Loading.Error.Message",BrandManager.getInstance().getAppName(), data.toString()));
	}


	/**
	 * Keeps the last non-empty value for each header. Keys that are null or empty, such as the
	 * HTTP status line entry, are dropped.
	 */
	private Map<String, String> getHeaders(URLConnection urlConn) {
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, List<String>> entry : urlConn.getHeaderFields().entrySet()) {
			List<String> values = entry.getValue();
			String key = entry.getKey();
			String value = "";
			for(String name : values){
				if(StringUtil.isNotEmpty(name)) {
					value = name;
				}				
			}
			if(StringUtil.isNotEmpty(key)) {
				map.put(key, value);
			}
		}
		return map;
	}	

	/**
	 * Cache the SVG from the remote server and load it
	 * @param assetName
	 * @param urlConn
	 */
	private void cacheAndLoadRemoteSVGFile(String assetName, URLConnection urlConn) {
		ApplLog.startTime("loadRemoteSVGFile");
		InputStream is = null;
		boolean cached = false;
		try {
			is = urlConn.getInputStream();
			// The connection stream is consumed by caching, so a fallback load must open a new
			// stream, which loadRemoteSVGFile does.
			cached = ImageCache.cacheSVGFile(assetName, is);
			
			// Reload the cached version if cached successfully
			// otherwise load directly from the remote server
			if(cached) {
				loadCacheSVGFile(assetName);
			} else {
				loadRemoteSVGFile(assetName);
			}
		} catch (Throwable err) {
			logger.error("Loading SVG Error : " + assetName, err);
			showLoadingErrorMessage();
		} finally {
			if(is != null) {
				try {is.close();}catch(Throwable e) {}
				is = null;
			}
		}
		ApplLog.endTime("loadRemoteSVGFile");
	}

	private void loadRemoteSVGFile(String assetName) {
		InputStream is = null;
		try {			
			URL svgurl = SVGUtils.getSVGURL(assetName);
			if(svgurl != null) {				
				is = svgurl.openStream();
			}
			if(is != null) {
				loadDocument(is);
			}
		} catch (Throwable err) {
			logger.error("Loading SVG Error : " + assetName, err);
			showLoadingErrorMessage();
		} finally {
			if(is != null) {
				try {is.close();}catch(Throwable e) {}
				is = null;
			}
		}
	}
	
	private void loadDocument(InputStream is) throws IOException {
		String parser = XMLResourceDescriptor.getXMLParserClassName();
		SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
		svgDocument = f.createDocument(null, is);
	}
	

	public DiagramUIData getSVGData()
	{
		DiagramUIData diagramUIData = new DiagramUIData();
		diagramUIData.setSVGDocument(svgDocument);
		diagramUIData.setSVGFileName(svgFileName);
		return diagramUIData;
	}

	/**
	 * True until a document has been parsed, and again after dispose.
	 */
	public boolean isError() {
		boolean isError = true;
		if(svgDocument != null) {
			isError = false;
		}
		return isError;
	}
}
