/*
 * Point-to-point event named "DeallocateOrderLineCompleteEvent" that carries the Request whose
 * order-line deallocation finished.
 */
package com.syberex.dca.orders;

import com.syberex.dca.Request;
import com.syberex.event.AbstractPointToPointEvent;

public class DeallocateOrderLineCompleteEvent extends AbstractPointToPointEvent {

    private Request source;
    
    public DeallocateOrderLineCompleteEvent(Request source) {
        super("DeallocateOrderLineCompleteEvent");
        this.source = source;
    }

    public Request getSource() {
        return source;
    }
}
