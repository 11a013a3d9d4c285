/*
 * Callback for deallocating a whole order, or a single line identified by its line number.
 */
package com.syberex.dca.orders;

public interface DeallocateOrderEventListener {

    public void handleDeallocateOrderEvent(String portNumber, String customerNumber, String orderNumber);
    public void handleDeallocateOrderLineEvent(String portNumber, String customerNumber, String orderNumber, String lineNumber);
}
