package com.syberex.ui.dial.sms;

/**
 * An order sent to the shop software: its number, creation time, ship-to address, the reserved
 * and submitted lines and the comment.
 */
public class Order extends BaseMessage {
	private String orderID;
	private String orderCreateTime;
	private ShipTo shipTo;
	private OrderLineSms[] orderLines;
	private String comment;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(String orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public ShipTo getShipTo() {
		return shipTo;
	}

	public void setShipTo(ShipTo shipTo) {
		this.shipTo = shipTo;
	}

	public OrderLineSms[] getOrderLines() {
		return orderLines;
	}

	public void setOrderLines(OrderLineSms[] orderLines) {
		this.orderLines = orderLines;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
