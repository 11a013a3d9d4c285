/*
 * Part of the DCA server stand-in (see DcaServer): order history and invoices of the active customer, answered from
 * AccountBook (older invoices in invoices.txt, one invoice a submitted order).
 *   SOQ0030 orders -> SOR0030 one per order (the orders of OrderBook, then those of the older invoices, shipped)
 *   ACQ0110 invoice search -> ACR0010 per invoice, ACR1010 per tracking number (parcel-carrier shipments)
 *   ACQ0015 invoice lines -> ACR0010 (asked by number alone, trailer Z), ACR0015 per line, ACR0016 credit-memo notes
 */
package stubs.dca;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import stubs.dca.AccountBook.Invoice;
import stubs.dca.AccountBook.Line;
import stubs.dca.DcaServer.DcaError;

public final class AccountMessages {

    private AccountMessages() {
    }

    static void register() {
        DcaServer.register("SOQ0030", AccountMessages::orders);
        DcaServer.register("ACQ0110", AccountMessages::invoices);
        DcaServer.register("ACQ0015", AccountMessages::invoiceLines);
        DeliveryMessages.register();
        ReturnMessages.register();
    }

    static DcaData.Customer customer(DcaServer.Session s) throws DcaError {
        if (s.activeCustomer == null) {
            throw new DcaError("No active customer");
        }
        return s.activeCustomer;
    }

    /**
     * The orders of the active customer, newest first: those the stand-in keeps (OrderBook, with their status) and
     * the orders of the older invoices (shipped complete).
     */
    static void orders(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        DcaData.Customer c = customer(s);
        AccountBook book = AccountBook.of(s.data());
        TimeZone zone = s.data().timeZone();
        Set<String> seen = new HashSet<>();
        List<OrderBook.Order> kept = OrderBook.of(s.data()).orders(c.account);
        Collections.reverse(kept);
        for (OrderBook.Order o : kept) {
            boolean dropShip = false;
            for (OrderBook.Line l : o.lines()) {
                dropShip |= l.product.isDropShip();
            }
            seen.add(Integer.toString(o.number));
            r.record("SOR0030", Fields.zp(o.number, 8) + Fields.format(o.created, "yyyyMMddHHmmss", zone)
                    + Fields.money(o.total(), 8) + Fields.pad(o.comment, 20) + "Y" + o.status() + Fields.pad("", 30)
                    + Fields.pad(o.vehicle, 60) + "0000" + "0" + Fields.pad(o.orderType.isEmpty() ? "ST" : o.orderType, 2)
                    + Fields.yn(dropShip)
                    + (o.submittedAt == null ? Fields.pad("", 14) : Fields.format(o.submittedAt, "yyyyMMddHHmmss", zone)));
        }
        for (Invoice i : book.invoices(c.account)) {
            if (i.type != '1' || !seen.add(i.order)) {
                continue;
            }
            String ordered = Fields.format(i.date, "yyyyMMdd", zone) + i.orderedTime + "00";
            BigDecimal amount = i.productTotal().add(i.coreTotal());
            r.record("SOR0030", Fields.zp(i.order, 8) + ordered + Fields.money(amount, 8) + Fields.pad(i.comment, 20)
                    + "Y" + "6" + Fields.pad("", 30) + Fields.pad(i.vehicle(), 60)
                    + "0000" + "0" + "ST" + Fields.yn(!i.tracking.isEmpty()) + ordered);
        }
    }

    /** Data: from 8, to 8 (yyyyMMdd, 0 no bound), invoice 8, type 1 (0 any), order 8, PO comment 20, name 30, product 20. */
    static void invoices(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        DcaData.Customer c = customer(s);
        AccountBook book = AccountBook.of(s.data());
        TimeZone zone = s.data().timeZone();
        long from = Fields.num(data, 0, 8);
        long to = Fields.num(data, 8, 16);
        long invoice = Fields.num(data, 16, 24);
        long type = Fields.num(data, 24, 25);
        long order = Fields.num(data, 25, 33);
        String comment = Fields.field(data, 33, 53).toUpperCase();
        String name = Fields.field(data, 53, 83).toUpperCase();
        String product = Fields.field(data, 83, 103).toUpperCase();
        for (Invoice i : book.invoices(c.account)) {
            long day = Long.parseLong(Fields.format(i.date, "yyyyMMdd", zone));
            if ((from != 0 && day < from) || (to != 0 && day > to)
                    || (invoice != 0 && invoice != Long.parseLong(i.number))
                    || (type != 0 && type != i.type - '0')
                    || (order != 0 && order != Long.parseLong(i.order))
                    || !i.comment.toUpperCase().contains(comment)
                    || !book.shipTo(i).name.toUpperCase().contains(name)
                    || (!product.isEmpty() && !hasProduct(i, product))) {
                continue;
            }
            r.record("ACR0010", header(book, c, i, zone));
            for (String t : i.tracking) {
                r.record("ACR1010", Fields.zp(i.number, 8) + i.type + Fields.format(i.date, "yyyy", zone)
                        + Fields.zp(i.order, 8) + Fields.pad(t, 24));
            }
        }
    }

