/*
 * Checks invoice searches and invoice-line requests against a local DcaServer through a logged-in
 * Server. search sends a GetInvoicesRequest for the last given number of days and collects each
 * invoice by id, and lines sends a GetInvoiceLinesRequest for one invoice and collects its line
 * events. Both block on waitUntilDone for up to 10 seconds, and the test then checks dates,
 * totals, tracking and line fields against the server's data.
 */
package com.syberex.ui.dial.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.GetInvoicesRequest;
import com.syberex.dca.Invoice;
import com.syberex.dca.InvoiceLine;
import com.syberex.dca.Server;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.dca.ErrorEvent;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;

/**
 * Invoices against the DCA stand-in: the invoices of a date range with their totals and
 * parcel tracking numbers, and an invoice's lines with a credit memo's notes.
 */
class InvoicesJobTest {

    private DcaServer stand;
    private Server server;

    @BeforeEach
    void logOn() throws Exception {
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        // The loopback address and the port the server reports keep the client on this machine.
        server = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(),
                "01000012345", "SECRET1", "", "1.0.0", "test", "", false, false);
        server.login();
        DialClientConstants.setServer(server);
    }

    @AfterEach
    void logOff() {
        server.shutdown();
        stand.stop();
    }

    /**
     * The range runs from now minus daysBack days to now, in the server's time zone, so a 30-day
     * search on the server's calendar is what decides which invoices fall inside.
     */
    private Map<String, Invoice> search(int daysBack) throws Exception {
        Calendar from = Calendar.getInstance(server.getServerTimeZone());
        from.add(Calendar.DAY_OF_YEAR, -daysBack);
        Map<String, Invoice> found = new LinkedHashMap<>();
        // The anonymous subclass receives each invoice as it arrives; the LinkedHashMap keeps
        // arrival order, and a repeated id replaces the earlier entry.
        GetInvoicesRequest search = new GetInvoicesRequest(server, from.getTime(), new Date(), null, null, null, null, null, null) {
            protected void invoiceReceived(Invoice invoice) {
                invoice.setInvoiceIconName();
                found.put(invoice.id, invoice);
            }
        };
        search.send();
        search.waitUntilDone(10000);
        return found;
    }

    /**
     * Only line events are collected; header, completion and error events are ignored, so a failed
     * request shows up as an empty list.
     */
    private List<InvoiceLine> lines(Invoice invoice) throws Exception {
        List<InvoiceLine> lines = new ArrayList<>();
        GetInvoiceLinesRequest request = new GetInvoiceLinesRequest(null, invoice, "N");
        request.addResponseListener(new InvoiceLinesRequestListener() {
            public void invoiceLineReceived(InvoiceLineEvent e) {
                lines.add(e.getInvoiceLine());
            }

            public void invoiceHeaderReceived(InvoiceHeaderEvent e) {
            }

            public void invoiceLinesCompleted(EventObject e) {
            }

            public void invoiceLinesErrored(ErrorEvent e) {
            }
        });
        request.send();
        request.waitUntilDone(10000);
        return lines;
    }

    @Test
    void invoicesOfADateRangeWithTotalsTrackingAndLines() throws Exception {
        // A 30-day window takes in the four recent invoices and leaves out 50100002, which is 43
        // days old.
        Map<String, Invoice> month = search(30);
        assertTrue(month.keySet().containsAll(List.of("50100003", "50100004", "50100005", "50100006")), month.keySet().toString());
        assertFalse(month.containsKey("50100002"), "43 days old");

        // COD invoice: parts 136.35 + tax 6.25% 8.52 + COD fee 5.00
        Invoice cod = month.get("50100003");
        assertEquals(new BigDecimal("149.87"), cod.getFinalTotal());
        Invoice credit = month.get("50100004");
        assertEquals(2, credit.iType);
        // A credit memo carries its product total as a negative amount.
        assertEquals(new BigDecimal("-31.75"), credit.productTotal);
        Invoice dropShip = month.get("50100006");
        assertEquals(new BigDecimal("12.50"), dropShip.freight);
        assertEquals(1, dropShip.trackingStrings.size());
        assertTrue(dropShip.trackingStrings.get(0).startsWith("1Z"));

        // The first COD line carries its unit price and its core value as separate fields.
        List<InvoiceLine> codLines = lines(cod);
        assertEquals(3, codLines.size());
        assertEquals("CL7710", codLines.get(0).productID);
        assertEquals(new BigDecimal("52.30"), codLines.get(0).unitPrice);
        assertEquals(new BigDecimal("35.00"), codLines.get(0).unitCoreValue);
        List<InvoiceLine> creditLines = lines(credit);
        assertEquals(1, creditLines.size());
        // The claim text is also passed as the assertion message, so a mismatch shows what came
        // back.
        assertTrue(creditLines.get(0).getInvoiceLineClaim().startsWith("CREDIT FOR 1 BP1234"), creditLines.get(0).getInvoiceLineClaim());
    }
}
