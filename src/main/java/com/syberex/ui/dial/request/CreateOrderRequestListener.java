/*
 * Callbacks for a CreateOrderRequest: the built order when the response arrives, then either
 * completion or an error message.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;

import java.util.EventListener;
import java.util.EventObject;

public interface CreateOrderRequestListener extends EventListener {
	public void createOrderReceived(CreateOrderEvent e);
	public void createOrderCompleted(EventObject arg0);
	public void createOrderErrored(ErrorEvent arg0);
}
