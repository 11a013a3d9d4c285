/*
 * Product quote whose quantity per car comes from the product's MQL unit code and MQL quantity per
 * car, passed through the inherited getSuggestBuyQty instead of the base calculation.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.dca.request.CTR0201;

public class PnA360MQLProductQuote extends PnA360ProductQuote
{

   public PnA360MQLProductQuote(PnA360Product pnA360Product, CTR0201 ctrRequest, String pricedProductID)
   {
      super(pnA360Product, ctrRequest, pricedProductID);
   }



   @Override
   public int getQtyPerCar()
   {
      return calcMQLQty();
   }
   
   
   public int calcMQLQty()
   {
      return getSuggestBuyQty(pna360Product.getMqlQtyUnitCode(), pna360Product.getMqlQtyPerCar());
   }
   
}
