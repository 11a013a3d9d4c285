/*
 * Point-to-point event for pricing one part. It is always named with the PRICE_SINGLE_PARTS
 * constant rather than a name chosen by the caller. The constructor sets the part and four flags.
 * The frame catalog and wizard data stay null until setFrameCatalog and setIgWizardData are
 * called, so a sender has to call them before dispatch for receivers to see those values.
 */
package com.syberex.ui.shared.event;

import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.event.EventConstants;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class PriceSinglePartEvent extends AbstractPointToPointEvent {
    private FrameCatalog frameCatalog;
    private DIALPart part;
    private boolean isOrder;
    private boolean displayUI;
    private boolean forceShowWizard;
    private boolean priceGeneralPurpose;
    private CatalogApplicationsData igWizardData;
    
    /**
     * The flags come in the order isOrder, priceGeneralPurpose, displayUI, forceShowWizard. All
     * four are booleans, so swapped arguments compile without any error.
     */
    public PriceSinglePartEvent(DIALPart part, boolean isOrder
            , boolean priceGeneralPurpose, boolean displayUI, boolean forceShowWizard){
        // Set the event name.
        super(EventConstants.PRICE_SINGLE_PARTS);
        
        this.part = part;
        this.isOrder = isOrder;
        this.displayUI = displayUI;
        this.forceShowWizard = forceShowWizard;
        this.priceGeneralPurpose = priceGeneralPurpose;
    }

    public FrameCatalog getFrameCatalog() {
        return frameCatalog;
    }

    public CatalogApplicationsData getIgWizardData() {
        return igWizardData;
    }

    public DIALPart getPart() {
        return part;
    }

    public boolean isOrder() {
        return isOrder;
    }

    public boolean isDisplayUI() {
        return displayUI;
    }

    public boolean isForceShowWizard() {
        return forceShowWizard;
    }

    public boolean isPriceGeneralPurpose() {
        return priceGeneralPurpose;
    }

    /**
     * Shows the part, the isOrder, displayUI and forceShowWizard flags, the wizard data and the
     * catalog; priceGeneralPurpose is not included.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PriceSinglePartEvent [part=");
        builder.append(part);
        builder.append(", isOrder=");
        builder.append(isOrder);
        builder.append(", displayUI=");
        builder.append(displayUI);
        builder.append(", forceShowWizard=");
        builder.append(forceShowWizard);
        builder.append(", igWizardData=");
        builder.append(igWizardData);
        builder.append(", frameCatalog=");
        builder.append(frameCatalog);
        builder.append("]");
        return builder.toString();
    }
    
    /**
     * Fills in the catalog that the constructor leaves null; calling it again replaces the earlier
     * value.
     */
    public void setFrameCatalog(FrameCatalog fCatalog) {
        frameCatalog = fCatalog;
    }
    
    public void setIgWizardData(CatalogApplicationsData igWizardData) {
        this.igWizardData = igWizardData;
    }
}
