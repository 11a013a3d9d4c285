/*
 * Part of the DCA server stand-in (see DcaServer): the customers' invoices, return authorizations (RMAs) and delivery
 * manifests. Invoices are the older ones of invoices.txt/invoice-lines.txt plus one a submitted order of OrderBook
 * (dated at submit); products, brands, warehouses and tax rates come from the price catalog
 * (products.txt, brands.txt, warehouses.txt, taxes.txt); return rules from returns.txt; routes from manifests.txt.
 * RMAs are kept while the stand-in runs.
 */
package stubs.dca;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AccountBook {

    /** A product of the price catalog. */
    public static class Product {
        public String part;
        public String brand;
        public String description;
        public String category;
        public String make;
        public BigDecimal price;
        public BigDecimal listPrice;
        public BigDecimal core;
        public BigDecimal weight;
        public boolean oversize;
        /** Shipped by its supplier (parcel), not on the warehouse's truck. */
        public boolean dropShip;
        public boolean taxable;
    }

    /** An invoice (type 1) or credit memo (type 2) of a customer. */
    public static class Invoice {
        public String account;
        public String number;
        public char type;
        public Calendar date;
        public String order;
        public String orderedTime;
        public String packedTime;
        public int shipTo;
        public String comment;
        public String warehouse;
        public BigDecimal freight = BigDecimal.ZERO;
        public String paymentTerms;
        public boolean delivery;
        /** Parcel tracking numbers. */
        public final List<String> tracking = new ArrayList<>();
        public final List<Line> lines = new ArrayList<>();

        public BigDecimal productTotal() {
            BigDecimal t = BigDecimal.ZERO;
            for (Line l : lines) {
                t = t.add(l.product.price.multiply(BigDecimal.valueOf(l.shipped)));
            }
            return t;
        }

        public BigDecimal coreTotal() {
            BigDecimal t = BigDecimal.ZERO;
            for (Line l : lines) {
                t = t.add(l.product.core.multiply(BigDecimal.valueOf(l.shipped)));
            }
            return t;
        }

        public BigDecimal weight() {
            BigDecimal t = BigDecimal.ZERO;
            for (Line l : lines) {
                t = t.add(l.product.weight.multiply(BigDecimal.valueOf(l.shipped)));
            }
            return t;
        }

        /** The vehicle of the invoice: the first its lines name, or "". */
        public String vehicle() {
            for (Line l : lines) {
                if (!l.vehicle.isEmpty()) {
                    return l.vehicle;
                }
            }
            return "";
        }

        public Line line(String lineNumber) {
            for (Line l : lines) {
                if (lineNumber.trim().replaceFirst("^0+(?=.)", "").equals(Integer.toString(l.number))) {
                    return l;
                }
            }
            return null;
        }
    }

    /** An invoice line. */
    public static class Line {
        public Invoice invoice;
        public int number;
        public Product product;
        public int ordered;
        public int shipped;
        public String vehicle = "";
    }

    /** A return rule (returns.txt). */
    public static class Reason {
        public String code;
        public int days;
        public boolean coreOnly;
        public boolean reverseFreight;
    }

    /** A line of a return authorization. */
    public static class Rma {
        public String number;
        public int line;
        public Line invoiceLine;
        public int quantity;
        public Reason reason;
        public String text;
        public Calendar created;
        public String status = NO_PICKUP_SCHEDULED;
        public Calendar pickup;
    }

    /** A delivery route (manifests.txt). */
    public static class Route {
        public String warehouse;
        public String route;
        public String description;
        public String cutoff;
        public int minutes;
        public String device;
        public String driver;
    }

    public static final String NO_PICKUP_SCHEDULED = "No Pickup Scheduled";
    public static final String PICKUP_SCHEDULED = "Pickup Scheduled";

    private static final Map<DcaData, AccountBook> BOOKS = new WeakHashMap<>();

    final DcaData data;
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, String> brands = new HashMap<>();
    final Map<String, String[]> warehouses = new HashMap<>();
    final Map<String, BigDecimal> taxRates = new HashMap<>();
    final Map<String, Reason> reasons = new HashMap<>();
    final Map<String, String> warnings = new HashMap<>();
    final List<Route> routes = new ArrayList<>();
    final Map<String, String> categories = new HashMap<>();
    final List<Invoice> invoices = Collections.synchronizedList(new ArrayList<>());
    final List<Rma> rmas = Collections.synchronizedList(new ArrayList<>());
    final Map<Integer, Invoice> fromOrders = new HashMap<>();
    private int nextRma = 70000001;

    private AccountBook(DcaData data) throws IOException {
        this.data = data;
        for (String[] f : data.rows("products.txt")) {
            Product p = new Product();
            p.part = f[0];
            p.brand = f[1];
            p.description = f[2];
            p.category = f[3];
            p.make = f[4];
            p.price = new BigDecimal(f[5]);
            p.listPrice = new BigDecimal(f[6]);
            p.core = new BigDecimal(f[7]);
            p.weight = new BigDecimal(f[8]);
            p.oversize = "Y".equals(f[11]);
            p.dropShip = !f[12].isEmpty();
            p.taxable = "Y".equals(f[13]);
            products.put(p.part + "|" + p.brand, p);
        }
        for (String[] f : data.rows("brands.txt")) {
            brands.put(f[0], f[1]);
        }
        for (String[] f : data.rows("warehouses.txt")) {
            warehouses.put(f[0], f);
        }
        for (String[] f : data.rows("taxes.txt")) {
            if (f[0].length() == 2 && f.length == 3) {
                taxRates.put(f[0], new BigDecimal(f[1]));
            }
        }
        for (String[] f : data.rows("returns.txt")) {
            if ("REASON".equals(f[0])) {
                Reason r = new Reason();
                r.code = f[1];
                r.days = Integer.parseInt(f[2]);
                r.coreOnly = "CORE".equals(f[3]);
                r.reverseFreight = "Y".equals(f[4]);
                reasons.put(r.code, r);
            } else if ("WARNING".equals(f[0])) {
                warnings.put(f[1], f[2]);
            }
        }
        for (String[] f : data.rows("manifests.txt")) {
            if ("ROUTE".equals(f[0])) {
                Route r = new Route();
                r.warehouse = f[1];
                r.route = f[2];
                r.description = f[3];
                r.cutoff = f[4];
                r.minutes = Integer.parseInt(f[5]);
                r.device = f[6];
                r.driver = f[7];
                routes.add(r);
            } else if ("CATEGORY".equals(f[0])) {
                categories.put(f[1], f[2]);
            }
        }
        Map<String, Invoice> byNumber = new HashMap<>();
        for (String[] f : data.rows("invoices.txt")) {
            Invoice i = new Invoice();
            i.account = f[0];
            i.number = f[1];
            i.type = f[2].charAt(0);
            i.date = f[3].startsWith("-") ? daysAgo(f[3]) : day(f[3]);
            i.order = f[4];
            i.orderedTime = f[5];
            i.packedTime = f[6];
            i.shipTo = Integer.parseInt(f[7]);
            i.comment = f[8];
            i.warehouse = f[9];
            i.freight = new BigDecimal(f[10]);
            i.paymentTerms = f[11];
            i.delivery = "Y".equals(f[12]);
            if (!i.delivery) {
                // a parcel shipment: a tracking number made from the warehouse, the invoice and its order
                i.tracking.add("1Z" + Fields.zp(i.warehouse, 6) + "03" + Fields.zp(i.number, 8)
                        + Fields.zp(Long.parseLong(i.order) % 97, 2));
            }
            invoices.add(i);
            byNumber.put(i.number, i);
        }
        for (String[] f : data.rows("invoice-lines.txt")) {
            Invoice i = byNumber.get(f[0]);
            Product p = products.get(f[2] + "|" + f[3]);
            if (i == null || p == null) {
                continue;
            }
            Line l = new Line();
            l.invoice = i;
            l.number = Integer.parseInt(f[1]);
            l.product = p;
            l.ordered = Integer.parseInt(f[4]);
            l.shipped = Integer.parseInt(f[5]);
            l.vehicle = f.length > 6 ? f[6] : "";
            i.lines.add(l);
        }
        for (String[] f : data.rows("returns.txt")) {
            if ("RMA".equals(f[0])) {
                Invoice i = byNumber.get(f[4]);
                Rma r = new Rma();
                r.number = f[2];
                r.line = Integer.parseInt(f[3]);
                r.invoiceLine = i.line(f[5]);
                r.quantity = Integer.parseInt(f[6]);
                r.reason = reason(f[7]);
                r.text = f[8];
                r.created = daysAgo(f[9]);
                if (!f[10].isEmpty()) {
                    r.pickup = daysAgo(f[10]);
                    r.status = PICKUP_SCHEDULED;
                }
                rmas.add(r);
            }
        }
    }

    /** The book of a stand-in's data, read on first use. */
    public static synchronized AccountBook of(DcaData data) throws IOException {
        AccountBook b = BOOKS.get(data);
        if (b == null) {
            b = new AccountBook(data);
            BOOKS.put(data, b);
        }
        return b;
    }

    /** The day (at midnight) -N days from today. */
    Calendar daysAgo(String minusN) {
        Calendar c = Calendar.getInstance(data.timeZone());
        c.add(Calendar.DAY_OF_YEAR, Integer.parseInt(minusN));
        return day(Fields.format(c, "yyyyMMdd", data.timeZone()));
    }

    Calendar day(String yyyyMMdd) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setTimeZone(data.timeZone());
        Calendar c = Calendar.getInstance(data.timeZone());
        try {
            c.setTime(f.parse(yyyyMMdd));
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date " + yyyyMMdd);
        }
        return c;
    }

    public Product product(String part, String brand) {
        return products.get(part.trim() + "|" + brand.trim());
    }

    /**
     * The invoice of a submitted order (OrderBook), dated at its submit and numbered from its order number: its lines
     * with what has shipped so far, from the warehouse of its first stock line (a supplier ships by parcel).
     */
    private Invoice invoiceOf(OrderBook.Order o) {
        Invoice i = fromOrders.get(o.number);
        if (i == null) {
            i = new Invoice();
            i.account = o.customer;
            i.number = Integer.toString(40000000 + o.number);
            i.type = '1';
            i.order = Integer.toString(o.number);
            i.shipTo = o.shipTo;
            i.comment = o.comment == null ? "" : o.comment.trim();
            i.paymentTerms = "NET 30";
            fromOrders.put(o.number, i);
        }
        synchronized (o) {
            i.date = (Calendar) o.submittedAt.clone();
            i.orderedTime = Fields.format(o.created, "HHmm", data.timeZone());
            i.packedTime = Fields.format(o.submittedAt, "HHmm", data.timeZone());
            i.warehouse = null;
            i.delivery = false;
            i.tracking.clear();
            List<Line> lines = new ArrayList<>();
            for (OrderBook.Line ol : o.lines) {
                Line l = i.line(Integer.toString(ol.number));
                if (l == null) {
                    l = new Line();
                    l.invoice = i;
                    l.number = ol.number;
                    l.product = product(ol.product.part, ol.product.brand);
                }
                l.ordered = ol.quantity;
                l.shipped = ol.shippedQuantity;
                lines.add(l);
                if (ol.product.isDropShip()) {
                    if (!ol.trackingNumber.isEmpty()) {
                        i.tracking.add(ol.trackingNumber);
                    }
                } else {
                    i.delivery = true;
                    if (i.warehouse == null) {
                        i.warehouse = ol.warehouse;
                    }
                }
            }
            if (i.warehouse == null) {
                i.warehouse = o.lines.isEmpty() ? "" : o.lines.get(0).warehouse;
            }
            i.lines.clear();
            i.lines.addAll(lines);
        }
        return i;
    }

    /** The invoices of an account, newest first. */
    public List<Invoice> invoices(String account) {
        List<Invoice> out = new ArrayList<>();
        synchronized (this) {
            for (OrderBook.Order o : OrderBook.of(data).orders(account)) {
                if (o.isSubmitted() && o.submittedAt != null) {
                    out.add(invoiceOf(o));
                }
            }
        }
        synchronized (invoices) {
            for (Invoice i : invoices) {
                if (i.account.equals(account)) {
                    out.add(i);
                }
            }
        }
        out.sort((a, b) -> b.date.compareTo(a.date));
        return out;
    }

    public Invoice invoice(String account, String number) {
        for (Invoice i : invoices(account)) {
            if (Long.parseLong(i.number) == Long.parseLong(number.trim())) {
                return i;
            }
        }
        return null;
    }

    /** The invoice (type 1) of an account's order, or null. */
    public Invoice invoiceOfOrder(String account, int order) {
        for (Invoice i : invoices(account)) {
            if (i.type == '1' && Long.parseLong(i.order) == order) {
                return i;
            }
        }
        return null;
    }

    public BigDecimal tax(Invoice i) {
        BigDecimal rate = taxRates.get(shipTo(i).state);
        BigDecimal taxable = BigDecimal.ZERO;
        for (Line l : i.lines) {
            if (l.product.taxable) {
                taxable = taxable.add(l.product.price.multiply(BigDecimal.valueOf(l.shipped)));
            }
        }
        return rate == null ? BigDecimal.ZERO : taxable.multiply(rate).movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
    }

    public DcaData.ShipTo shipTo(Invoice i) {
        DcaData.Customer c = data.find(i.account);
        for (DcaData.ShipTo s : c.shipTos) {
            if (s.index == i.shipTo) {
                return s;
            }
        }
        return c.shipTos.get(0);
    }

    public String brandName(String brand) {
        String b = brands.get(brand);
        return b == null ? "" : b;
    }

    public String categoryName(String category) {
        String c = categories.get(category);
        return c == null ? "" : c;
    }

    public String warning(Line l) {
        return warnings.get(l.product.category);
    }

    public Reason reason(String code) {
        Reason r = reasons.get(code.trim());
        return r != null ? r : reasons.get("*");
    }

    /** How many of a line may still be returned: shipped less what open RMAs hold (cores apart from the parts). */
    public int eligible(Line l, Reason reason) {
        int left = l.shipped;
        synchronized (rmas) {
            for (Rma r : rmas) {
                if (r.invoiceLine == l && r.reason.coreOnly == reason.coreOnly) {
                    left -= r.quantity;
                }
            }
        }
        return Math.max(left, 0);
    }

    /** Whether the line's invoice is still inside the reason's return window on the day given. */
    public boolean inWindow(Line l, Reason reason, Calendar today) {
        Calendar last = (Calendar) l.invoice.date.clone();
        last.add(Calendar.DAY_OF_YEAR, reason.days);
        return !today.after(last) && (!reason.coreOnly || l.product.core.signum() > 0) && l.invoice.type == '1';
    }

    /** Adds a line to the account's open RMA (the one with no pickup scheduled), or starts a new one. */
    public synchronized Rma createRma(String account, Line line, int quantity, Reason reason, String text) {
        String number = null;
        int lineNo = 0;
        synchronized (rmas) {
            for (Rma r : rmas) {
                if (r.invoiceLine.invoice.account.equals(account)) {
                    if (NO_PICKUP_SCHEDULED.equals(r.status)) {
                        number = r.number;
                    }
                }
            }
            for (Rma r : rmas) {
                if (r.number.equals(number)) {
                    lineNo = Math.max(lineNo, r.line);
                }
            }
        }
        Rma r = new Rma();
        r.number = number != null ? number : Integer.toString(nextRma++);
        r.line = lineNo + 1;
        r.invoiceLine = line;
        r.quantity = quantity;
        r.reason = reason;
        r.text = text;
        r.created = Calendar.getInstance(data.timeZone());
        rmas.add(r);
        return r;
    }

    public List<Rma> rmas(String account) {
        List<Rma> out = new ArrayList<>();
        synchronized (rmas) {
            for (Rma r : rmas) {
                if (r.invoiceLine.invoice.account.equals(account)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** The route that delivers an invoice's ship-to: of its warehouse, the one at the ship-to's index (counted round). */
    public Route route(String warehouse, int shipTo) {
        List<Route> of = new ArrayList<>();
        for (Route r : routes) {
            if (r.warehouse.equals(warehouse)) {
                of.add(r);
            }
        }
        return of.isEmpty() ? null : of.get(shipTo % of.size());
    }

    /** When the route's truck leaves with what was ready at the time given: its cut-off that day, else the next. */
    public Calendar release(Route r, Calendar ready) {
        Calendar c = (Calendar) ready.clone();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(r.cutoff.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(r.cutoff.substring(2, 4)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.before(ready)) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        return c;
    }

    /** The manifest id (11 digits): the release date yyMMdd, the route and the trip 01. */
    public String manifestId(Route r, Calendar release) {
        return Fields.format(release, "yyMMdd", data.timeZone()) + Fields.zp(r.route, 3) + "01";
    }

    /** When an invoice was ready to go: its date at the packed time. */
    public Calendar packed(Invoice i) {
        Calendar c = (Calendar) i.date.clone();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(i.packedTime.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(i.packedTime.substring(2, 4)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
