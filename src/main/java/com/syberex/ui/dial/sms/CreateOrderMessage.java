/*
 * Order request carrying order lines and a comment.
 */
package com.syberex.ui.dial.sms;

public class CreateOrderMessage extends BaseMessage {
	protected CreateOrderLine[] createOrderLine;
	protected String comment;


	public CreateOrderLine[] getCreateOrderLine() {
		// A missing array is replaced with an empty one and kept, so callers never see null.
		if (createOrderLine == null) {
			createOrderLine = new CreateOrderLine[0];
		}
		
		return createOrderLine;
	}

	public String getComment() {
		return comment;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}
}
