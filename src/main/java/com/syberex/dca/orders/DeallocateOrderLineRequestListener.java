/*
 * Receives the outcome of an order-line deallocation request: completion, error text or freight
 * data.
 */
package com.syberex.dca.orders;

import com.syberex.dca.Request;

public interface DeallocateOrderLineRequestListener {

    public void handleDeallocateOrderLineComplete(Request source);

    public void handleDeallocateOrderLineError(String errorText);

    public void handleDeallocateOrderLineEstFreight(String data);

}
