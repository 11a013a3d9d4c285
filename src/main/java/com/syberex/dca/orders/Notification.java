/*
 * Tracks one order line that must be deallocated when its expiry fires. The server's port, the
 * customer, the order and the line build a text key that NotificationManager uses to store and
 * remove it. doExpired builds a DeallocateLineRequest for the server, order and line and sends it,
 * blocking until the request is done. Results go to the DeallocateOrderLineRequestListener given
 * at construction. dispose drops every reference, so the object is not meant to be used
 * afterwards.
 */
package com.syberex.dca.orders;

import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.logging.ApplLog;

import org.apache.commons.logging.Log;

public class Notification {

	private Server server;
    private String portNumber;
    private String customerNumber;
    private String orderNumber;
    private String lineNumber;
    private DeallocateOrderLineRequestListener orderLineRequestListener;
    protected Log logger = ApplLog.getLogger(this.getClass());

    public Notification(Server server, String customerNumber, String orderNumber, String lineNumber, DeallocateOrderLineRequestListener orderLineRequestListener) {
        this.server = server;
        // The port is read from the server once and stored as text, so it matches the string port
        // numbers used in keys and by isForOrder.
        this.portNumber = Integer.toString(server.getPort());
        this.customerNumber = customerNumber;
        this.orderNumber = orderNumber;
        this.lineNumber = lineNumber;
        this.orderLineRequestListener = orderLineRequestListener;
    }
        
    /**
     * Example: constructKey("12", "C1", "O5", "3") gives "Notification:
     * port=12,customerNumber=C1,orderNumber=O5,lineNumber=3"; a null part appears as "null".
     */
    public static String constructKey(String portNumber, String customerNumber, String orderNumber, String lineNumber) {
        StringBuffer sb = new StringBuffer();
        sb.append("Notification: ");
        sb.append("port=" + portNumber);
        sb.append(",customerNumber=" + customerNumber);
        sb.append(",orderNumber=" + orderNumber);
        sb.append(",lineNumber=" + lineNumber);
        return sb.toString();
    }
    
    public String getKey() {
        return constructKey(portNumber, customerNumber, orderNumber, lineNumber);
    }

    /**
     * Matches on port, customer and order. If the given customerNumber is null, it matches on port
     * and order alone, so one call can cover every customer's copy of an order.
     */
    public boolean isForOrder(String portNumber, String customerNumber, String orderNumber) {

        boolean result = false;

        if (this.portNumber.equals(portNumber)
                && this.customerNumber.equals(customerNumber)
                && this.orderNumber.equals(orderNumber)) {
            result = true;
        } else if (customerNumber == null
                && this.portNumber.equals(portNumber)
                && this.orderNumber.equals(orderNumber)) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public Server getServer() {
        return server;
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
    
    /**
     * Clears all references; getKey then yields a key with every part "null".
     */
    public void dispose() {
        logger.debug("Disposing " + getKey());
        server = null;
        portNumber = null;
        customerNumber = null;
        orderNumber = null;
        lineNumber = null;
        orderLineRequestListener = null;
    }
    
    public String toString() {
        return getKey();
    }
    
    public void doExpired() {
        Request r = createDeallocationRequest(this);
        logger.debug("Sending DeallocateLineRequest for " + getKey());
        sendDeallocationRequest(r);
    }

    protected Request createDeallocationRequest(Notification n) {

        Server server = n.getServer();
        String orderNumber = n.getOrderNumber();
        String lineNumber = n.getLineNumber();

        return new DeallocateLineRequest(server, orderNumber, lineNumber, n.orderLineRequestListener);
    }

    /**
     * Waits for the request to complete. A ServerException is logged and not rethrown, so the
     * caller goes on to the next notification.
     */
    protected void sendDeallocationRequest(Request r) {
        try {
            r.send();
            r.waitUntilDone();
        } catch (ServerException se) {
            logger.error("Error sending deallocation request for " + getKey(), se);
        }
    }
}
