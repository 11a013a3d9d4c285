/*
 * Listener with one callback for each product quote event received and a separate callback for
 * completion.
 */
package com.syberex.ui.dial.event;

import java.util.EventListener;
import java.util.EventObject;

public interface ProductQuoteRequestListener extends EventListener {
	public void productQuoteReceived(ProductQuoteRequestEvent evt);

	public void productQuoteComplete(EventObject evt);
}
