/*
 * Deletes an order by sending its number and ignoring the response records. On completion it posts
 * a DeleteOrderEvent through the EventManager. The event is Success, followed by removal of the
 * order from the orders service, unless the request errored or was cancelled, in which case it is
 * Failed.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Request;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.fw.event.EventManager;

/**
 * Class for creating a request that will delete an order.
 */
public class DeleteOrderRequest extends Request {
	private Order order;

	public DeleteOrderRequest(Order order) {
		super(DialClientConstants.getServer());
		this.order = order;
		setData(order.getOrderNumber());
	}

	@Override
	public String messageID() {
		return "SOQ0007";
	}

	@Override
	public String statusMessage() {
		return UIMessages.getString("DeletingOrder");
	}

	@Override
	protected void handleResponse(String messageID, String data) throws Throwable { }

	@Override
	protected void handleError(String message) {
		// The message is stored in errorText so that DeleteOrderEvent.getErrorText can return it
		// through the sender.
		errorText = message;
	}

	@Override
	protected void handleComplete() {
		if (!isError() && !isCancel()) {
			// The Success event is posted before the removal, so subscribers can still find the
			// order in the orders service.
			EventManager.getInstance().post(new DeleteOrderEvent(this, order, DeleteOrderEvent.DeleteStatus.Success));
			DialClientConstants.getFrameDIAL().getOrdersService().removeOrder(order);
		} else {
			EventManager.getInstance().post(new DeleteOrderEvent(this, order, DeleteOrderEvent.DeleteStatus.Failed));
		}
	}
	
	public Order getOrder() {
		return order;
	}
	
	public boolean isDeleteOrderError() {
		return isError();
	}

}
