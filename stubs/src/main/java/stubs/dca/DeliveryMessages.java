/*
 * Part of the DCA server stand-in (see DcaServer): delivery manifests and stop details (proof of delivery) of the
 * active customer, worked out from its invoices, RMAs and the routes of manifests.txt (see AccountBook).
 *   ACQ0500 manifests: type id 2 (00 invoice, 02 credit memo or RMA) + invoice, order or RMA number 8 -> ACR0500
 *   ACQ0551 stop details: manifest 11 (ACQ0550: the 7-digit id) -> ACR0550, ACR0500, per invoice ACR0600 + ACR0700
 *     per line, per RMA picked up ACR0610 + ACR0710 per line, for COD invoices ACR0620 (due) and ACR0630 (paid)
 */
package stubs.dca;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubs.dca.AccountBook.Invoice;
import stubs.dca.AccountBook.Line;
import stubs.dca.AccountBook.Rma;
import stubs.dca.AccountBook.Route;
import stubs.dca.DcaServer.DcaError;

public final class DeliveryMessages {

    private DeliveryMessages() {
    }

    static void register() {
        DcaServer.register("ACQ0500", DeliveryMessages::manifests);
        DcaServer.register("ACQ0551", DeliveryMessages::stopDetails);
        DcaServer.register("ACQ0550", DeliveryMessages::stopDetails);
    }

    /** A manifest: one route's truck leaving at one time, with what it carries for the customer. */
    static class Manifest {
        Route route;
        Calendar release;
        String id;
        final List<Invoice> invoices = new ArrayList<>();
        final List<Rma> pickups = new ArrayList<>();
    }

    /** The customer's manifests that have left (released before now), by id. */
    static Map<String, Manifest> manifests(AccountBook book, String account) {
        Calendar now = Calendar.getInstance(book.data.timeZone());
        Map<String, Manifest> out = new LinkedHashMap<>();
        for (Invoice i : book.invoices(account)) {
            Route route = book.route(i.warehouse, i.shipTo);
            if (!i.delivery || route == null) {
                continue;
            }
            Manifest m = manifest(book, out, route, book.release(route, book.packed(i)), now);
            if (m != null) {
                m.invoices.add(i);
            }
        }
        for (Rma r : book.rmas(account)) {
            Invoice i = r.invoiceLine.invoice;
            Route route = book.route(i.warehouse, i.shipTo);
            if (r.pickup == null || route == null) {
                continue;
            }
            Manifest m = manifest(book, out, route, book.release(route, r.pickup), now);
            if (m != null) {
                m.pickups.add(r);
            }
        }
        return out;
    }

    private static Manifest manifest(AccountBook book, Map<String, Manifest> all, Route route, Calendar release, Calendar now) {
        if (release.after(now)) {
            return null;
        }
        String id = book.manifestId(route, release);
        return all.computeIfAbsent(id, k -> {
            Manifest m = new Manifest();
            m.route = route;
            m.release = release;
            m.id = k;
            return m;
        });
    }

    static String acr0500(Manifest m, TimeZone zone) {
        return m.id.substring(4) + Fields.format(m.release, "yyyyMMddHHmmss", zone) + Fields.zp(m.route.route, 3)
                + Fields.pad(m.route.description, 30) + m.route.cutoff + m.id;
    }

    /** Data: type id 2, number 8. Type 00 is an invoice's number; 02 an RMA's number or a credit memo's order. */
    static void manifests(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        DcaData.Customer c = AccountMessages.customer(s);
        AccountBook book = AccountBook.of(s.data());
        String type = Fields.field(data, 0, 2);
        long number = Fields.num(data, 2, 10);
        for (Manifest m : manifests(book, c.account).values()) {
            boolean on = false;
            for (Invoice i : m.invoices) {
                on |= "00".equals(type) ? i.type == '1' && Long.parseLong(i.number) == number
                        : i.type == '2' && Long.parseLong(i.order) == number;
            }
            for (Rma p : m.pickups) {
                on |= "02".equals(type) && Long.parseLong(p.number) == number;
            }
            if (on) {
                r.record("ACR0500", acr0500(m, s.data().timeZone()));
            }
        }
    }

