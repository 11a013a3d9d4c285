/*
 * Part of the DCA server stand-in (see DcaServer): the orders it keeps while it runs (one OrderBook per DcaData,
 * OrderBook.of), seeded from orders.txt (past orders) and changed by the order messages (OrderMessages). Other
 * message families read it through the public accessors: orders(customer), order(number), and per order its
 * lines, status, dates and totals. A submitted order ships SHIP_DELAY_SECONDS after its submit time: each line
 * then takes what its warehouse has (partial when short) and gets a tracking number. The orders of the older invoices
 * (AccountBook) are read back through ofInvoice, shipped as invoiced, and not kept.
 */
package stubs.dca;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public final class OrderBook {

    /** Status values as the client's OrderStatusEnum numbers them. */
    public static final int IN_USE = 0;
    public static final int SAVED = 2;
    public static final int SUBMITTED = 3;
    public static final int SHIP_PARTIAL = 5;
    public static final int SHIP_COMPLETED = 6;

    public static final int SHIP_DELAY_SECONDS = 60;

    /** An order line. */
    public static final class Line {
        public int number;
        public Catalog.Product product;
        public int quantity;
        /** The warehouse it ships from: a stock warehouse id or the supplier's. */
        public String warehouse;
        public BigDecimal unitPrice;
        public String requestedProduct = "";
        public boolean reserved;
        /** The chosen shipping service id (W_P, WC, UPG, ...). */
        public String shippingService;
        public int shippedQuantity;
        public Calendar shippedAt;
        public String trackingNumber = "";
        /** The vehicle it was ordered for ("year make; model" as the catalog tables name them), or "". */
        public String vehicle = "";

        public BigDecimal amount() {
            return unitPrice.add(product.core).multiply(BigDecimal.valueOf(quantity));
        }

        public boolean isShipped() {
            return shippedAt != null;
        }
    }

    /** An order of a customer. */
    public static final class Order {
        public int number;
        public String customer;
        public Calendar created;
        public Calendar submittedAt;
        public int shipTo;
        public String comment = "";
        public String orderType = "";
        /** The vehicle it was ordered for ("year make; model"), or "". */
        public String vehicle = "";
        public boolean willCall;
        /** Drop-ship delivery address (name, address 1, address 2, city, state, zip), or null. */
        public String[] dropShipAddress;
        public Calendar lastModified;
        private int status = IN_USE;
        private int nextLine = 1;
        public final List<Line> lines = new ArrayList<>();

        /** The status (IN_USE, SAVED, SUBMITTED, SHIP_PARTIAL, SHIP_COMPLETED). */
        public synchronized int status() {
            return status;
        }

        public synchronized boolean isSubmitted() {
            return status >= SUBMITTED;
        }

        public synchronized boolean isShipped() {
            return status >= SHIP_PARTIAL;
        }

        public synchronized List<Line> lines() {
            return new ArrayList<>(lines);
        }

        public synchronized Line line(int n) {
            for (Line l : lines) {
                if (l.number == n) {
                    return l;
                }
            }
            return null;
        }

        /** Sum of the lines (price and core times quantity). */
        public synchronized BigDecimal total() {
            BigDecimal t = BigDecimal.ZERO;
            for (Line l : lines) {
                t = t.add(l.amount());
            }
            return t;
        }

        synchronized Line addLine(Line l) {
            l.number = nextLine++;
            lines.add(l);
            return l;
        }

        synchronized void setStatus(int s) {
            status = s;
        }

        /** Ships a submitted order once its delay has passed. */
        synchronized void shipIfDue(Calendar now) {
            if (status != SUBMITTED || submittedAt == null) {
                return;
            }
            Calendar due = (Calendar) submittedAt.clone();
            due.add(Calendar.SECOND, SHIP_DELAY_SECONDS);
            if (now.before(due)) {
                return;
            }
            boolean complete = true;
            for (Line l : lines) {
                l.shippedQuantity = l.product.take(l.warehouse, l.quantity);
                l.shippedAt = (Calendar) now.clone();
                l.trackingNumber = trackingNumber(number, l.number);
                complete &= l.shippedQuantity == l.quantity;
            }
            status = complete ? SHIP_COMPLETED : SHIP_PARTIAL;
        }
    }

    private static final Map<DcaData, OrderBook> BOOKS = new WeakHashMap<>();

    private final DcaData data;
    private final Map<Integer, Order> orders = new TreeMap<>();
    private int nextOrder = 10000001;

    public static synchronized OrderBook of(DcaData data) {
        return BOOKS.computeIfAbsent(data, d -> {
            try {
                return new OrderBook(d);
            } catch (IOException | ParseException e) {
                throw new UncheckedIOException(new IOException(e));
            }
        });
    }

    private OrderBook(DcaData d) throws IOException, ParseException {
        this.data = d;
        Catalog catalog = Catalog.of(d);
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
        f.setTimeZone(d.timeZone());
        // O|order|customer|created|submitted|ship-to|comment|vehicle
        // L|order|part|brand|quantity|shipped quantity|warehouse|service
        for (String[] r : d.rows("orders.txt")) {
            if ("O".equals(r[0])) {
                Order o = new Order();
                o.number = Integer.parseInt(r[1]);
                o.customer = r[2];
                o.created = calendar(f, r[3]);
                o.submittedAt = r[4].isEmpty() ? null : calendar(f, r[4]);
                o.lastModified = o.submittedAt != null ? o.submittedAt : o.created;
                o.shipTo = Integer.parseInt(r[5]);
                o.comment = r[6];
                o.vehicle = r[7];
                o.status = o.submittedAt != null ? SUBMITTED : SAVED;
                orders.put(o.number, o);
                nextOrder = Math.max(nextOrder, o.number + 1);
            } else {
                Order o = orders.get(Integer.parseInt(r[1]));
                Line l = new Line();
                l.product = catalog.find(r[2], r[3]);
                l.quantity = Integer.parseInt(r[4]);
                l.warehouse = r[6];
                l.unitPrice = l.product.price;
                l.requestedProduct = r[2];
                l.shippingService = r[7];
                l.vehicle = o.vehicle;
                if (o.submittedAt != null) {
                    l.reserved = true;
                    l.shippedQuantity = Integer.parseInt(r[5]);
                    l.shippedAt = (Calendar) o.submittedAt.clone();
                    l.trackingNumber = trackingNumber(o.number, o.nextLine);
                }
                o.addLine(l);
            }
        }
        for (Order o : orders.values()) {
            if (o.submittedAt != null) {
                boolean complete = true;
                for (Line l : o.lines) {
                    complete &= l.shippedQuantity == l.quantity;
                }
                o.status = complete ? SHIP_COMPLETED : SHIP_PARTIAL;
            }
        }
    }

    private static Calendar calendar(SimpleDateFormat f, String s) throws ParseException {
        Calendar c = Calendar.getInstance(f.getTimeZone());
        c.setTime(f.parse(s));
        return c;
    }

    /** A carrier tracking number for a shipped line (UPS form). */
    static String trackingNumber(int order, int line) {
        return "1Z9A7E41" + Fields.zp(Integer.toString(order), 8) + Fields.zp(Integer.toString(line), 2);
    }

    public Calendar now() {
        return Calendar.getInstance(data.timeZone());
    }

    /** The orders of a customer, oldest first. */
    public synchronized List<Order> orders(String customer) {
        Calendar now = now();
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.customer.equals(customer)) {
                o.shipIfDue(now);
                out.add(o);
            }
        }
        return out;
    }

    public synchronized Order order(int number) {
        Order o = orders.get(number);
        if (o != null) {
            o.shipIfDue(now());
        }
        return o;
    }

    synchronized Order create(String customer, int shipTo, String orderType) {
        Order o = new Order();
        o.number = nextOrder++;
        o.customer = customer;
        o.created = now();
        o.lastModified = o.created;
        o.shipTo = shipTo;
        o.orderType = orderType;
        orders.put(o.number, o);
        return o;
    }

    synchronized void delete(Order o) {
        orders.remove(o.number);
    }

    /**
     * The order of an older invoice as it was: ordered and submitted on the invoice's day at its ordered and packed
     * times, each line shipped then from the invoice's warehouse by its carrier, the order shipped complete (as the
     * order history lists it).
     */
    Order ofInvoice(AccountBook.Invoice i) {
        Catalog catalog = Catalog.of(data);
        Order o = new Order();
        o.number = Integer.parseInt(i.order);
        o.customer = i.account;
        o.created = at(i.date, i.orderedTime);
        o.submittedAt = at(i.date, i.packedTime);
        o.lastModified = o.submittedAt;
        o.shipTo = i.shipTo;
        o.comment = i.comment;
        o.status = SHIP_COMPLETED;
        for (AccountBook.Line il : i.lines) {
            Line l = new Line();
            l.product = catalog.find(il.product.part, il.product.brand);
            l.quantity = il.ordered;
            l.warehouse = i.warehouse;
            l.unitPrice = l.product.price;
            l.requestedProduct = il.product.part;
            l.shippingService = catalog.warehouses.get(i.warehouse).carrier;
            l.reserved = true;
            l.shippedQuantity = il.shipped;
            l.shippedAt = o.submittedAt;
            l.trackingNumber = i.tracking.isEmpty() ? "" : i.tracking.get(0);
            l.vehicle = il.vehicle;
            o.addLine(l);
        }
        o.vehicle = i.vehicle();
        return o;
    }

    private static Calendar at(Calendar day, String hhmm) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(2, 4)));
        return c;
    }
}
