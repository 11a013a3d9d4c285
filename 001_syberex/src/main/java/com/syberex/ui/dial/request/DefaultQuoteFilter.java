package com.syberex.ui.dial.request;

import com.syberex.ui.dial.ProductQuote;

/**
 * This class accepts all quote lines and keeps the last accepted quote
 * as the preferred quote.
 */
public class DefaultQuoteFilter implements QuoteFilter
{
	private ProductQuote quote;

	@Override
	public boolean accept(ProductQuote quote) {
		this.quote = quote;
		return true;
	}

	@Override
	public boolean isHandled() {
		return quote != null;
	}

	@Override
	public ProductQuote getPreferredQuote() {
		return quote;
	}

}
