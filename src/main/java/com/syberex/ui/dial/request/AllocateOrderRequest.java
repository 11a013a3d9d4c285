/*
 * Reserves an order's lines. It extends the base allocation request, recording each SOR0004 reply
 * by line id and applying freight and shipping replies to the shared Order before the base
 * handling runs. On completion it updates the matching order lines from the stored replies,
 * notifies listeners with the reservation map, and posts the event of a ShippingRequestHelper that
 * saw every reply.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.AllocateOrderCompletedEvent;
import com.syberex.dca.AllocateOrderRequestListener;
import com.syberex.dca.Request;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.dca.request.SOR0004;
import com.syberex.dca.request.SOR0040;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.ShippingRequestHelper;
import com.syberex.ui.dial.orders.DIALShippingOption;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AllocateOrderRequest extends com.syberex.dca.AllocateOrderRequest {
	private Request reqPending;
	
	/**
	 * Keyed by line id; a second SOR0004 for the same line replaces the first.
	 */
	private Hashtable<String, SOR0004> reservedMap = new Hashtable<String, SOR0004>();
	private ShippingRequestHelper shippingHelper;
	private Order order = null;

	public AllocateOrderRequest(Order order) {
		super(DialClientConstants.getServer(), order.getOrderNumber());
		this.shippingHelper = new ShippingRequestHelper(order.getOrderNumber());
		
		this.order = order;
	}

	public String statusMessage() {
		return UIMessages.getString("ReservingOrder");
	}

	protected void handleSOR0004Response(String data) {
		// Sets the inherited flag that records that at least one line was reserved.
		this.bHaveReservedLine = true;
		SOR0004 sor0004Response = (SOR0004) ResponseFactory.getInstance().getResponse(messageID(), "SOR0004", data);
		this.reservedMap.put(sor0004Response.getLineId(), sor0004Response);
	}
	
	protected void handleEstFreight(String data) {
		SOR0040 response = new SOR0040("SOR0040", data);
		this.order.handleFreight(response);
		super.handleEstFreight(data);
	}
	
	protected void handleShipping(String data) {
		Date dt = this.order.getLastModifiedAtCal().getTime();
		this.order.handleShippingOption(new DIALShippingOption(dt, data));
		super.handleShipping(data);
	}
	
	protected void handleResponse(String messageID, String data) throws Throwable {
		// The helper sees each reply before the base class handles it.
		this.shippingHelper.handleResponse(this.messageID(), messageID, data);
		super.handleResponse(messageID, data);
	}
	
	protected void handleComplete() {
		// Lines are updated first, so the order already holds the reservation data when listeners
		// run.
		this.updateOrderLines();
		if(!vecListeners.isEmpty()) {
			Enumeration<AllocateOrderRequestListener> e = ((Vector<AllocateOrderRequestListener>) (Vector) vecListeners).elements();
			while(e.hasMoreElements()) {
				AllocateOrderRequestListener l = e.nextElement();
				l.allocateOrderComplete(new AllocateOrderCompletedEvent(this, reservedMap));
			}
		}
		this.shippingHelper.postEvent();
	}
	
	/**
	 * Reserved ids with no matching line in the order are skipped. Each match is updated with its
	 * SOR0004 and the order's last-modified time.
	 */
	private void updateOrderLines() {
		Iterator<String> iter = this.reservedMap.keySet().iterator();
		while(iter.hasNext()) {
			String id = iter.next();
			OrderLine ol = this.order.getLine(id);
			if(ol != null) {
				ol.updateOrderLine(this.reservedMap.get(id), this.order.getLastModifiedAtCal());
			}
		}
	}

	public Request getReqPending() {
		return reqPending;
	}

	public void setReqPending(Request reqPending) {
		this.reqPending = reqPending;
	}
}
