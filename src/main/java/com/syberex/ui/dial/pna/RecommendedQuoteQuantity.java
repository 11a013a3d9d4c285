/*
 * Computes orderedQty as the amount still recommended: the price-and-availability quantity minus
 * the sum of all order line quantities.
 */
package com.syberex.ui.dial.pna;

public class RecommendedQuoteQuantity  extends QuoteQuantity
{



  public RecommendedQuoteQuantity(String productID, String brandID)
  {
    super(productID,brandID);
  }

  @Override
  public void updateOrderedQty()
  {
    int qty = 0;
    for (OrderLineQuantity olq : lineQuantities)
    {
      qty+=olq.getOrderQty();
    }

    int minimumOrderQuantity = pnaQty;
    // For example, pnaQty 10 with lines of 4 and 3 gives 3; lines totalling 12 give -2.
    this.orderedQty = (minimumOrderQuantity - qty);

  }

  @Override
  public String toString()
  {
    return "RecommendedQuoteQuantity [productID=" + productID + ", brandID=" + brandID + ", pnaQty=" + pnaQty + ", orderedQty=" + orderedQty + ", lineQuantities=" + lineQuantities + "]";
  }



}
