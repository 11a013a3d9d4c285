/*
 * Point-to-point event named "DeallocateOrderLineErrorEvent" that pairs the Request behind an
 * order-line deallocation with the error text it produced.
 */
package com.syberex.dca.orders;

import com.syberex.dca.Request;
import com.syberex.event.AbstractPointToPointEvent;

public class DeallocateOrderLineErrorEvent extends AbstractPointToPointEvent {

    private Request source;
    private String errorText;
    
    public DeallocateOrderLineErrorEvent(Request source, String errorText) {
        super("DeallocateOrderLineErrorEvent");
        this.source = source;
        this.errorText = errorText;
    }

    public Request getSource() {
        return source;
    }

    public String getErrorText() {
        return errorText;
    }
}
