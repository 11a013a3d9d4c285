/*
 * Part of the DCA server stand-in (see DcaServer): order entry, checkout, drop-ship and tracking, kept in the
 * OrderBook and priced from the Catalog; shipping services from shipping.txt, tax rates from taxes.txt.
 *   SOQ3001 create -> SOR0001            SOQ1012 add a line -> SOR0010 (reserved when its warehouse has it)
 *   SOQ0011 change a line's quantity
 *   SOQ0012 delete a line                SOQ2105 comment                    SOQ0004 reserve -> SOR0004 per line
 *   SOQ0006 save and close (unreserve)   SOQ0007 delete the order           SOQ0105 ship-to, comment, will call
 *   SOQ0035 read back -> SOR0035 per line, SOR1035 header, SOR1036 drop-ship address
 *   SOQ0040 shipping options             SOQ0042 choose a line's (line 0: every line's) shipping service
 *   SOQ0018 estimated tax -> SOR0018     SOQ0020 submit                     SOQ1001 drop-ship address
 *   SOQ0036 tracking numbers of a shipped line -> SOR0036 per package
 * The messages that change an order answer with its freight and shipping options (SOR0040, SOR0041 per service,
 * SOR0042 per line and service). A submitted order may still change until it ships. The orders of the older
 * invoices (AccountBook) read back as they shipped (OrderBook.ofInvoice) and change no more. Mistakes (unknown order,
 * product or line, a quantity below 1, changing a shipped order, submitting an empty one) answer DCA9998.
 */
package stubs.dca;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.dca.Catalog.Product;
import stubs.dca.Catalog.Warehouse;
import stubs.dca.DcaServer.DcaError;
import stubs.dca.OrderBook.Line;
import stubs.dca.OrderBook.Order;

public final class OrderMessages {

    private static final String[] STATUS_TEXT = {"IN USE", "IN USE, NOT CHANGEABLE", "SAVED, NOT RESERVED",
        "SUBMITTED", "IN PROGRESS", "SHIPPED, PARTIAL", "SHIPPED, COMPLETE"};

    private OrderMessages() {
    }

    static void register() {
        DcaServer.register("SOQ3001", OrderMessages::create);
        DcaServer.register("SOQ1012", OrderMessages::addLine);
        DcaServer.register("SOQ0011", OrderMessages::changeQuantity);
        DcaServer.register("SOQ0012", OrderMessages::deleteLine);
        DcaServer.register("SOQ2105", OrderMessages::comment);
        DcaServer.register("SOQ0004", OrderMessages::reserve);
        DcaServer.register("SOQ0006", OrderMessages::saveAndClose);
        DcaServer.register("SOQ0007", OrderMessages::deleteOrder);
        DcaServer.register("SOQ0105", OrderMessages::changeHeader);
        DcaServer.register("SOQ0035", OrderMessages::lines);
        DcaServer.register("SOQ0040", (s, d, r) -> shipping(s, order(s, d, false), r));
        DcaServer.register("SOQ0042", OrderMessages::chooseShipping);
        DcaServer.register("SOQ0018", OrderMessages::tax);
        DcaServer.register("SOQ0020", OrderMessages::submit);
        DcaServer.register("SOQ1001", OrderMessages::dropShipAddress);
        DcaServer.register("SOQ0036", OrderMessages::tracking);
    }

    static OrderBook book(DcaServer.Session s) {
        return OrderBook.of(s.data());
    }

    /**
     * The active customer's order whose number starts the data, kept or of an older invoice; open means it may still
     * change (not shipped).
     */
    static Order order(DcaServer.Session s, String data, boolean open) throws DcaError {
        DcaData.Customer c = QuoteMessages.customer(s);
        String n = Fields.field(data, 0, 8);
        Order o = n.matches("\\d+") ? book(s).order(Integer.parseInt(n)) : null;
        if (o == null && n.matches("\\d+")) {
            AccountBook.Invoice i = invoiceOfOrder(s, c, Integer.parseInt(n));
            o = i == null ? null : book(s).ofInvoice(i);
        }
        if (o == null || !o.customer.equals(c.account)) {
            throw new DcaError("Order " + n + " not found");
        }
        if (open && o.isShipped()) {
            throw new DcaError("Order " + o.number + " has shipped and cannot be changed");
        }
        return o;
    }

