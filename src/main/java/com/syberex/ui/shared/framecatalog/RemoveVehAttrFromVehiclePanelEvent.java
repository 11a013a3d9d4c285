package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.fw.event.AbstractEvent;

/**
 * Dispatched when a vehicle attribute is removed from VehiclePanel. <br/>
 */
public class RemoveVehAttrFromVehiclePanelEvent extends AbstractEvent
{

    /**
     * Ctor
     *
     * @param sender Event sender
     */
    public RemoveVehAttrFromVehiclePanelEvent(Object sender)
    {
        // RefineCatalogVehiclePanel posts this with its click handler as sender.
        super(sender);
    }
}
