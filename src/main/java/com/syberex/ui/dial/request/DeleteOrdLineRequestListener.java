/*
 * Callbacks for deleting an order line: the freight response, the shipping-option response,
 * completion, and error.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;

import java.util.EventListener;
import java.util.EventObject;

public interface DeleteOrdLineRequestListener extends EventListener {
	void deleteLineReceived(DeleteOrderLineEvent e);
	void deleteLineCompleted(EventObject arg0);
	void deleteLineErrored(ErrorEvent arg0);
	void deleteLineShipping(DeleteOrderLineEvent e);
}