    /** Data: the manifest id, 11 digits (or the 7-digit one). */
    static void stopDetails(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        DcaData.Customer c = AccountMessages.customer(s);
        AccountBook book = AccountBook.of(s.data());
        TimeZone zone = s.data().timeZone();
        long id = Fields.num(data, 0, 11);
        Manifest m = null;
        for (Manifest each : manifests(book, c.account).values()) {
            if (Long.parseLong(each.id) == id || Long.parseLong(each.id.substring(4)) == id) {
                m = each;
            }
        }
        if (m == null) {
            throw new DcaError("Manifest " + Fields.field(data, 0, 11) + " not found");
        }
        Route route = m.route;
        Invoice first = m.invoices.isEmpty() ? m.pickups.get(0).invoiceLine.invoice : m.invoices.get(0);
        DcaData.ShipTo to = book.shipTo(first);
        Calendar signed = (Calendar) m.release.clone();
        signed.add(Calendar.MINUTE, route.minutes);
        // the stop (ACR0550) goes before the manifest header: the client lays out its details panel on ACR0500
        r.record("ACR0550", Fields.pad(to.name, 30) + Fields.pad(first.paymentTerms, 30) + Fields.pad(to.addr1, 30)
                + Fields.pad(to.addr2, 30) + Fields.pad(to.city, 16) + Fields.pad(to.state, 2) + Fields.pad(to.zip, 10)
                + Fields.pad(c.phone, 16) + Fields.format(signed, "yyyyMMddHHmmss", zone));
        r.record("ACR0500", acr0500(m, zone));
        BigDecimal cod = BigDecimal.ZERO;
        for (Invoice i : m.invoices) {
            List<Line> onTruck = new ArrayList<>();
            for (Line l : i.lines) {
                if (!l.product.dropShip && l.shipped > 0) {
                    onTruck.add(l);
                }
            }
            r.record("ACR0600", "00" + Fields.zp(i.number, 8) + Fields.zp(Math.min(onTruck.size(), 99), 2)
                    + Fields.pad(route.device, 10) + Fields.pad(route.driver, 10) + "F");
            for (Line l : onTruck) {
                BigDecimal amount = l.product.price.add(l.product.core).multiply(BigDecimal.valueOf(l.shipped));
                r.record("ACR0700", "00" + Fields.zp(i.number, 8) + Fields.zp(i.number, 8) + Fields.zp(l.number, 5)
                        + Fields.zp(i.order, 8) + Fields.pad(l.product.part, 20) + Fields.pad(l.product.brand, 3)
                        + Fields.pad(book.brandName(l.product.brand), 30) + Fields.zp(l.shipped, 6) + Fields.zp(0, 6)
                        + Fields.pad(l.product.category, 5) + Fields.pad(book.categoryName(l.product.category), 30)
                        + Fields.money(amount, 8) + Fields.pad("", 7));
            }
            if ("COD".equals(i.paymentTerms)) {
                BigDecimal due = i.productTotal().add(book.tax(i)).add(i.freight);
                cod = i.type == '2' ? cod.subtract(due) : cod.add(due).add(new BigDecimal("5.00"));
            }
        }
        Map<String, List<Rma>> byRma = new LinkedHashMap<>();
        for (Rma p : m.pickups) {
            byRma.computeIfAbsent(p.number, k -> new ArrayList<>()).add(p);
        }
        for (List<Rma> lines : byRma.values()) {
            Rma head = lines.get(0);
            r.record("ACR0610", Fields.zp(head.number, 8) + Fields.format(head.created, "yyyyMMdd", zone)
                    + Fields.pad(route.device, 10) + Fields.pad(route.driver, 10) + "F");
            for (Rma p : lines) {
                Line l = p.invoiceLine;
                BigDecimal unit = p.reason.coreOnly ? l.product.core : l.product.price;
                r.record("ACR0710", Fields.zp(p.number, 8) + Fields.zp(p.line, 5) + Fields.pad(l.product.part, 20)
                        + Fields.pad(l.product.brand, 3) + Fields.pad(book.brandName(l.product.brand), 30)
                        + Fields.zp(p.quantity, 6) + Fields.zp(0, 6) + Fields.pad(l.product.category, 5)
                        + Fields.pad(book.categoryName(l.product.category), 30)
                        + Fields.money(unit.multiply(BigDecimal.valueOf(p.quantity)), 8)
                        + (p.reason.coreOnly ? Fields.zp(l.invoice.number, 8) + Fields.zp(l.number, 5) : Fields.pad("", 13))
                        + Fields.pad("", 7));
            }
        }
        if (cod.signum() > 0) {
            r.record("ACR0620", Fields.money(cod, 8) + "CSH");
            r.record("ACR0630", Fields.money(cod, 8) + "CHK" + Fields.zp(Long.parseLong(m.id) % 100000, 8)
                    + Fields.pad(route.device, 10) + Fields.pad(route.driver, 10));
        }
    }
}
