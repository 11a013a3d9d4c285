/*
 * Relays the callbacks of an order-lines request (each line, the freight string, the header,
 * completion and errors) to a PanelOrderEntry. Every callback first asks the entry whether it is
 * disposed and drops the event if so, so callbacks that come in after the panel has gone away
 * never reach it. The boolean constructor argument is not stored.
 */
package com.syberex.ui.dial;

import com.syberex.dca.ErrorEvent;
import com.syberex.dca.OrderHeaderEvent;
import com.syberex.dca.OrderLineEvent;
import com.syberex.dca.OrderLinesRequestListener;

import java.util.EventObject;

/**
 * Wrapper for the PanelOrderEntry's version of the <code>OrderLinesRequestListener</code>.
 * Events are relayed to the PanelOrderEntry unless it has been disposed.
 */
class RefreshOrderLinesRequestListener implements OrderLinesRequestListener {
	private PanelOrderEntry orderEntry;
	
	public RefreshOrderLinesRequestListener(PanelOrderEntry orderEntry, boolean isInvalidInvCache) {
	    this.orderEntry = orderEntry;
	}

	/**
	 * The flag is read from the entry on every event rather than cached here, so an entry disposed
	 * partway through a request stops receiving the remaining callbacks.
	 */
	private boolean isDisposed() {
		return orderEntry.isDisposed();
	}
	
	public void orderLineReceived(OrderLineEvent event) {
	    if(isDisposed()) {
	        return;
	    }
	    orderEntry.orderLineReceived(event);
	}
	
	public void orderLineFreight(String freightStr) {
		if(isDisposed()) {
	    		return;
		}
		// Freight arrives as a plain string and goes to the entry's setFreightValue rather than to
		// an event handler.
		orderEntry.setFreightValue(freightStr);
	}
	
	public void orderHeaderReceived(OrderHeaderEvent event) {
	    if(isDisposed()) {
	        return;
	    }    
	    orderEntry.orderHeaderReceived(event);
	}
	
	public void orderLinesCompleted(EventObject event) {
	    if(isDisposed()) {
	        return;
	    } 
	    orderEntry.orderLinesCompleted(event);
	}
	
	public void orderLinesErrored(ErrorEvent event) {
	    if(isDisposed()) {
	        return;
	    } 
	    orderEntry.orderLinesErrored(event);
	}
	
}
