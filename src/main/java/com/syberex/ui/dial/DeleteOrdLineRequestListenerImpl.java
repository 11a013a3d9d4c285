/*
 * Listener for a single order-line deletion, bound to the PanelOrderEntry and the OrderLine given
 * at construction. The received, shipping, completed and error callbacks each forward the event
 * unchanged to the matching PanelOrderEntry handler. On completion it also removes that line's
 * entry from the CutOffTimer singleton, keyed by the line's getLineStr value, after the panel
 * handler has run; an error leaves the timer untouched.
 */
package com.syberex.ui.dial;

import com.syberex.dca.ErrorEvent;
import com.syberex.ui.dial.request.DeleteOrdLineRequestListener;
import com.syberex.ui.dial.request.DeleteOrderLineEvent;

import java.util.EventObject;

/*package*/class DeleteOrdLineRequestListenerImpl implements DeleteOrdLineRequestListener {

  private PanelOrderEntry orderEntry;

  /**
   * Used only to give the cutoff-timer key when the deletion completes.
   */
  private OrderLine orderLine;

  public DeleteOrdLineRequestListenerImpl(final PanelOrderEntry orderEntry, final OrderLine orderLine) {
    this.orderEntry = orderEntry;
    this.orderLine = orderLine;
  }

  /**
   * @see com.syberex.ui.dial.request.DeleteOrdLineRequestListener#deleteLineReceived(DeleteOrderLineEvent)
   */
  public void deleteLineReceived(final DeleteOrderLineEvent event) {
    orderEntry.deleteLineReq_OnReceive(event);
  }

  /**
   * @see com.syberex.ui.dial.request.DeleteOrdLineRequestListener#deleteLineShipping(DeleteOrderLineEvent)
   */
  public void deleteLineShipping(final DeleteOrderLineEvent event) {
    orderEntry.deleteLineReqShipping_OnReceive(event);
  }

  /**
   * @see com.syberex.ui.dial.request.DeleteOrdLineRequestListener#deleteLineCompleted(java.util.EventObject)
   */
  public void deleteLineCompleted(final EventObject event) {
    orderEntry.handleDeleteLineReqComplete(event);
    CutOffTimer.getInstance().removeCutoffTime(orderLine.getLineStr());
  }

/**
   * @see com.syberex.ui.dial.request.DeleteOrdLineRequestListener#deleteLineErrored(com.syberex.dca.ErrorEvent)
   */
  public void deleteLineErrored(final ErrorEvent event) {
    orderEntry.handleDeleteLineError(event);
  }
}
