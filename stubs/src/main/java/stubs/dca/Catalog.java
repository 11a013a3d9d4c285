/*
 * Part of the DCA server stand-in (see DcaServer): the price catalog it quotes from, read from products.txt,
 * brands.txt and warehouses.txt (columns in those files), and the delivery times a warehouse gives. One Catalog
 * per DcaData (Catalog.of); quantities on hand go down as submitted orders ship.
 */
package stubs.dca;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class Catalog {

    /** The warehouses whose quantities stand in products.txt, in column order. */
    public static final String[] STOCK_WAREHOUSES = {"010", "011", "012", "020"};

    /** A product of one brand (products.txt). */
    public static final class Product {
        public String part;
        public String brand;
        public String description;
        public String category;
        public String make;
        public BigDecimal price;
        public BigDecimal listPrice;
        public BigDecimal core;
        public BigDecimal weight;
        public String quality;
        public int sellingIncrement;
        public boolean oversize;
        /** The supplier warehouse of a supplier drop-ship product, else "". */
        public String supplier;
        public boolean taxable;
        /** A product of a brand of another banner (brands.txt), quoted only when the client includes them. */
        public boolean crossBanner;
        /** Quantity on hand per warehouse id. */
        public final Map<String, Integer> onHand = new LinkedHashMap<>();

        public boolean isDropShip() {
            return !supplier.isEmpty();
        }

        public synchronized int available(String warehouse) {
            return isDropShip() ? 9999 : onHand.getOrDefault(warehouse, 0);
        }

        /** Takes up to qty from the warehouse; returns what was taken. */
        public synchronized int take(String warehouse, int qty) {
            if (isDropShip()) {
                return qty;
            }
            int n = Math.min(qty, onHand.getOrDefault(warehouse, 0));
            onHand.put(warehouse, onHand.getOrDefault(warehouse, 0) - n);
            return n;
        }
    }

    /** A warehouse (warehouses.txt). */
    public static final class Warehouse {
        public String id;
        public String description;
        public String address;
        public String city;
        public String state;
        public String zip;
        public String phone;
        public String latitude;
        public String longitude;
        public int submitByHour;
        public int submitByMinute;
        public int deliveryMinutes;
        /** Shipping service id of its deliveries (W_P own trucks, UPG carrier). */
        public String carrier;

        public boolean isSupplier() {
            return id.length() > 3;
        }

        /** The next submit-by time from now (today's, or tomorrow's once it has passed). */
        public Calendar submitBy(Calendar now) {
            Calendar c = (Calendar) now.clone();
            c.set(Calendar.HOUR_OF_DAY, submitByHour);
            c.set(Calendar.MINUTE, submitByMinute);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (!c.after(now)) {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            return c;
        }

        /** Delivery of what is submitted by the next submit-by time. */
        public Calendar delivery(Calendar now) {
            Calendar c = submitBy(now);
            c.add(Calendar.MINUTE, deliveryMinutes);
            return c;
        }
    }

    private static final Map<DcaData, Catalog> CATALOGS = new WeakHashMap<>();

    public final List<Product> products = new ArrayList<>();
    public final Map<String, String> brands = new LinkedHashMap<>();
    /** The brands of other banners (brands.txt). */
    public final Set<String> crossBannerBrands = new HashSet<>();
    public final Map<String, Warehouse> warehouses = new LinkedHashMap<>();

    public static synchronized Catalog of(DcaData data) {
        return CATALOGS.computeIfAbsent(data, d -> {
            try {
                return new Catalog(d);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private Catalog(DcaData d) throws IOException {
        for (String[] f : d.rows("brands.txt")) {
            brands.put(f[0], f[1]);
            if (!f[3].isEmpty()) {
                crossBannerBrands.add(f[0]);
            }
        }
        for (String[] f : d.rows("warehouses.txt")) {
            Warehouse w = new Warehouse();
            w.id = f[0];
            w.description = f[1];
            w.address = f[2];
            w.city = f[3];
            w.state = f[4];
            w.zip = f[5];
            w.phone = f[6];
            w.latitude = f[7];
            w.longitude = f[8];
            w.submitByHour = Integer.parseInt(f[9].substring(0, 2));
            w.submitByMinute = Integer.parseInt(f[9].substring(2, 4));
            w.deliveryMinutes = Integer.parseInt(f[10]);
            w.carrier = f[11];
            warehouses.put(w.id, w);
        }
        for (String[] f : d.rows("products.txt")) {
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
            p.quality = f[9];
            p.sellingIncrement = Integer.parseInt(f[10]);
            p.oversize = "Y".equals(f[11]);
            p.supplier = f[12];
            p.taxable = "Y".equals(f[13]);
            p.crossBanner = crossBannerBrands.contains(p.brand);
            for (int i = 0; i < STOCK_WAREHOUSES.length; i++) {
                p.onHand.put(STOCK_WAREHOUSES[i], Integer.parseInt(f[14 + i]));
            }
            products.add(p);
        }
    }

    /** A part number as the catalog compares it: upper case, letters and digits only. */
    public static String key(String part) {
        return part == null ? "" : part.toUpperCase().replaceAll("[^A-Z0-9]", "");
    }

    /** The products with this part number (any brand). */
    public List<Product> find(String part) {
        List<Product> out = new ArrayList<>();
        String k = key(part);
        for (Product p : products) {
            if (!k.isEmpty() && key(p.part).equals(k)) {
                out.add(p);
            }
        }
        return out;
    }

    public Product find(String part, String brand) {
        for (Product p : find(part)) {
            if (p.brand.equalsIgnoreCase(brand.trim())) {
                return p;
            }
        }
        return null;
    }

    /** The warehouse a product ships from for a customer: its supplier, else the given stock warehouse. */
    public Warehouse warehouseFor(Product p, String warehouse) {
        return warehouses.get(p.isDropShip() ? p.supplier : warehouse);
    }
}
