package com.syberex.ui.dial.request;

import com.syberex.ui.dial.AbstractProductQuote;

/**
 * This class accepts all quote lines and keeps the last accepted quote
 * as the preferred quote.
 */
public class DefaultQuoteFilter implements QuoteFilter
{
	private AbstractProductQuote quote;

	@Override
	public boolean accept(AbstractProductQuote quote) {
		this.quote = quote;
		return true;
	}

	@Override
	public boolean isHandled() {
		return quote != null;
	}

	@Override
	public AbstractProductQuote getPreferredQuote() {
		return quote;
	}

}
