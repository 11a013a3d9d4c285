/*
 * Carries one product quote from a sender to listeners as a request to show additional warehouses;
 * listeners read it back with getProductQuote.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.fw.event.AbstractEvent;

/**
 * This class represents event to show additional warehouses.
 */

public class PnA360ShowAdditionalWarehousesEvent extends AbstractEvent {
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// attributes
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	private AbstractProductQuote pq;
	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// constructors
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public PnA360ShowAdditionalWarehousesEvent(Object src, AbstractProductQuote pq) {
		// The source object goes to the AbstractEvent constructor along with the event.
		super(src);
		// The quote is stored as given with no null check, so getProductQuote can return null.
		this.pq = pq;
	}
	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// public methods
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public AbstractProductQuote getProductQuote()		{ return pq; }


}
