/*
 * Reports the outcome of an order deallocation. The constructor used sets the type: Completed
 * events leave the error text null, and Error events carry the message.
 */
package com.syberex.ui.dial.request;

import com.syberex.ui.dial.Order;

import java.util.EventObject;

public class DeallocateOrderStatusEvent extends EventObject {
	public enum StatusType {
		Completed,
		Error,
	}
	private Order order;
	private String errorText;
	private StatusType type;

	public DeallocateOrderStatusEvent(Object source, Order order) {
		super(source);
		type = StatusType.Completed;
		this.order = order;
	}

	public DeallocateOrderStatusEvent(Object source, Order order, String errorText) {
		super(source);
		type = StatusType.Error;
		this.order = order;
		this.errorText = errorText;
	}

	public Order getOrder() {
		return order;
	}

	public String getErrorText() {
		return errorText;
	}

	public StatusType getType() {
		return type;
	}
}
