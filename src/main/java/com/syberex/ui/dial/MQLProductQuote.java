/*
 * Quote for a product whose suggested buy quantity comes from the shared product's quantity unit
 * code and quantity per car, and is 1 when there is no shared product; the quantity check and
 * getQtyPerCar both reuse it.
 */
package com.syberex.ui.dial;

import com.syberex.dca.Product;
import com.syberex.ui.shared.framecatalog.dataobject.AfterMarketMqlProduct;

public class MQLProductQuote extends DIALProductQuote 
{

	public MQLProductQuote(String lineNo, String quote, Product product) 
	{
		super(lineNo, quote, product, null);
	}
	
	public int getSuggestBuyQty()
	{
		// Return default quantity of 1 if sharedProduct is null.
		if (this.sharedProduct == null)
		{
			return 1;
		}
        AfterMarketMqlProduct amProd = (AfterMarketMqlProduct) sharedProduct;
		return ctr0201.getSuggestBuyQty(amProd.getMqlQtyUnitCode(), amProd.getMqlQtyPerCar());
	}
	
	public boolean isQtyPerCarSafe(int qty)
	{
		// An equal quantity passes: with a suggested quantity of 4, 3 is rejected and 4 is
		// accepted.
		if(getSuggestBuyQty() > qty)
			return false;
		return true;
	}

	public int getQtyPerCar() {
		return getSuggestBuyQty();
	}

}
