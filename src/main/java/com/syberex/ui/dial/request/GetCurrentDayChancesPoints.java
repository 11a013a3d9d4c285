/*
 * Collects an invoice's line replies into one list and, on completion, posts them as a single
 * InvoiceLineEvent through EventManager rather than notifying request listeners.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Invoice;
import com.syberex.dca.InvoiceLine;
import com.syberex.ui.fw.event.EventManager;

import java.util.ArrayList;
import java.util.List;

public class GetCurrentDayChancesPoints extends GetInvoiceLinesRequest {
    private List<InvoiceLine> invoiceLines = new ArrayList<>();
    private Invoice invoice;
    public GetCurrentDayChancesPoints(Invoice invoice) {
        // No parent frame and trailer "N"; the inherited constructor builds the request body from
        // the invoice.
        super(null, invoice, "N");
        this.invoice = invoice;
    }

    @Override
    protected void handleResponse(String responseID, String response) throws Throwable {
        // Only line replies are kept; header and ACR0016 replies are dropped because the parent's
        // handling is replaced.
        if (responseID.equals("ACR0015")) {
            invoiceLines.add(new InvoiceLine((response)));
        }
    }

    @Override
    protected void handleComplete() {
        // Post the collected invoice lines as a single event.

        com.syberex.ui.dial.event.InvoiceLineEvent invoiceLineEvent = new com.syberex.ui.dial.event.InvoiceLineEvent(this, invoice,
                invoiceLines);
        EventManager.getInstance().post(invoiceLineEvent);

    }
}
