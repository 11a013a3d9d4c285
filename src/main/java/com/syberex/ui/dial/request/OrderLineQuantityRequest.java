package com.syberex.ui.dial.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.SOR0035;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.OrderLine;

/**
 * Gets order lines with their quantity and status
 */
public class OrderLineQuantityRequest extends GetOrderLinesRequest {

	public OrderLineQuantityRequest(Server server, String orderNumber, Order inputOrder) {
		super(server, orderNumber, false, inputOrder);
	}

	/**
	 * Only lines and the header are handled. There is no shipping helper, no listener call and no
	 * change to the order.
	 */
	protected void handleResponse(String status, String msg) throws Throwable { 
		if (status.equals("SOR0035")) {
			handleSOR0035(msg);
		} else if (status.equals("SOR1035")) {
			handleSOR1035(msg); // crack open order header
		}
	}

	/**
	 * Lines will come back to this method, from which they will be added to an internal map
	 */
	protected void handleSOR0035(String msg) {
		SOR0035 response = new SOR0035("SOR0035", msg);
		// create object
		OrderLine orderLine = new OrderLine(response);
		// Keyed by the parsed "Line" field, not by the message prefix the superclass uses.
		String line = response.getValue("Line");
		orderLineMap.put(line, orderLine);
		// Header status must arrive first. Lines received before SOR1035 get whatever status was
		// held then.
		orderLine.setOrderHeaderStatus(iStatus, sOrdStatusMsg, bWillCall);
	}
	
	/**
	 * Stores the order status from the header; does not set order header info
	 */
	protected void handleSOR1035(String msg) {
		// Character 0 is a status digit and characters 1-30 (29 chars) are the message. A
		// non-digit throws NumberFormatException.
		iStatus = Integer.parseInt(msg.substring(0, 1));
		sOrdStatusMsg = new String(msg.substring(1, 30));
	}
	
}
