package com.syberex.ui.dial;

import com.syberex.ui.dial.request.GetOrderLinesRequest;

/**
 * Callback for finished get-order-lines requests and for shipping and freight events keyed by
 * customer number.
 */
public interface OrderLinesRequestor {

    /**
     * call when a get order lines request is completed
     * @param orderNumber
     * @param getOrderLinesRequest
     */
    public void  handleGetOrderLinesComplete(String orderNumber, GetOrderLinesRequest getOrderLinesRequest);

    /**
     * call when a shipping update event
     * @param custNumber
     */
    public void  handleShippingUpdateEvent(String custNumber);

    /**
     * call when an order line freight event
     * @param custNumber
     */
    public void  handleOrderLineFreightEvent(String custNumber);
}
