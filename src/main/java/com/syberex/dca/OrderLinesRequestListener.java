package com.syberex.dca;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Our custom listener that provides hooks to return data back from a multi-order list request
 * The orderLineReceived method is called back at least once for every line in an order.
 * Also, orderLinesCompleted is always called after every list request that result in no exceptions/errors.
 * And lastly the orderLinesErrored method is called whenever an exception/error occurs during
 * the processing of a multi-order list inquiry.
 *
 */
public interface OrderLinesRequestListener extends EventListener {
    /**
     * This may be called more than once for the same line, so handlers must tolerate repeated
     * lines.
     */
    public abstract void orderLineReceived(OrderLineEvent event);
    public abstract void orderLineFreight(String freight);    
    public abstract void orderHeaderReceived(OrderHeaderEvent event);
    public abstract void orderLinesCompleted(EventObject event);
    /**
     * This is called instead of orderLinesCompleted when processing fails, so handlers must
     * release any state in both.
     */
    public abstract void orderLinesErrored(ErrorEvent event);
}
