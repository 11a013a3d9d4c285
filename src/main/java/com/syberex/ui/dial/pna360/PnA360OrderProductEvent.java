/*
 * Event that carries what is needed to order one product from the PnA360 panel: the panel, the
 * product quote, the quantity to order and the related suggested-quantity spinner. All values are
 * set only in the constructor and read back through getters.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.fw.event.AbstractEvent;

public class PnA360OrderProductEvent extends AbstractEvent
{
   private PnA360PriceAvailabilityPanel pnaOrderPanel;
   private AbstractProductQuote         productQuote;
   private int                          orderQty;
   private SuggestedQtyNumberSpinner    qtySpinner;


   public PnA360OrderProductEvent(Object source, PnA360PriceAvailabilityPanel pnaOrderPanel, AbstractProductQuote productQuote, int orderQty, SuggestedQtyNumberSpinner qtySpinner)
   {
      super(source);
      this.pnaOrderPanel = pnaOrderPanel;
      this.productQuote = productQuote;
      this.orderQty = orderQty;
      this.qtySpinner = qtySpinner;
   }


   public PnA360PriceAvailabilityPanel getPnaOrderPanel()
   {
      return pnaOrderPanel;
   }


   public AbstractProductQuote getProductQuote()
   {
      return productQuote;
   }


   public int getOrderQty()
   {
      return orderQty;
   }


   public SuggestedQtyNumberSpinner getQtySpinner()
   {
      return qtySpinner;
   }
}
