/*
 * A product quote for stock orders that passes null as the last superclass argument. Its suggested
 * buy quantity is the shared product's quantity per car when the product has that flag set.
 * Otherwise it is the recommended quantity from OrderQuantitiesCache for the product number and
 * brand, with the "SuggestBuyQty" value from ctr0201 (default 0) passed as the third argument.
 */
package com.syberex.ui.dial;

import com.syberex.dca.Product;
import com.syberex.ui.dial.pna.OrderQuantitiesCache;

@SuppressWarnings("serial")
public class StockOrderProductQuote extends DIALProductQuote {

	public StockOrderProductQuote(final String productPrice, final String korNumber, final Product sharedProduct) {
		super(productPrice, korNumber, sharedProduct, null);
	}

	@Override
	public int getSuggestBuyQty() {
		if (sharedProduct != null && sharedProduct.hasQuantityPerCarFlag()) {
			return sharedProduct.getQtyPerCar();
		}

		int qtyPerCar = 0;
		qtyPerCar = ctr0201.getIntValue("SuggestBuyQty", 0);

		final String brand = getBrand();
		final String pn = getProduct();
		int ret = OrderQuantitiesCache.getInstance().getRecommendedQuantity(pn, brand, qtyPerCar);

		return ret;

	}
	
	
}
