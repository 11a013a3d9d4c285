package com.syberex.ui.dial;

import com.syberex.dca.Product;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

/**
 * This is a quote built from one CTR0201 record for a requested product: the DIAL product quote
 * (DIALProductQuote over AbstractProductQuote) under the name its requests and quote types use.
 * The shared (catalog) product is set after construction, when the request has one.
 */
public abstract class ProductQuote extends DIALProductQuote {

	public ProductQuote(String CTR0201String, String catalogVehicleDescStr, Product reqProduct) {
		super(CTR0201String, catalogVehicleDescStr, reqProduct, null);
	}

	public void setSharedProduct(SharedProduct sharedProduct) {
		this.sharedProduct = sharedProduct;
	}
}