    private static boolean hasProduct(Invoice i, String product) {
        for (Line l : i.lines) {
            if (l.product.part.toUpperCase().startsWith(product)) {
                return true;
            }
        }
        return false;
    }

    /** The ACR0010 record of an invoice (548 characters). */
    static String header(AccountBook book, DcaData.Customer c, Invoice i, TimeZone zone) {
        DcaData.ShipTo billTo = c.shipTos.isEmpty() ? null : c.shipTos.get(0);
        DcaData.ShipTo shipTo = book.shipTo(i);
        String date = Fields.format(i.date, "yyyyMMdd", zone);
        String[] w = book.warehouses.get(i.warehouse);
        boolean pod = i.delivery && book.route(i.warehouse, i.shipTo) != null
                && !book.release(book.route(i.warehouse, i.shipTo), book.packed(i)).after(Calendar.getInstance(zone));
        return Fields.zp(i.number, 8) + i.type + date + Fields.pad(c.name, 30)
                + Fields.pad(billTo == null ? "" : billTo.addr1, 30) + Fields.pad(billTo == null ? "" : billTo.addr2, 30)
                + Fields.pad(c.city, 16) + Fields.pad(c.state, 2) + Fields.pad(c.zip, 10)
                + Fields.pad(shipTo.name, 30) + Fields.pad(shipTo.addr1, 30) + Fields.pad(shipTo.addr2, 30)
                + Fields.pad(shipTo.city, 16) + Fields.pad(shipTo.state, 2) + Fields.pad(shipTo.zip, 10)
                + Fields.pad(i.comment, 20) + Fields.zp(i.order, 8) + date + Fields.pad(i.paymentTerms, 30)
                + Fields.pad(i.delivery ? "PREPAID" : "PREPAID AND ADD", 30)
                + Fields.pad(i.delivery ? "OUR TRUCK" : (w == null ? "" : w[11]), 30) + Fields.pad(c.salesRepName, 30)
                + i.orderedTime + i.packedTime + Fields.money(i.productTotal(), 8) + Fields.money(i.coreTotal(), 8)
                + Fields.money(book.tax(i), 8) + Fields.money(i.freight, 8)
                + Fields.money("COD".equals(i.paymentTerms) && i.type == '1' ? new BigDecimal("5.00") : BigDecimal.ZERO, 8)
                + Fields.zp(i.lines.size(), 6) + Fields.money(i.weight(), 8) + Fields.zp(i.warehouse, 3)
                + Fields.pad(i.vehicle(), 60) + Fields.yn(pod)
                + Fields.pad("", 10) + "ST" + " ";
    }

    /** Data: invoice 8, type 1, year 4, order 8, then Z when the invoice is asked by number alone (header first). */
    static void invoiceLines(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        DcaData.Customer c = customer(s);
        AccountBook book = AccountBook.of(s.data());
        TimeZone zone = s.data().timeZone();
        Invoice i = book.invoice(c.account, Fields.field(data, 0, 8));
        long type = Fields.num(data, 8, 9);
        if (i == null || (type != 0 && type != i.type - '0')) {
            throw new DcaError("Invoice " + Fields.field(data, 0, 8) + " not found");
        }
        if ("Z".equals(Fields.field(data, 29, 30))) {
            r.record("ACR0010", header(book, c, i, zone));
        }
        for (Line l : i.lines) {
            AccountBook.Product p = l.product;
            r.record("ACR0015", Fields.pad(p.part, 20) + Fields.pad(p.brand, 3) + Fields.pad(p.description, 35)
                    + Fields.zp(l.ordered, 6) + Fields.zp(l.shipped, 6) + Fields.money(p.listPrice, 8)
                    + Fields.money(p.price, 8) + Fields.money(p.core, 8) + Fields.pad(p.part, 20)
                    + Fields.pad(l.vehicle, 60) + "WPC" + Fields.yn(p.taxable) + Fields.pad(p.make, 5)
                    + Fields.pad(p.category, 5) + Fields.zp(l.number, 5) + Fields.zp(l.number, 5) + Fields.zp(l.number, 5));
        }
        if (i.type == '2') {
            for (Line l : i.lines) {
                r.record("ACR0016", Fields.zp(l.number, 5) + Fields.pad("CREDIT FOR " + l.shipped + " " + l.product.part
                        + " " + l.product.description + " RETURNED ON ORDER " + i.order, 120));
            }
        }
    }
}
