/*
 * Implements the product quote request listener with empty bodies: the order line passed in is not
 * kept, and neither event causes any action.
 */
package com.syberex.ui.dial;

import com.syberex.ui.dial.event.ProductQuoteRequestEvent;

class ProductQuoteRequestListenerImpl implements com.syberex.ui.dial.event.ProductQuoteRequestListener {

   public ProductQuoteRequestListenerImpl(final OrderLine orderLine){

   }
   
   public void productQuoteReceived(ProductQuoteRequestEvent e){

   }

   public void productQuoteComplete(java.util.EventObject e){

   }


}
