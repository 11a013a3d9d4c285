/*
 * Extends EventObject directly instead of AbstractEvent. It carries a ProductQuote and a catalog
 * ID, both set at construction; getCatlogID returns that ID.
 */
package com.syberex.ui.dial.event;

import com.syberex.ui.dial.ProductQuote;

import java.util.EventObject;

public class ProductQuoteRequestEvent extends EventObject {
	private ProductQuote pq;
	private String catalogID;

	public ProductQuoteRequestEvent(Object source, ProductQuote pq, String catalogID) {
		super(source);
		this.pq =pq;
		this.catalogID = catalogID;
	}

	public ProductQuote getProductQuote() {
		return pq;
	}

	public String getCatlogID() {
		return catalogID;
	}
}
