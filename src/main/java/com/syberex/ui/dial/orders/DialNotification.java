/*
 * A Notification whose deallocation request is a DIAL line request carrying the Order found by
 * order number. It keeps its own reference to the line listener so that it can pass the listener
 * to that request, and it drops the reference on dispose.
 */
package com.syberex.ui.dial.orders;

import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.orders.DeallocateOrderLineRequestListener;
import com.syberex.dca.orders.Notification;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.request.DialDeallocateLineRequest;

public class DialNotification extends Notification {

	private DeallocateOrderLineRequestListener deallocateOrderLineRequestListener;

	public DialNotification(Server server, String portNumber,
			String orderNumber, String lineNumber, DeallocateOrderLineRequestListener listener) {
		super(server, portNumber, orderNumber, lineNumber, listener);
		deallocateOrderLineRequestListener = listener;
	}

	@Override
	protected Request createDeallocationRequest(Notification notification) {
		final Server server = notification.getServer();
		final String orderNumber = notification.getOrderNumber();
		final String lineNumber = notification.getLineNumber();
		// The Order comes from the application frame's orders service, looked up by number, not
		// from the notification itself.
		final Order order = DialClientConstants.getFrameDIAL().getOrdersService().getOrder(orderNumber);		
		return new DialDeallocateLineRequest(server, orderNumber, lineNumber, deallocateOrderLineRequestListener, order);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		deallocateOrderLineRequestListener = null;
	}
}