    private static AccountBook.Invoice invoiceOfOrder(DcaServer.Session s, DcaData.Customer c, int order) {
        try {
            return AccountBook.of(s.data()).invoiceOfOrder(c.account, order);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Line line(Order o, String data, int from) throws DcaError {
        Line l = o.line((int) Fields.num(data, from, from + 5));
        if (l == null) {
            throw new DcaError("Line " + Fields.field(data, from, from + 5) + " not found in order " + o.number);
        }
        return l;
    }

    static void touched(DcaServer.Session s, Order o) {
        o.lastModified = book(s).now();
    }

    /** Data: order number 30 (blank for a new order), order type 2. */
    static void create(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        DcaData.Customer c = QuoteMessages.customer(s);
        Order o = book(s).create(c.account, 0, Fields.field(data, 30, 32));
        r.record("SOR0001", Fields.zp(o.number, 8) + Fields.zp(o.shipTo, 3)
                + Fields.format(o.created, "yyyyMMddHHmmss", s.data().timeZone()));
    }

    /** Data: Order 8, ProductID 20, Brand 3, Warehouse 3, Quantity 6, UnitPrice 8, Application 9, RequestedProduct 20, ... */
    static void addLine(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Order o = order(s, data, true);
        Product p = Catalog.of(s.data()).find(Fields.field(data, 8, 28), Fields.field(data, 28, 31));
        if (p == null) {
            throw new DcaError("Product " + Fields.field(data, 8, 28) + " " + Fields.field(data, 28, 31) + " not found");
        }
        int qty = (int) Fields.num(data, 34, 40);
        if (qty < 1) {
            throw new DcaError("Quantity must be at least 1");
        }
        Line l = new Line();
        l.product = p;
        l.quantity = qty;
        String warehouse = Fields.field(data, 31, 34);
        l.warehouse = p.isDropShip() ? p.supplier
                : warehouse.matches("\\d+") && Integer.parseInt(warehouse) > 0 ? Fields.zp(warehouse, 3)
                : QuoteMessages.customer(s).warehouse;
        l.unitPrice = p.price;
        l.requestedProduct = Fields.field(data, 57, 77);
        l.shippingService = defaultService(s, o, l);
        // a line is reserved at once when its warehouse has the quantity
        l.reserved = p.available(l.warehouse) >= qty;
        o.addLine(l);
        touched(s, o);
        r.record("SOR0010", Fields.zp(l.number, 5) + Fields.money(p.core, 8) + Fields.yn(l.reserved) + Fields.pad("", 60)
                + Fields.pad(p.category, 5) + Fields.yn(p.taxable));
        shipping(s, o, r);
    }

    /** Data: order 8, line 5, quantity 6. */
    static void changeQuantity(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Order o = order(s, data, true);
        Line l = line(o, data, 8);
        int qty = (int) Fields.num(data, 13, 19);
        if (qty < 1) {
            throw new DcaError("Quantity must be at least 1");
        }
        l.quantity = qty;
        l.reserved = l.product.available(l.warehouse) >= qty;
        touched(s, o);
        shipping(s, o, r);
    }

    /** Data: order 8, line 5. */
    static void deleteLine(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Order o = order(s, data, true);
        Line l = line(o, data, 8);
        synchronized (o) {
            o.lines.remove(l);
        }
        touched(s, o);
        shipping(s, o, r);
    }

    /** Data: order 8, comment 20. */
    static void comment(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Order o = order(s, data, true);
        o.comment = Fields.field(data, 8, 28);
        touched(s, o);
    }

    /** Data: order 8. Reserves every line in its warehouse. */
    static void reserve(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Order o = order(s, data, true);
        Catalog catalog = Catalog.of(s.data());
        Calendar now = book(s).now();
        for (Line l : o.lines()) {
            l.reserved = true;
            Warehouse w = catalog.warehouses.get(l.warehouse);
            Calendar cutoff = w.submitBy(now);
            Calendar delivery = w.delivery(now);
            r.record("SOR0004", Fields.zp(l.number, 5) + Fields.pad(w.isSupplier() ? "" : w.id, 3)
                    + Fields.format(cutoff, "HHmm", s.data().timeZone())
                    + Fields.zp(Math.min(QuoteMessages.days(now, cutoff), 9), 1)
                    + Fields.format(delivery, "HHmm", s.data().timeZone())
                    + Fields.zp(Math.min(QuoteMessages.days(now, delivery), 9), 1)
                    + Fields.money(l.product.core, 8) + Fields.pad(w.isSupplier() ? w.id : "", 5));
        }
        if (!o.isSubmitted()) {
            o.setStatus(OrderBook.IN_USE);
        }
        touched(s, o);
        shipping(s, o, r);
    }

    /** Data: order number. Releases the reservations; the order stays saved. */
    static void saveAndClose(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Order o = order(s, data, false);
        if (!o.isSubmitted()) {
            for (Line l : o.lines()) {
                l.reserved = false;
            }
            o.setStatus(OrderBook.SAVED);
        }
    }

    /** Data: order number. */
    static void deleteOrder(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        book(s).delete(order(s, data, true));
    }

    /** Data: order 8, ship-to 3, comment 20, will call Y/N. */
    static void changeHeader(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Order o = order(s, data, true);
        int shipTo = (int) Fields.num(data, 8, 11);
        boolean known = false;
        for (DcaData.ShipTo a : QuoteMessages.customer(s).shipTos) {
            known |= a.index == shipTo;
        }
        if (!known) {
            throw new DcaError("Ship-to " + shipTo + " not found");
        }
        o.shipTo = shipTo;
        o.comment = Fields.field(data, 11, 31);
        o.willCall = "Y".equals(Fields.field(data, 31, 32));
        for (Line l : o.lines()) {
            l.shippingService = defaultService(s, o, l);
        }
        touched(s, o);
        shipping(s, o, r);
    }

    /** Data: order 8, lock Y/N. */
    static void lines(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Order o = order(s, data, false);
        if ("Y".equals(Fields.field(data, 8, 9)) && !o.isSubmitted()) {
            o.setStatus(OrderBook.IN_USE);
        }
        for (Line l : o.lines()) {
            r.record("SOR0035", sor0035(s, o, l));
        }
        r.record("SOR1035", o.status() + Fields.pad(STATUS_TEXT[o.status()], 30) + Fields.pad(o.comment, 20)
                + Fields.zp(o.shipTo, 3) + Fields.yn(o.willCall) + Fields.pad(o.orderType, 1));
        String[] a = o.dropShipAddress;
        if (a != null) {
            r.record("SOR1036", Fields.pad(a[0], 30) + Fields.pad(a[1], 30) + Fields.pad(a[2], 30)
                    + Fields.pad(a[3], 16) + Fields.pad(a[4], 2) + Fields.pad(a[5], 10));
        }
        shipping(s, o, r);
    }

    static String sor0035(DcaServer.Session s, Order o, Line l) {
        Product p = l.product;
        Warehouse w = Catalog.of(s.data()).warehouses.get(l.warehouse);
        Calendar now = book(s).now();
        Calendar delivery = l.isShipped() ? deliveredAt(l, w) : w.delivery(now);
        int status = !o.isSubmitted() ? o.status()
                : !l.isShipped() ? OrderBook.SUBMITTED
                : l.shippedQuantity == l.quantity ? OrderBook.SHIP_COMPLETED : OrderBook.SHIP_PARTIAL;
        String brand = Catalog.of(s.data()).brands.getOrDefault(p.brand, p.brand);
        return Fields.zp(l.number, 5) + Fields.pad(p.part, 20) + Fields.pad(p.brand, 3) + Fields.pad(p.description, 35)
                + Fields.zp(l.quantity, 6) + Fields.money(l.unitPrice, 8) + Fields.money(p.core, 8)
                + Fields.pad(w.isSupplier() ? "" : w.id, 3) + Fields.format(delivery, "HHmm", s.data().timeZone())
                + Fields.zp(Math.max(0, Math.min(QuoteMessages.days(now, delivery), 9)), 1) + Fields.zp(0, 9)
                + Fields.pad(l.requestedProduct, 20) + Fields.yn(o.isSubmitted()) + Fields.money(p.listPrice, 8) + "N"
                + Fields.money(p.weight, 8) + Fields.pad(p.quality, 3) + Fields.pad(l.vehicle, 60)
                + Fields.pad(l.shippingService, 10) + Fields.zp(0, 8) + " " + Fields.zp(0, 4)
                + Fields.pad(p.category, 5) + "N" + Fields.zp(0, 8) + Fields.zp(0, 8) + "N" + Fields.pad("", 3)
                + Fields.yn(p.taxable) + Fields.zp(0, 5) + Fields.pad(p.part, 23)
                + Fields.pad(w.isSupplier() ? w.id : "", 5)
                + Fields.format(delivery, "yyyyMMddHHmmss", s.data().timeZone()) + " " + status
                + Fields.zp(l.quantity, 6) + Fields.zp(0, 5) + Fields.pad("", 2) + Fields.pad("", 5)
                + Fields.pad(brand, 30) + Fields.pad("", 256) + Fields.pad("", 80);
    }

    private static Calendar deliveredAt(Line l, Warehouse w) {
        Calendar c = (Calendar) l.shippedAt.clone();
        c.add(Calendar.MINUTE, Math.min(w.deliveryMinutes, 90));
        return c;
    }

    /** Data: order 8, line 5 (0 = every line offering the service), shipping service 10, warehouse 3. */
    static void chooseShipping(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Order o = order(s, data, true);
        int n = (int) Fields.num(data, 8, 13);
        String service = Fields.field(data, 13, 23);
        boolean any = false;
        for (Line l : o.lines()) {
            if ((n == 0 || l.number == n) && services(s, l).containsKey(service)) {
                l.shippingService = service;
                any = true;
            }
        }
        if (!any) {
            throw new DcaError("Shipping service " + service + " is not offered for this order");
        }
        touched(s, o);
        shipping(s, o, r);
    }

    /** Data: order 8. The taxable lines' amount at the rate of the delivery address's state. */
    static void tax(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError, IOException {
        Order o = order(s, data, false);
        String state = o.dropShipAddress != null ? o.dropShipAddress[4] : shipToState(s, o);
        String description = "NO SALES TAX FOR " + state;
        BigDecimal rate = BigDecimal.ZERO;
        for (String[] t : s.data().rows("taxes.txt")) {
            if (t[0].equalsIgnoreCase(state)) {
                rate = new BigDecimal(t[1]);
                description = t[2];
            }
        }
        BigDecimal taxable = BigDecimal.ZERO;
        for (Line l : o.lines()) {
            if (l.product.taxable) {
                taxable = taxable.add(l.unitPrice.multiply(BigDecimal.valueOf(l.quantity)));
            }
        }
        BigDecimal tax = taxable.multiply(rate).movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
        r.record("SOR0018", Fields.pad(description, 32) + Fields.money(tax, 8));
    }

    static String shipToState(DcaServer.Session s, Order o) throws DcaError {
        for (DcaData.ShipTo a : QuoteMessages.customer(s).shipTos) {
            if (a.index == o.shipTo) {
                return a.state;
            }
        }
        return QuoteMessages.customer(s).state;
    }

    /** Data: order number. */
    static void submit(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Order o = order(s, data, true);
        if (o.lines().isEmpty()) {
            throw new DcaError("Order " + o.number + " has no lines to submit");
        }
        for (Line l : o.lines()) {
            l.reserved = true;
        }
        o.submittedAt = book(s).now();
        o.setStatus(OrderBook.SUBMITTED);
        touched(s, o);
        shipping(s, o, r);
        DeliveryTimesMessages.estimatedArrival(s, o);
    }

    /** Data: order 8, name 30, address 30, address 30, city 16, state 2, zip 10. */
    static void dropShipAddress(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Order o = order(s, data, true);
        String[] a = {Fields.field(data, 8, 38), Fields.field(data, 38, 68), Fields.field(data, 68, 98),
            Fields.field(data, 98, 114), Fields.field(data, 114, 116), Fields.field(data, 116, 126)};
        if (a[0].isEmpty() || a[1].isEmpty() || a[3].isEmpty() || a[4].length() != 2 || a[5].isEmpty()) {
            throw new DcaError("Name, address, city, state and zip are needed");
        }
        o.dropShipAddress = a;
        touched(s, o);
        shipping(s, o, r);
    }

    /** Data: order 8, line 5. One SOR0036 per package of a shipped line. */
    static void tracking(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        Order o = order(s, data, false);
        Line l = line(o, data, 8);
        if (l.isShipped() && !l.trackingNumber.isEmpty()) {
            r.record("SOR0036", l.trackingNumber);
        }
    }

    /** The services offered for a line, by id: {description, freight}. */
    static Map<String, String[]> services(DcaServer.Session s, Line l) {
        Map<String, String[]> out = new LinkedHashMap<>();
        boolean supplier = Catalog.of(s.data()).warehouses.get(l.warehouse).isSupplier();
        try {
            for (String[] f : s.data().rows("shipping.txt")) {
                if (f[3].equals(supplier ? "D" : "S")) {
                    out.put(f[0], new String[] {f[1], f[2]});
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    static String defaultService(DcaServer.Session s, Order o, Line l) {
        Map<String, String[]> offered = services(s, l);
        if (o.willCall && offered.containsKey("WC")) {
            return "WC";
        }
        String carrier = Catalog.of(s.data()).warehouses.get(l.warehouse).carrier;
        return offered.containsKey(carrier) ? carrier : offered.keySet().iterator().next();
    }

    /** The order's freight: each chosen service's charge, once per order. */
    static BigDecimal freight(DcaServer.Session s, Order o) {
        Map<String, BigDecimal> chosen = new LinkedHashMap<>();
        for (Line l : o.lines()) {
            chosen.put(l.shippingService, new BigDecimal(services(s, l).get(l.shippingService)[1]));
        }
        BigDecimal f = BigDecimal.ZERO;
        for (BigDecimal b : chosen.values()) {
            f = f.add(b);
        }
        return f;
    }

    /** SOR0040 freight, SOR0041 per service offered, SOR0042 per line and service offered (a reserved line's choice selected). */
    static void shipping(DcaServer.Session s, Order o, DcaServer.Reply r) {
        BigDecimal freight = freight(s, o);
        r.record("SOR0040", Fields.money(freight, 8)
                + Fields.format(o.lastModified, "yyyyMMddHHmmss", s.data().timeZone()) + "N");
        Map<String, String[]> all = new LinkedHashMap<>();
        List<Line> lines = o.lines();
        for (Line l : lines) {
            all.putAll(services(s, l));
        }
        for (Map.Entry<String, String[]> e : all.entrySet()) {
            // freight of this service for the lines that chose it, and for every line that could take it
            BigDecimal charge = new BigDecimal(e.getValue()[1]);
            boolean chosen = false;
            for (Line l : lines) {
                chosen |= e.getKey().equals(l.shippingService);
            }
            r.record("SOR0041", Fields.pad(e.getKey(), 10) + Fields.pad(e.getValue()[0], 30)
                    + Fields.money(chosen ? charge : BigDecimal.ZERO, 8) + Fields.money(charge, 8) + "N");
        }
        Catalog catalog = Catalog.of(s.data());
        Calendar now = book(s).now();
        List<String> out = new ArrayList<>();
        for (Line l : lines) {
            Warehouse w = catalog.warehouses.get(l.warehouse);
            Calendar submitBy = w.submitBy(now);
            for (String service : services(s, l).keySet()) {
                Calendar delivery = w.delivery(now);
                if ("WC".equals(service)) {
                    delivery = (Calendar) submitBy.clone();
                    delivery.add(Calendar.MINUTE, 30);
                } else if ("UPR".equals(service)) {
                    delivery.add(Calendar.DAY_OF_MONTH, -1);
                }
                int submitDays = QuoteMessages.days(now, submitBy);
                int deliveryDays = QuoteMessages.days(now, delivery);
                String sb = Fields.format(submitBy, "HHmm", s.data().timeZone());
                String dt = Fields.format(delivery, "HHmm", s.data().timeZone());
                out.add(Fields.zp(l.number, 5) + Fields.pad(service, 10) + Fields.pad(w.isSupplier() ? "" : w.id, 3)
                        + Fields.zp(deliveryDays, 3) + Fields.yn(l.reserved && service.equals(l.shippingService))
                        + Fields.zp(submitDays, 3) + sb + Fields.yn("W_P".equals(service) || "WC".equals(service))
                        + dt + Fields.zp(submitDays, 3) + sb + Fields.pad(w.isSupplier() ? w.id : "", 5)
                        + sb + Fields.zp(submitDays, 2) + dt + Fields.zp(deliveryDays, 2) + Fields.zp(0, 4));
            }
        }
        for (String rec : out) {
            r.record("SOR0042", rec);
        }
    }
}
