package com.syberex.ui.shared.event;

import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;

/**
 * DiagramGPPartSelectionEvent specializes the parent class to indicate the
 * source of a part selection was from a diagram row table.
 */
public class DiagramGPPartSelectionEvent extends SelectDIALPartEvent {

    /**
     * @param sender
     * @param fCatalog
     * @param selectionType
     * @param selectedPart
     * @see SelectDIALPartEvent
     */
    public DiagramGPPartSelectionEvent(Object sender, FrameCatalog fCatalog, SelectionType selectionType,
            DIALPart selectedPart) {
        // Adds no state. Listeners tell this event apart from other SelectDIALPartEvent subclasses
        // only by its type.
        super(sender, fCatalog, selectionType, selectedPart);
    }

}
