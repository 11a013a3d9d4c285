/*
 * Point-to-point event named "DeallocateOrderLineEstFreightEvent" that pairs the Request behind an
 * order-line deallocation with a string of data from it.
 */
package com.syberex.dca.orders;

import com.syberex.dca.Request;
import com.syberex.event.AbstractPointToPointEvent;

public class DeallocateOrderLineEstFreightEvent extends AbstractPointToPointEvent {

    private Request source;
    private String data;
    
    public DeallocateOrderLineEstFreightEvent(Request source, String data) {
        super("DeallocateOrderLineEstFreightEvent");
        this.source = source;
        this.data = data;
    }

    public Request getSource() {
        return source;
    }

    public String getData() {
        return data;
   }
}
