package com.syberex.ui.dial.event;

import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.fw.event.AbstractEvent;

/**
 * Fired with the quote whose product notes are complete; the constructor does not check the quote
 * for null.
 */
public class ProductNotesCompletedEvent extends AbstractEvent
{
	private AbstractProductQuote productQuote;

	/**
	 * Creates an event with the specified source and some objects
	 */
	public ProductNotesCompletedEvent(Object source, AbstractProductQuote productQuote)
	{
		super(source);
		this.productQuote = productQuote;
	}

	public AbstractProductQuote getProductQuote()
	{
		return productQuote;
	}
}
