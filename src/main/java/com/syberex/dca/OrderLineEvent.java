package com.syberex.dca;

import java.util.EventObject;

/*
 * The <code>OrderLineEvent</code> Class is a User Defined Class
 * that is used in conjunction with the OrderLinesRequestListener
 */
public class OrderLineEvent extends EventObject {

	private OrderLine orderline;

	public OrderLineEvent(Object source, OrderLine orderline) {
		super(source);
		this.orderline = orderline;
	}

	public OrderLine getOrderLine() {
		return this.orderline;
	}

}
