/*
 * Builds the GP quote request with an empty string as the second base argument, and accepts every
 * returned quote because isMatchBrandProduct always returns true.
 */
package com.syberex.ui.dial.gp;

import com.syberex.dca.Product;
import com.syberex.dca.Server;
import com.syberex.ui.dial.ProductQuote;

public class GPCategoryGetProductQuoteRequest extends GPDialGetProductQuoteRequest
{

	public GPCategoryGetProductQuoteRequest(Server server, Product reqProduct, String quantity, String orderType)
	{
		super(server, "", reqProduct, quantity, orderType);
	}

	@Override
	protected boolean isMatchBrandProduct(final ProductQuote quote) {
		return true;
	}
}
