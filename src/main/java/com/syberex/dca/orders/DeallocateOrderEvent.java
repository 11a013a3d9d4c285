/*
 * Point-to-point event, named "DeallocateOrderEvent" when passed to its superclass, that carries
 * the port, customer and order numbers identifying a whole order to deallocate.
 */
package com.syberex.dca.orders;

import com.syberex.event.AbstractPointToPointEvent;

public class DeallocateOrderEvent extends AbstractPointToPointEvent {

    private String portNumber;
    private String customerNumber;
    private String orderNumber;
    
    public DeallocateOrderEvent(String portNumber, String customerNumber, String orderNumber) {
        super("DeallocateOrderEvent");
        this.portNumber = portNumber;
        this.customerNumber = customerNumber;
        this.orderNumber = orderNumber;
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
}
