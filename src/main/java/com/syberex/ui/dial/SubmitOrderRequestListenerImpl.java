/*
 * Forwards submit-order results from the request layer to a PanelOrderEntry. Completion events
 * pass straight through. Errors are handed on together with their text and a dialog title built
 * from the current order's short number.
 */
package com.syberex.ui.dial;

import com.syberex.dca.ErrorEvent;
import com.syberex.ui.dial.request.SubmitOrderRequestListener;

import java.util.EventObject;

class SubmitOrderRequestListenerImpl implements SubmitOrderRequestListener {
    private PanelOrderEntry orderEntry;

    public SubmitOrderRequestListenerImpl(PanelOrderEntry orderEntry) {
        this.orderEntry = orderEntry;
    }

    @Override
    public void submitOrderComplete(EventObject requestEvent) {
        this.orderEntry.handleSubmitOrderComplete(requestEvent);
    }

    @Override
    public void submitOrderError(ErrorEvent errEvent) {
        String errMsg = errEvent.getErrorText();

        Order order = this.orderEntry.getOrder();
        // Stays empty when there is no order, giving the title "Submit Order # Error".
        String orderIdShort = "";
        if (order != null)
            orderIdShort += order.getOrderNumberShort();

        String dlgTitle = "Submit Order #" + orderIdShort + " Error";

        this.orderEntry.handleSubmitOrderError(errEvent, errMsg, dlgTitle);
    }

}
