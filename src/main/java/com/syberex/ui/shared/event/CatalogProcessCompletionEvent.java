/*
 * Event whose source is a sender string. It carries the catalog wizard applications data, the
 * frame catalog and the part that a finished catalog process refers to. The constructor takes them
 * in the order wizard data, catalog, part. The values are fixed at construction and read back
 * through three getters, with no setters.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class CatalogProcessCompletionEvent extends AbstractEvent {
    private FrameCatalog frameCatalog;
    private CatalogApplicationsData igWizardData;
    private DIALPart part;
    
    public CatalogProcessCompletionEvent(String sender
            , CatalogApplicationsData igWizardData
            , FrameCatalog frameCatalog, DIALPart part){
        super(sender);
        this.igWizardData = igWizardData;
        this.frameCatalog = frameCatalog;
        this.part = part;
    }

    public CatalogApplicationsData getIGWizardData() {
        return igWizardData;
    }

    public FrameCatalog getFrameCatalog() {
        return frameCatalog;
    }
    
    public DIALPart getPart(){
        return part;
    }
}
