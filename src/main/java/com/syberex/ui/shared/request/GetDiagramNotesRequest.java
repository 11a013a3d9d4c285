package com.syberex.ui.shared.request;

import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.request.CTR0421;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.GetDiagramNotesCompleteEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.util.StringUtil;

/**
 * 
 * 
 * Input
 * <ul>
 * <li>Server</li>
 * <li>SharedProduct</li>
 * <li>FrameCatalog</li>
 * </ul>
 * 
 * Output
 * <ul>
 * <li>SharedProduct</li>
 * <li>Diagram Qualifier notes in the SharedProduct object</li>
 * </ul>
 *
 */
class GetDiagramNotesRequest extends SharedApplNotesRequest {

    /** The opening diagram note XML tag <Group> */
    private final static String GROUP_TAG = "<Group>";

    public GetDiagramNotesRequest(Server server, Request request, SharedProduct product, FrameCatalog catalog) {
        super(server, product, catalog);
    }

    @Override
    public String getApplicationNotes() {
        StringBuffer xmlNotesStrBuffer = new StringBuffer();
        for (CTR0421 ctr0421 : ctr0421List) {
            xmlNotesStrBuffer.append(ctr0421.getValue("ApplicationNotes"));
        }
        return StringUtil.safeTrim(xmlNotesStrBuffer.toString());
    }

    @Override
    protected void handleComplete() {
        String appNotes = getApplicationNotes();
        // Only notes containing <Group> are parsed as XML. Any other notes are stored as plain
        // text.
        if (isNotesContainsXMLTag(appNotes)) {
            // only parse the XML tags if the XMLTAG <Group> is in the notes
            DiagramNotes notes = DiagramNotes.newDiagramNotes(appNotes);
            // If parsing gives null, appNotes is not updated.
            if(notes != null) {
                sharedProduct.setAppNotes(notes.getDisplayString());
            }
        } else {
            sharedProduct.setAppNotes(appNotes);
        }

        // now update the cache
        cacheNotes();
        // Posted after the notes are set and cached, so listeners read the final value.
        EventManager.getInstance().post(new GetDiagramNotesCompleteEvent(this));
        
    }

    /**
     * Are the notes in extended notes format.  Check the notes content looking for the XML Group tag
     */
    private boolean isNotesContainsXMLTag(String appNotes) {
        // Case-sensitive substring check; a <Group> anywhere in the text triggers XML parsing.
        return appNotes.contains(GROUP_TAG);
    }

}
