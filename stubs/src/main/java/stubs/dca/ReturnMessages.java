/*
 * Part of the DCA server stand-in (see DcaServer): returns of the active customer, worked out from its invoice lines,
 * the return rules of returns.txt and the RMAs kept while it runs (see AccountBook).
 *   ACQ0210 lines eligible for return -> ACR0210        ACQ0245 pre-return warning -> ACR0245 (text)
 *   ACQ0250 create an RMA line -> ACR0250               ACQ0035 outstanding RMA lines -> ACR0035
 *   ACQ0256 delete an RMA line                          ACQ0036 an RMA line's reason text -> ACR0036
 *   ACQ0254 schedule the pickup of an RMA
 */
package stubs.dca;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.TimeZone;

import stubs.dca.AccountBook.Invoice;
import stubs.dca.AccountBook.Line;
import stubs.dca.AccountBook.Reason;
import stubs.dca.AccountBook.Rma;
import stubs.dca.DcaServer.DcaError;

public final class ReturnMessages {

    private ReturnMessages() {
    }

    static void register() {
        DcaServer.register("ACQ0210", ReturnMessages::eligible);
        DcaServer.register("ACQ0245", ReturnMessages::warning);
        DcaServer.register("ACQ0250", ReturnMessages::createRma);
        DcaServer.register("ACQ0035", ReturnMessages::openRmas);
        DcaServer.register("ACQ0256", ReturnMessages::deleteRmaLine);
        DcaServer.register("ACQ0036", ReturnMessages::reasonText);
        DcaServer.register("ACQ0254", ReturnMessages::schedulePickup);
    }

    static BigDecimal unitValue(Line l, Reason reason) {
        return reason.coreOnly ? l.product.core : l.product.price;
    }

    static BigDecimal reverseFreight(Line l, Reason reason) {
        return reason.reverseFreight && l.product.oversize ? new BigDecimal("15.00") : BigDecimal.ZERO;
    }

    /** Data: reason 3, from 8, through 8 (yyyyMMdd, 0 no bound), invoice 8, order 8, PO comment 20, ship-to name 30, product 20. */
    static void eligible(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        DcaData.Customer c = AccountMessages.customer(s);
        AccountBook book = AccountBook.of(s.data());
        TimeZone zone = s.data().timeZone();
        Calendar today = Calendar.getInstance(zone);
        Reason reason = book.reason(Fields.field(data, 0, 3));
        long from = Fields.num(data, 3, 11);
        long through = Fields.num(data, 11, 19);
        long invoice = Fields.num(data, 19, 27);
        long order = Fields.num(data, 27, 35);
        String comment = Fields.field(data, 35, 55).toUpperCase();
        String shipTo = Fields.field(data, 55, 85).toUpperCase();
        String product = Fields.field(data, 85, 105).toUpperCase();
        for (Invoice i : book.invoices(c.account)) {
            long day = Long.parseLong(Fields.format(i.date, "yyyyMMdd", zone));
            if ((from != 0 && day < from) || (through != 0 && day > through)
                    || (invoice != 0 && invoice != Long.parseLong(i.number))
                    || (order != 0 && order != Long.parseLong(i.order))
                    || !i.comment.toUpperCase().contains(comment)
                    || !book.shipTo(i).name.toUpperCase().contains(shipTo)) {
                continue;
            }
            for (Line l : i.lines) {
                int left = book.eligible(l, reason);
                if (!l.product.part.toUpperCase().startsWith(product) || left == 0 || !book.inWindow(l, reason, today)) {
                    continue;
                }
                r.record("ACR0210", Fields.zp(i.number, 8) + Fields.zp(l.number, 5) + Fields.format(i.date, "yyyyMMdd", zone)
                        + Fields.pad(l.product.part, 20) + Fields.pad(l.product.brand, 3) + "N"
                        + Fields.pad(l.product.description, 35) + Fields.zp(l.shipped, 6) + Fields.zp(left, 6)
                        + Fields.money(unitValue(l, reason), 8) + Fields.pad(l.vehicle, 60)
                        + Fields.money(l.product.weight, 8) + Fields.pad(i.comment, 20)
                        + Fields.yn(book.warning(l) != null) + Fields.money(reverseFreight(l, reason), 8));
            }
        }
    }

    static Line line(AccountBook book, DcaData.Customer c, String invoice, String line) throws DcaError {
        Invoice i = book.invoice(c.account, invoice);
        Line l = i == null ? null : i.line(line);
        if (l == null) {
            throw new DcaError("Invoice line " + invoice.trim() + "-" + line.trim() + " not found");
        }
        return l;
    }

    /** Data: invoice 8, line 5, reason 3. */
    static void warning(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        AccountBook book = AccountBook.of(s.data());
        Line l = line(book, AccountMessages.customer(s), Fields.field(data, 0, 8), Fields.field(data, 8, 13));
        String text = book.warning(l);
        if (text != null) {
            r.record("ACR0245", text);
        }
    }

