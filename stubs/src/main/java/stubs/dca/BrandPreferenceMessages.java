/*
 * Part of the DCA server stand-in (see DcaServer): brand preferences, kept per customer in the order the customer
 * placed them (seeded from brandprefs.txt, changes kept in memory). A preference names a make, a product category
 * and a brand (a brand code or a rule: "* Lowest Price", "* OEM", "* Most Popular", "* Previous"); "* All" stands
 * for any make or category. Each has a 9-digit key.
 *   CTQ0530 list -> one CTR0530 per preference: key 9, make 5, category 5, brand
 *   CTQ0501 add after the preference whose key comes first ("000000000" = at the top) -> CTR0501 the new key
 *   CTQ0507 delete the preference of the key
 * A quote (QuoteMessages) puts the product the customer's first matching preference picks first and names that
 * preference's key in CTR1201 PreferenceUsed (preferred()).
 */
package stubs.dca;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubs.dca.Catalog.Product;
import stubs.dca.DcaServer.DcaError;

public final class BrandPreferenceMessages {

    static final String TOP = "000000000";

    /** One preference of a customer. */
    static final class Preference {
        final String key;
        final String make;
        final String category;
        final String brand;

        Preference(String key, String make, String category, String brand) {
            this.key = key;
            this.make = make;
            this.category = category;
            this.brand = brand;
        }

        /** "* All", "*ANY" and the like: any make or category. */
        static boolean any(String field) {
            return field.startsWith("*") || field.equals("All");
        }

        boolean matches(String requestMake, Product p) {
            return (any(make) || make.equals(requestMake) || make.equals(p.make))
                    && (any(category) || category.equals(p.category));
        }
    }

    private static final Map<DcaData, BrandPreferenceMessages> STORES = new WeakHashMap<>();

    private final Map<String, List<Preference>> byCustomer = new HashMap<>();
    private int nextKey = 1;

    private BrandPreferenceMessages(DcaData data) throws IOException {
        for (String[] row : data.rows("brandprefs.txt")) {
            list(row[0].trim()).add(new Preference(newKey(), row[1].trim(), row[2].trim(), row[3].trim()));
        }
    }

    static synchronized BrandPreferenceMessages of(DcaData data) {
        return STORES.computeIfAbsent(data, d -> {
            try {
                return new BrandPreferenceMessages(d);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    static void register() {
        DcaServer.register("CTQ0530", BrandPreferenceMessages::list);
        DcaServer.register("CTQ0501", BrandPreferenceMessages::add);
        DcaServer.register("CTQ0507", BrandPreferenceMessages::delete);
    }

    private String newKey() {
        return Fields.zp(nextKey++, 9);
    }

    private List<Preference> list(String customer) {
        return byCustomer.computeIfAbsent(customer, c -> new ArrayList<>());
    }

    static void list(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        String customer = QuoteMessages.customer(s).account;
        BrandPreferenceMessages store = of(s.data());
        List<Preference> prefs;
        synchronized (store) {
            prefs = new ArrayList<>(store.list(customer));
        }
        for (Preference p : prefs) {
            r.record("CTR0530", p.key + Fields.pad(p.make, 5) + Fields.pad(p.category, 5) + p.brand);
        }
    }

    /** Data: key of the preference before 9, make 5, category 5, brand 30. */
    static void add(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        String customer = QuoteMessages.customer(s).account;
        String before = Fields.field(data, 0, 9);
        BrandPreferenceMessages store = of(s.data());
        synchronized (store) {
            List<Preference> prefs = store.list(customer);
            int at = 0;
            if (!TOP.equals(before)) {
                at = indexOf(prefs, before) + 1;
                if (at == 0) {
                    throw new DcaError("Preference " + before + " not found");
                }
            }
            Preference p = new Preference(store.newKey(), Fields.field(data, 9, 14), Fields.field(data, 14, 19),
                    Fields.field(data, 19, 49));
            prefs.add(at, p);
            r.record("CTR0501", p.key);
        }
    }

    /** Data: key 9. */
    static void delete(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        String customer = QuoteMessages.customer(s).account;
        String key = Fields.field(data, 0, 9);
        BrandPreferenceMessages store = of(s.data());
        synchronized (store) {
            List<Preference> prefs = store.list(customer);
            int at = indexOf(prefs, key);
            if (at < 0) {
                throw new DcaError("Preference " + key + " not found");
            }
            prefs.remove(at);
        }
    }

    private static int indexOf(List<Preference> prefs, String key) {
        for (int i = 0; i < prefs.size(); i++) {
            if (prefs.get(i).key.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves the product that the customer's first matching preference picks to the front of the quoted products
     * (all of one part number); returns that preference's key, or "000000000" when none applies.
     */
    static String preferred(DcaServer.Session s, String customer, String requestMake, List<Product> quoted) {
        BrandPreferenceMessages store = of(s.data());
        List<Preference> prefs;
        synchronized (store) {
            prefs = new ArrayList<>(store.list(customer));
        }
        for (Preference pref : prefs) {
            Product pick = null;
            for (Product p : quoted) {
                if (pref.matches(requestMake, p) && better(s, customer, pref.brand, p, pick)) {
                    pick = p;
                }
            }
            if (pick != null) {
                quoted.remove(pick);
                quoted.add(0, pick);
                return pref.key;
            }
        }
        return TOP;
    }

    /** Whether p is what the brand rule picks, before the pick so far. */
    private static boolean better(DcaServer.Session s, String customer, String brand, Product p, Product pick) {
        switch (brand) {
            case "* Lowest Price":
                return pick == null || p.price.compareTo(pick.price) < 0;
            case "* OEM":
                return pick == null && "OE".equals(p.quality);
            case "* Previous":
                return pick == null && p.brand.equals(lastOrdered(s, customer, p.part));
            case "* Most Popular":
                return ordered(s, p) > 0 && (pick == null || ordered(s, p) > ordered(s, pick));
            default:
                return pick == null && p.brand.equals(brand);
        }
    }

    /** The brand of the customer's latest order line of the part, or null. */
    private static String lastOrdered(DcaServer.Session s, String customer, String part) {
        String brand = null;
        for (OrderBook.Order o : OrderBook.of(s.data()).orders(customer)) {
            for (OrderBook.Line l : o.lines()) {
                if (l.product.part.equals(part)) {
                    brand = l.product.brand;
                }
            }
        }
        return brand;
    }

    /** The quantity of the product on the orders of all customers. */
    private static int ordered(DcaServer.Session s, Product p) {
        int n = 0;
        for (String customer : s.data().customers.keySet()) {
            for (OrderBook.Order o : OrderBook.of(s.data()).orders(customer)) {
                for (OrderBook.Line l : o.lines()) {
                    if (l.product.part.equals(p.part) && l.product.brand.equals(p.brand)) {
                        n += l.quantity;
                    }
                }
            }
        }
        return n;
    }
}
