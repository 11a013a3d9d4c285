/*
 * Reports whether an order deletion succeeded or failed, together with the order concerned.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Request;
import com.syberex.ui.dial.Order;
import com.syberex.ui.fw.event.AbstractEvent;

public class DeleteOrderEvent extends AbstractEvent {
	public enum DeleteStatus {Success, Failed}

	private Order order;
	private DeleteStatus status;

	public DeleteOrderEvent(Object source, Order order, DeleteStatus status) {
		super(source);
		this.order = order;
		this.status = status;
	}
	public Order getOrder() {
		return order;
	}
	public DeleteStatus getStatus() {
		return status;
	}
	/**
	 * The error text comes from the sender, which must be a Request; any other sender makes this
	 * cast throw ClassCastException.
	 */
	public String getErrorText() {
		return ((Request) getSender()).getErrorText();
	}
}
