/*
 * Listener told when an order deallocation request completes or fails; each callback receives a
 * DeallocateOrderStatusEvent.
 */
package com.syberex.ui.dial.request;

import java.util.EventListener;

public interface SaveOrderRequestListener extends EventListener {
	public void deallocateOrderComplete(DeallocateOrderStatusEvent deallocateorderstatusevent);

	public void deallocateOrderError(DeallocateOrderStatusEvent deallocateorderstatusevent);
}
