/*
 * A variant of AddOrderLineRequest that always ends with addLineCompleted. Errors are only
 * flagged, and each listener then gets an ErrorEvent carrying the error text instead of a plain
 * EventObject. No AddOrderLineRequestEvent is posted.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;
import com.syberex.ui.dial.AddOrderLineData;
import com.syberex.ui.dial.Order;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class BulkAddLineRequest extends AddOrderLineRequest {
	public BulkAddLineRequest(AddOrderLineData lineData, Order order) {
		super(lineData, order);
	}
	
	protected void handleComplete() {
		// Iterates over a copy, so listeners that register or unregister during the callback do
		// not disturb the loop.
		List<AddOrderLineRequestListener> list = new ArrayList<AddOrderLineRequestListener>((Vector) this.vecListeners);
		Iterator<AddOrderLineRequestListener> iter = list.iterator();
		while(iter.hasNext()) {
			AddOrderLineRequestListener l = iter.next();
			EventObject obj = new EventObject(this);
			if(this.hasError) {
				obj = new ErrorEvent(this, this.errorText);
			}
			l.addLineCompleted(obj);
		}
	}

	protected void handleError(String errorText) {
		this.hasError = true;
	}
}
