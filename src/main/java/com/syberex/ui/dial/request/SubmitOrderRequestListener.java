/*
 * Callbacks for an order submission: one when the request completes and one for each reported
 * error.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.ErrorEvent;

import java.util.EventListener;
import java.util.EventObject;

public interface SubmitOrderRequestListener extends EventListener {
  public void submitOrderComplete(EventObject E);

  public void submitOrderError(ErrorEvent E);
}
