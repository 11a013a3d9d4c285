/*
 * Event carrying a ProductQuote, set once at construction and returned by getProductQuote.
 */
package com.syberex.ui.dial.event;

import com.syberex.ui.dial.ProductQuote;
import com.syberex.ui.fw.event.AbstractEvent;

public class ProductNotesCompletedEvent extends AbstractEvent {
	private ProductQuote productQuote;

	public ProductNotesCompletedEvent(Object source, ProductQuote productQuote) {
		super(source);
		this.productQuote = productQuote;
	}
	
	public ProductQuote getProductQuote(){
		return this.productQuote;
	}
}
