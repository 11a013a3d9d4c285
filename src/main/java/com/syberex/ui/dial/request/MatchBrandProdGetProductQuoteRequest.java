package com.syberex.ui.dial.request;

import com.syberex.dca.Product;
import com.syberex.dca.Server;

/**
 * <code>MatchBrandProdGetProductQuoteRequest</code> does the same as
 * FilerableProductQuoteRequest, but then filters
 * the quotes on brand+product
 * */
public class MatchBrandProdGetProductQuoteRequest extends
		FilerableProductQuoteRequest {

	protected MatchBrandProdGetProductQuoteRequest(Server server,
			String sBrand, Product product, String sProductNo, String sSortKey) {
		// Empty strings are passed for the three unused criteria.
		super(server, sBrand, product, sProductNo,
			"", "", "", sSortKey);
		// This replaces the filter set by the superclass. Quotes are kept only when they match
		// both the product id and the brand.
		filter = new ProductBrandFilter(product.id, sBrand);
	}
}
