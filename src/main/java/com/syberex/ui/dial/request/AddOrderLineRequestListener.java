/*
 * Callbacks from AddOrderLineRequest: one for each new line, freight reply and shipping reply,
 * plus completion or error.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;

import java.util.EventListener;
import java.util.EventObject;

public interface AddOrderLineRequestListener extends EventListener {
	void addLineReceived(AddLineEvent e);
	void addLineCompleted(EventObject e);
	void addLineError(ErrorEvent e);
	void addLineOrderFreight(AddLineEvent e);
	void addLineOrderShipping(AddLineEvent e);
}
