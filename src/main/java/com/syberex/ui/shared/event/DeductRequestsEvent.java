/*
 * Point-to-point event, sent on the named channel, that carries only a frame catalog, stored at
 * construction and read through getFrameCatalog.
 */
package com.syberex.ui.shared.event;

import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;

public class DeductRequestsEvent extends AbstractPointToPointEvent {

    private FrameCatalog frameCatalog;
    
    public DeductRequestsEvent(String channelName, FrameCatalog fCatalog){
        super(channelName);
        
        frameCatalog = fCatalog;
    }

    public FrameCatalog getFrameCatalog() {
        return frameCatalog;
    }
    
}
