/*
 * Event that pairs one product quote with its catalog ID; both are fixed at construction and only
 * read back through the getters.
 */
package com.syberex.ui.dial.event;

import com.syberex.ui.dial.AbstractProductQuote;

import java.util.EventObject;

public class ProductQuoteRequestEvent extends EventObject
{
    private AbstractProductQuote pq;
    private String catalogID;

   /**
	* Creates an event with the specified source and some objects
	*/
	public ProductQuoteRequestEvent(Object source, AbstractProductQuote pq, String catalogID)
	{
	    // EventObject rejects a null source with an IllegalArgumentException.
	    super(source);
        this.pq = pq;
        this.catalogID = catalogID;
	}

    public AbstractProductQuote getProductQuote()
    {
        return pq;
    }

    public String getCatlogID()
    {
        return catalogID;
    }

}
