/*
 * Event carrying a frame catalog and the list of parts reported as having no part type found.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;

import java.util.ArrayList;
import java.util.List;

public class PartTypeNotFoundEvent extends AbstractEvent {
    
    private FrameCatalog frameCatalog = null;
    private List<DIALPart> parts = new ArrayList<DIALPart>();
    
    public PartTypeNotFoundEvent(Object source, FrameCatalog frameCatalog, List<DIALPart> parts) {
        super(source);
        this.frameCatalog = frameCatalog;
        // A null argument keeps the empty list created by the field initializer. Since the field
        // is set nowhere else, getDIALParts never returns null.
        if (parts != null) {
            this.parts = parts;
        }
    }
    
    public FrameCatalog getFrameCatalog() {
    	return frameCatalog;
    }

    
    public List<DIALPart> getDIALParts() {
        return parts;
    }
}
