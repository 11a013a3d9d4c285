/*
 * Point-to-point event named "DeallocateOrderLineEvent" that carries the port, customer, order and
 * line numbers for one order line to deallocate. These are the same four values from which
 * Notification.constructKey builds its lookup key.
 */
package com.syberex.dca.orders;

import com.syberex.event.AbstractPointToPointEvent;

public class DeallocateOrderLineEvent extends AbstractPointToPointEvent {

    private String portNumber;
    private String customerNumber;
    private String orderNumber;
    private String lineNumber;
    
    public DeallocateOrderLineEvent(String portNumber, String customerNumber, String orderNumber, String lineNumber) {
        super("DeallocateOrderLineEvent");
        this.portNumber = portNumber;
        this.customerNumber = customerNumber;
        this.orderNumber = orderNumber;
        this.lineNumber = lineNumber;
    }

    public String getPortNumber() {
        return portNumber;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getLineNumber() {
        return lineNumber;
    }
}
