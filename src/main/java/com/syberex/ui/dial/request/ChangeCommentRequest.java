/*
 * Changes an order's comment. The sent data is the order number followed by the comment padded to
 * 20 characters, and only on success is the comment copied into the Order and the PanelOrderEntry.
 */
package com.syberex.ui.dial.request;

import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.PanelOrderEntry;

public class ChangeCommentRequest extends ChainedRequest {

	private boolean			bError = false;

	private PanelOrderEntry	panelOrderEntry;

	protected String		comment;
	protected String		orderNo;
	private Order order = null;

	public ChangeCommentRequest(String comment, PanelOrderEntry panelOrderEntry, Order o) {
		
		this.panelOrderEntry = panelOrderEntry;
		this.comment = comment;
		this.orderNo = o.getOrderNumber();
		setData(this.orderNo + pad(comment, 20));
		this.order = o;
	}

	public String messageID() {
		return "SOQ2105";
	}

	public String statusMessage() {
		return "Changing order comment";
	}

	protected void handleResponse(String messageID, String data) throws Throwable {
	}

	/**
	 * Sets both its own flag, which handleComplete reads, and the inherited one, which
	 * shouldSendNextRequest reads.
	 */
	protected void handleError(String errorText) {
		bError = true;
		setError(true);
	}

	protected void handleComplete() {
		if (!bError) {
			order.setComment(comment);
			panelOrderEntry.setComment(comment);
		}
	}
}
