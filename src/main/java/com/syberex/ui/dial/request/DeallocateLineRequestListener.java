/*
 * Callbacks for a line deallocation: the estimated-freight response, completion, and error.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;

import java.util.EventListener;
import java.util.EventObject;

public interface DeallocateLineRequestListener extends EventListener {
	void deallocateLineEstFreight(DeallocateLineEvent e);
	void deallocateLineComplete(EventObject arg0);
	void deallocateLineError(ErrorEvent arg0);
}
