/*
 * Point-to-point event, addressed by the event name passed to its constructor, that carries a
 * frame catalog, catalog wizard data, one part and a flag saying whether space was pressed. All
 * four values are set once in the constructor and then only read through getters, because there
 * are no setters.
 */
package com.syberex.ui.shared.event;

import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class AppNotesEvent extends AbstractPointToPointEvent {
    private FrameCatalog frameCatalog;
    private DIALPart part;
    private boolean spacePressed;
    private CatalogApplicationsData igWizardData;
    
    public AppNotesEvent(String eventName, FrameCatalog fCatalog
            , CatalogApplicationsData igWizardData
            , boolean spacePressed, DIALPart part){
        super(eventName);
        
        frameCatalog = fCatalog;
        this.igWizardData = igWizardData;
        this.spacePressed = spacePressed;
        this.part = part;
    }

    public FrameCatalog getFrameCatalog() {
        return frameCatalog;
    }

    public CatalogApplicationsData getIgWizardData() {
        return igWizardData;
    }

    /**
     * Returns the spacePressed flag exactly as it was passed to the constructor.
     */
    public boolean isPacePressed() {
        return spacePressed;
    }

    public DIALPart getPart() {
        return part;
    }
}
