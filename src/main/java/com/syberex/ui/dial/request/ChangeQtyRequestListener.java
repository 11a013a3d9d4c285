/*
 * Callbacks a ChangeQtyRequest invokes for freight and shipping-option reply elements, on
 * successful completion and on error; shipping-service elements raise no callback.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;

import java.util.EventListener;
import java.util.EventObject;

public interface ChangeQtyRequestListener extends EventListener
{
   public abstract void changeQtyEstFreight(ChangeQtyEvent event);

   public abstract void changeQtyOrderShipping(ChangeQtyEvent event);

   public abstract void changeQtyComplete(EventObject event);

   public abstract void changeQtyError(ErrorEvent event);
}