    /** Data: invoice 8, line 5, quantity 6, reason 3, reason text 512. More than may still be returned is refused. */
    static void createRma(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        DcaData.Customer c = AccountMessages.customer(s);
        AccountBook book = AccountBook.of(s.data());
        Line l = line(book, c, Fields.field(data, 0, 8), Fields.field(data, 8, 13));
        long quantity = Fields.num(data, 13, 19);
        Reason reason = book.reason(Fields.field(data, 19, 22));
        synchronized (book) {
            int left = book.eligible(l, reason);
            if (!book.inWindow(l, reason, Calendar.getInstance(s.data().timeZone()))) {
                throw new DcaError("Invoice line " + l.invoice.number + "-" + l.number + " cannot be returned for "
                        + Fields.field(data, 19, 22));
            }
            if (quantity <= 0 || quantity > left) {
                throw new DcaError("Return quantity " + quantity + " is more than the " + left + " that can be returned");
            }
            Rma rma = book.createRma(c.account, l, (int) quantity, reason, Fields.field(data, 22, 534));
            r.record("ACR0250", Fields.zp(rma.number, 8) + Fields.zp(rma.line, 5) + Fields.pad(rma.status, 30));
        }
    }

    /** The active customer's RMA lines. */
    static void openRmas(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        DcaData.Customer c = AccountMessages.customer(s);
        AccountBook book = AccountBook.of(s.data());
        TimeZone zone = s.data().timeZone();
        Calendar now = Calendar.getInstance(zone);
        for (Rma rma : book.rmas(c.account)) {
            Line l = rma.invoiceLine;
            AccountBook.Route route = book.route(l.invoice.warehouse, l.invoice.shipTo);
            boolean pickedUp = rma.pickup != null && route != null && !book.release(route, rma.pickup).after(now);
            r.record("ACR0035", Fields.zp(rma.number, 8) + Fields.zp(rma.line, 5) + Fields.pad(rma.reason.code, 3)
                    + Fields.yn(!rma.text.isEmpty()) + Fields.pad(rma.status, 30) + Fields.pad(l.product.part, 20)
                    + Fields.pad(l.product.brand, 3) + Fields.pad(l.product.description, 35) + Fields.zp(rma.quantity, 6)
                    + Fields.money(unitValue(l, rma.reason), 8) + "N" + Fields.money(l.product.weight, 8)
                    + Fields.pad(l.vehicle, 60) + Fields.zp(l.invoice.number, 8)
                    + Fields.format(l.invoice.date, "yyyyMMdd", zone) + Fields.pad(l.invoice.comment, 20)
                    + Fields.yn(pickedUp) + Fields.yn(AccountBook.NO_PICKUP_SCHEDULED.equals(rma.status))
                    + Fields.money(reverseFreight(l, rma.reason).multiply(BigDecimal.valueOf(rma.quantity)), 8));
        }
    }

    static Rma rma(AccountBook book, DcaData.Customer c, String number, String line) throws DcaError {
        for (Rma rma : book.rmas(c.account)) {
            if (Long.parseLong(rma.number) == Long.parseLong(number.isEmpty() ? "0" : number)
                    && (line == null || Integer.toString(rma.line).equals(line.replaceFirst("^0+(?=.)", "")))) {
                return rma;
            }
        }
        throw new DcaError("RMA " + number + (line == null ? "" : "-" + line) + " not found");
    }

    /** Data: RMA 8, RMA line 5. Only a line with no pickup scheduled can be deleted. */
    static void deleteRmaLine(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        AccountBook book = AccountBook.of(s.data());
        Rma rma = rma(book, AccountMessages.customer(s), Fields.field(data, 0, 8), Fields.field(data, 8, 13));
        if (!AccountBook.NO_PICKUP_SCHEDULED.equals(rma.status)) {
            throw new DcaError("RMA " + rma.number + " has a pickup scheduled and cannot be changed");
        }
        book.rmas.remove(rma);
    }

    /** Data: RMA 8, RMA line 5. */
    static void reasonText(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        AccountBook book = AccountBook.of(s.data());
        Rma rma = rma(book, AccountMessages.customer(s), Fields.field(data, 0, 8), Fields.field(data, 8, 13));
        r.record("ACR0036", Fields.pad(rma.text, 512));
    }

    /** Data: RMA 8. Every line of the RMA gets its pickup on the next working day. */
    static void schedulePickup(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        DcaData.Customer c = AccountMessages.customer(s);
        AccountBook book = AccountBook.of(s.data());
        Rma head = rma(book, c, Fields.field(data, 0, 8), null);
        if (!AccountBook.NO_PICKUP_SCHEDULED.equals(head.status)) {
            throw new DcaError("RMA " + head.number + " already has a pickup scheduled");
        }
        Calendar pickup = Calendar.getInstance(s.data().timeZone());
        do {
            pickup.add(Calendar.DAY_OF_YEAR, 1);
        } while (pickup.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || pickup.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        pickup.set(Calendar.HOUR_OF_DAY, 0);
        pickup.set(Calendar.MINUTE, 0);
        for (Rma rma : book.rmas(c.account)) {
            if (rma.number.equals(head.number)) {
                rma.status = AccountBook.PICKUP_SCHEDULED;
                rma.pickup = pickup;
            }
        }
    }
}
