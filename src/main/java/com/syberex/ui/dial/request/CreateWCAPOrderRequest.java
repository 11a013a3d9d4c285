/*
 * Extends multi-line order creation so that the created order carries the document event it came
 * from and is flagged as from WCAP. It is then added to the order history panel, with an SMS order
 * panel opened for it.
 */
package com.syberex.ui.dial.request;

import com.thinlink.xp.DocumentEvent;
import com.syberex.ui.dial.BulkAddOrderLineLineData;
import com.syberex.ui.dial.PanelNavBar;
import com.syberex.ui.dial.orderhistory.PanelOrderHistory;

import java.util.Vector;

public class CreateWCAPOrderRequest extends CreateMultiLinesOrderRequest {
	private DocumentEvent de;

	public CreateWCAPOrderRequest(String assocDealer, String orderNum, Vector<BulkAddOrderLineLineData> datas, DocumentEvent de, String explicitSplits) {
		super(assocDealer, explicitSplits, orderNum, datas);
		this.de = de;
	}

	@Override
	protected void processCreateOrderReceived(CreateOrderEvent e) {
		// The stored document event is attached to the inherited order as soon as the create
		// response arrives.
		order.setWcapCreateEvent(de);
	}

	@Override
	protected void addAndOpenOrder() {
		PanelOrderHistory panseOrderHistory = PanelNavBar.getPanelOrderHistory();
		panseOrderHistory.addOrder(order);
		order.setFromWCAP(true);
		panseOrderHistory.addSMSOrderPanel(order);
	}
}
