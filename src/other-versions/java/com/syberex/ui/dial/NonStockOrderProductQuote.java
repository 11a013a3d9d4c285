/*
 * Computes a suggested buy quantity for a non-stock product quote.
 */
package com.syberex.ui.dial;

import com.syberex.dca.Product;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

public class NonStockOrderProductQuote extends DIALProductQuote
{
  public NonStockOrderProductQuote(String dwhSitePartKey, String dwhSourceCode, Product product, SharedProduct frameProduct)
  {
    super(dwhSitePartKey, dwhSourceCode, product, frameProduct);
  }

  public int getSuggestBuyQty()
  {
    int suggestBuyQty = ctr0201.getIntValue("SuggestBuyQty",0);
    if (suggestBuyQty < 1) suggestBuyQty = 1;
    int qtyPerCar = 1;


    if(sharedProduct!=null && sharedProduct.hasQuantityPerCarFlag())
    {
      qtyPerCar = sharedProduct.getQtyPerCar();
    }

    // The suggestion is raised to at least 1 and to the per-car quantity, so suggested 0 with
    // per-car 4 gives 4. Any requested quantity above 0, say 6, then replaces it.
    int result = Math.max(suggestBuyQty,qtyPerCar);

    int qtyRequested = getQtyRequested();
    if(qtyRequested>0)
      result = qtyRequested;

    return result;
  }
}
