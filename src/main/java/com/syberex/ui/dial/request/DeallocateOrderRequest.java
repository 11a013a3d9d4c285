/*
 * Chained request that deallocates an order by sending its number and ignoring the response
 * records. On completion it recalculates the order total, sets status 2 and unlocks the order
 * before notifying SaveOrderRequestListener listeners. On error it passes each listener a
 * DeallocateOrderStatusEvent that carries the message.
 */
package com.syberex.ui.dial.request;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.Order;

import java.util.Vector;

public class DeallocateOrderRequest extends ChainedRequest {
	private Order order;

	public DeallocateOrderRequest(Order order) {
		super();
		// The payload is the order number alone, with no padding.
		setData(order.getOrderNumber());
		this.order = order;
	}

	@Override
	public String messageID() {
		return "SOQ0006";
	}

	@Override
	public String statusMessage() {
		return UIMessages.getString("SaveOrderRequestStatus");
	}

	@Override
	protected void handleResponse(String messageID, String data) throws Throwable { }

	@Override
	protected void handleError(String message) {
		// The base error handling runs before any listener is notified.
		super.handleError(message);
		if (!vecListeners.isEmpty()) {
			for (SaveOrderRequestListener listener : (Vector<SaveOrderRequestListener>) (Vector) vecListeners) {
				listener.deallocateOrderError(new DeallocateOrderStatusEvent(this, order, message));
			}
		}
	}

	@Override
	protected void handleComplete() {
		// The total is recomputed before listeners read the order from the event.
		order.evalOrderTotal();
		order.setStatus(2);
		order.setLocked(false);
		if (!vecListeners.isEmpty()) {
			for (SaveOrderRequestListener listener : (Vector<SaveOrderRequestListener>) (Vector) vecListeners) {
				listener.deallocateOrderComplete(new DeallocateOrderStatusEvent(this, order));
			}
		}
	}
}
