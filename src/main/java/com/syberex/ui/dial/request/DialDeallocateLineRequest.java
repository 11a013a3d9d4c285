/*
 * Extends the library line deallocation so that the order's freight and total are updated and one
 * optional listener is notified. Each response goes to the shipping helper and then the base
 * handler. An SOR0040 record is also applied to the order as freight, and its raw data is
 * forwarded to the listener. On completion the total is recalculated, the listener is told, and
 * then the shipping event is posted; errors reach only the listener.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Server;
import com.syberex.dca.orders.DeallocateLineRequest;
import com.syberex.dca.orders.DeallocateOrderLineRequestListener;
import com.syberex.dca.request.SOR0040;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.ShippingRequestHelper;

public class DialDeallocateLineRequest extends DeallocateLineRequest
{
	private ShippingRequestHelper shippingHelper;
	private DeallocateOrderLineRequestListener deallocateOrderLineRequestListener;
	/**
	 * Must be non-null: SOR0040 handling and completion call it without a check.
	 */
	private Order order = null;

	public DialDeallocateLineRequest(Server server, String orderNum, String strLineNumber, DeallocateOrderLineRequestListener listener, Order inOrder) {
		super(server, orderNum, strLineNumber);
		shippingHelper = new ShippingRequestHelper(orderNum);
		deallocateOrderLineRequestListener = listener;
		this.order = inOrder;
	}

	@Override
	protected void handleResponse(String strMessageID, String strData) throws Throwable {
		shippingHelper.handleResponse(messageID(), strMessageID, strData);
		// The base class handles the record before the freight is applied here.
		super.handleResponse(strMessageID, strData);
		if (strMessageID.equals("SOR0040")) {
			SOR0040 sorData = new SOR0040("SOR0040", strData);
			order.handleFreight(sorData);
			if (deallocateOrderLineRequestListener != null) {
				deallocateOrderLineRequestListener.handleDeallocateOrderLineEstFreight(strData);
			}
		}
	}

	@Override
	protected void handleComplete() {
		order.evalOrderTotal();
		if (deallocateOrderLineRequestListener != null) {
			deallocateOrderLineRequestListener.handleDeallocateOrderLineComplete(this);
		}
		// The shipping event is posted only after the listener has handled completion.
		shippingHelper.postEvent();
	}

	@Override
	protected void handleError(String message) {
		if (deallocateOrderLineRequestListener != null) {
			deallocateOrderLineRequestListener.handleDeallocateOrderLineError(message);
		}
	}
}
