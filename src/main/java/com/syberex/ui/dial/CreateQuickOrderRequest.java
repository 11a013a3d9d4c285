/*
 * Adds nothing of its own: the constructor passes the server, order line data and order ID
 * straight to CreateOrderRequest.
 */
package com.syberex.ui.dial;

import com.syberex.dca.Server;
import com.syberex.ui.dial.request.CreateOrderRequest;

public class CreateQuickOrderRequest extends CreateOrderRequest{

	public CreateQuickOrderRequest(Server server, AddOrderLineData orderLineData, String orderID){
		super(server, orderLineData, orderID);
	}
}
