/*
 * Adapter that passes deallocation results to the PanelOrderEntry given at construction: a
 * completed deallocation goes to handleDeallocateOrderComplete and a failed one to
 * handleDeallocateOrderError, each with the event unchanged. It holds no other state.
 */
package com.syberex.ui.dial;

import com.syberex.ui.dial.request.DeallocateOrderStatusEvent;
import com.syberex.ui.dial.request.SaveOrderRequestListener;

/*package*/class DeallocateOrderRequestListenerImpl implements SaveOrderRequestListener {

  private PanelOrderEntry orderEntry;
  
  /*package*/DeallocateOrderRequestListenerImpl(PanelOrderEntry orderEntry) {
    this.orderEntry = orderEntry;
  }
  
  /**
   * @see com.syberex.ui.dial.request.SaveOrderRequestListener#deallocateOrderComplete(com.syberex.ui.dial.request.DeallocateOrderStatusEvent)
   */
  public void deallocateOrderComplete(DeallocateOrderStatusEvent event) {
    orderEntry.handleDeallocateOrderComplete(event);
  }
  
  /**
   * @see com.syberex.ui.dial.request.SaveOrderRequestListener#deallocateOrderError(com.syberex.ui.dial.request.DeallocateOrderStatusEvent)
   */
  public void deallocateOrderError(DeallocateOrderStatusEvent event) {
    orderEntry.handleDeallocateOrderError(event);
  }

}
