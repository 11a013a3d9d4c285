/*
 * Multi-line order request that also carries the client's reference ID. When the order is created,
 * it records the new order number against that reference ID in the SmsManager singleton. It then
 * adds the order to the order history panel, marks it as coming from WCAP, and opens its SMS order
 * panel.
 */
package com.syberex.ui.dial.sms;

import com.syberex.ui.dial.BulkAddOrderLineLineData;
import com.syberex.ui.dial.PanelNavBar;
import com.syberex.ui.dial.orderhistory.PanelOrderHistory;
import com.syberex.ui.dial.request.CreateMultiLinesOrderRequest;
import com.syberex.ui.dial.request.CreateOrderEvent;

import java.util.Vector;

public class CreateWebSMSOrderRequest extends CreateMultiLinesOrderRequest {
	private String referenceID;
	
	public CreateWebSMSOrderRequest(String caption, String comment, Vector<BulkAddOrderLineLineData> orderLineDataList, String stockOrderStr, String referenceID) {
		super(caption, stockOrderStr, comment, orderLineDataList);
		this.referenceID = referenceID;
	}

	@Override
	public void processCreateOrderReceived(CreateOrderEvent event) {
		SmsManager smsManager = SmsManager.getInstance();
		// order is the inherited created order, so its number is available by the time this
		// callback runs.
		smsManager.setCreateOrderReferenceID(order.getOrderNumber(), referenceID);
	}

	@Override
	protected void addAndOpenOrder() {
        PanelOrderHistory panel = PanelNavBar.getPanelOrderHistory();
        panel.addOrder(order);
        // The flag is set after the order joins the history panel and before its SMS order panel
        // is opened.
        order.setFromWCAP(true);
        panel.addSMSOrderPanel(order);
	}
	
}
