/*
 * Carries a raw reply string to AddOrderLineRequestListener callbacks. Only the four-argument
 * constructor also sets the parsed SOR0010 and the order line built from it; with the other
 * constructor both getters return null.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.request.SOR0010;
import com.syberex.ui.dial.OrderLine;

public class AddLineEvent extends java.util.EventObject {
	private String data;
	private SOR0010 sor0010;
	private OrderLine orderLine = null;

	public AddLineEvent(Object source, String data) {
		super(source);
		this.data = data;
	}

	public AddLineEvent(AddOrderLineRequest source, String data, SOR0010 sor0010, OrderLine orderLine) {
		super(source);
		this.data = data;
		this.sor0010 = sor0010;
		this.orderLine = orderLine;
	}

	public String getData() {
		return data;
	}

	public SOR0010 getSor0010() {
		return sor0010;
	}

	public OrderLine getOrderLine() {
		return orderLine;
	}
}
