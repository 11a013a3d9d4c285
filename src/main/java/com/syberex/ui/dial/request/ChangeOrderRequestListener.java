/*
 * Callbacks a ChangeOrderRequest invokes: one for each freight, shipping-option or
 * shipping-service reply element, one on completion with a plain EventObject, and one on error.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;

import java.util.EventListener;
import java.util.EventObject;

public interface ChangeOrderRequestListener extends EventListener
{
   public abstract void changeOrderFreight(ChangeOrderEvent event);

   public abstract void changeOrderShippingOption(ChangeOrderEvent event);

   public abstract void changeOrderShippingService(ChangeOrderEvent event);

   public abstract void changeOrderComplete(EventObject event);

   public abstract void changeOrderError(ErrorEvent event);
}
