/*
 * Part of the DCA server stand-in (see DcaServer): price and availability quotes, answered from the price catalog
 * (Catalog: products.txt, brands.txt, warehouses.txt) for the session's active customer.
 *   CTQ0216 quote a part number -> CTR1201 (what was found) and one CTR0201 per product; a number whose products
 *           fall in several categories, asked without a category (or with ForceSearchMatch Y), gets one CTR0221
 *           per category instead, and the client asks again with the chosen category
 *   CTQ0212 quote a part number of one brand -> CTR0201
 *   CTQ1212 the same, with the quotes of the other warehouses too when AdditionalWarehouse is Y
 * Each product is quoted from the customer's warehouse (a drop-ship product from its supplier); when that
 * warehouse has less than the quantity asked, a second quote comes from the first other warehouse that has it.
 * PnAAvailableType tells where the stock is, as the client groups its quotes by delivery (PnAAvailableType):
 * 1 the customer's warehouse, 2 another warehouse, 3 a supplier, 9 none on hand there.
 * Products of another banner's brands (brands.txt) are quoted only when CTQ0216 IncludeCrossBannerQuotes is Y.
 * Each quote carries what the customer bought of the product (StockLists.bought): AvgMonthlyQty over the last
 * 12 months, Last30DaysQty, and for a stock list SuggestBuyQty.
 * A stock-order list (ProductID **STOCKLIST) quotes the products of that list (StockLists).
 * A general-purpose part type of the parts catalog (ProductID "*" + its category) quotes the products of that category.
 * An unknown number gets no records. The product the customer's brand preference picks is quoted first, and
 * CTR1201 PreferenceUsed names that preference (BrandPreferenceMessages).
 */
package stubs.dca;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import stubs.dca.Catalog.Product;
import stubs.dca.Catalog.Warehouse;
import stubs.dca.DcaServer.DcaError;

public final class QuoteMessages {

    private static final AtomicLong PNA_REQUEST = new AtomicLong(1);

    private QuoteMessages() {
    }

    static void register() {
        DcaServer.register("CTQ0216", QuoteMessages::quote);
        DcaServer.register("CTQ0212", (s, data, r) -> brandQuote(s, data, r, Fields.field(data, 29, 30)));
        DcaServer.register("CTQ1212", (s, data, r) -> brandQuote(s, data, r, Fields.field(data, 31, 32)));
    }

    static DcaData.Customer customer(DcaServer.Session s) throws DcaError {
        if (s.activeCustomer == null) {
            throw new DcaError("No active customer");
        }
        return s.activeCustomer;
    }

    /**
     * Data: ProductID 20, Quantity 6, MakeID 5, CategoryID 5, ForceSearchMatch 1, OrderType 2, ActivantAconnex 1,
     * CatalogID 5, ApplicationID 11, IncludeCrossBannerQuotes 1.
     */
    static void quote(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        DcaData.Customer c = customer(s);
        Catalog catalog = Catalog.of(s.data());
        String part = Fields.field(data, 0, 20);
        int qty = (int) Math.max(1, Fields.num(data, 20, 26));
        String category = Fields.field(data, 31, 36);
        boolean force = "Y".equals(Fields.field(data, 36, 37));
        boolean crossBanner = "Y".equals(Fields.field(data, 56, 57));
        boolean stockList = part.startsWith(StockLists.STOCK_LIST);
        List<Product> found = stockList ? StockLists.products(s, c, data) : catalog.find(part);
        if (!stockList && part.startsWith("*")) {
            // a general-purpose part type of the parts catalog ("*" + its category): the products of that category
            for (Product p : catalog.products) {
                if (p.category.equals(part.substring(1))) {
                    found.add(p);
                }
            }
        }
        found.removeIf(p -> p.crossBanner && !crossBanner);
        Map<String, Product> categories = new LinkedHashMap<>();
        for (Product p : found) {
            categories.putIfAbsent(p.category, p);
        }
        if (!stockList && category.isEmpty() && (categories.size() > 1 || force && !found.isEmpty())) {
            for (Product p : categories.values()) {
                r.record("CTR0221", Fields.pad("WP", 10) + Fields.pad(part.toUpperCase(), 20)
                        + Fields.pad(p.part, 20) + Fields.pad(p.make.matches("0*") ? "" : p.make, 5) + Fields.pad(p.category, 5)
                        + Fields.pad(p.description, 35));
            }
            return;
        }
        List<Product> quoted = new ArrayList<>();
        for (Product p : found) {
            // a stock list is already filtered by its category (StockLists)
            if (stockList || category.isEmpty() || p.category.equals(category)) {
                quoted.add(p);
            }
        }
        if (quoted.isEmpty()) {
            return;
        }
        // the customer's brand preferences pick the product quoted first (BrandPreferenceMessages)
        String preference = BrandPreferenceMessages.preferred(s, c.account, Fields.field(data, 26, 31), quoted);
        Product first = quoted.get(0);
        r.record("CTR1201", Fields.pad(first.description, 35) + Fields.pad(catalog.brands.get(first.brand), 35)
                + preference + Fields.pad(first.part, 20) + Fields.zp(Integer.toString(quoted.size()), 6));
        long request = PNA_REQUEST.getAndIncrement();
        int response = 1;
        for (Product p : quoted) {
            response = quoteProduct(s, c, p, qty, request, response, false, stockList, r);
        }
    }

    /**
     * Data: ProductID 20, Brand 3, Quantity 6, then CTQ0212: AdditionalWarehouse 1; CTQ1212: OrderType 2,
     * AdditionalWarehouse 1. AdditionalWarehouse Y (or F: more asked than the quoted warehouse has) quotes every
     * warehouse that has the product.
     */
    static void brandQuote(DcaServer.Session s, String data, DcaServer.Reply r, String additional) throws DcaError {
        DcaData.Customer c = customer(s);
        Product p = Catalog.of(s.data()).find(Fields.field(data, 0, 20), Fields.field(data, 20, 23));
        if (p == null) {
            return;
        }
        int qty = (int) Math.max(1, Fields.num(data, 23, 29));
        quoteProduct(s, c, p, qty, PNA_REQUEST.getAndIncrement(), 1, "Y".equals(additional) || "F".equals(additional),
                false, r);
    }

    /** Writes the quotes of one product; returns the next response number. */
    private static int quoteProduct(DcaServer.Session s, DcaData.Customer c, Product p, int qty, long request,
            int response, boolean allWarehouses, boolean stockList, DcaServer.Reply r) {
        Catalog catalog = Catalog.of(s.data());
        Warehouse home = catalog.warehouseFor(p, c.warehouse);
        r.record("CTR0201", ctr0201(s, c, p, home, qty, request, response++, stockList));
        if (p.isDropShip()) {
            return response;
        }
        for (String id : Catalog.STOCK_WAREHOUSES) {
            if (id.equals(home.id) || p.available(id) == 0) {
                continue;
            }
            if (allWarehouses || p.available(home.id) < qty) {
                r.record("CTR0201", ctr0201(s, c, p, catalog.warehouses.get(id), qty, request, response++, stockList));
                if (!allWarehouses) {
                    break;
                }
            }
        }
        return response;
    }

    /** One CTR0201 record of a quote other than a stock list's. */
    static String ctr0201(DcaServer.Session s, DcaData.Customer c, Product p, Warehouse w, int qty, long request,
            int response) {
        return ctr0201(s, c, p, w, qty, request, response, false);
    }

    /** One CTR0201 record (the 1033-character layout); a stock list's also suggests what to buy. */
    static String ctr0201(DcaServer.Session s, DcaData.Customer c, Product p, Warehouse w, int qty, long request,
            int response, boolean stockList) {
        Calendar now = Calendar.getInstance(s.data().timeZone());
        Calendar submitBy = w.submitBy(now);
        Calendar delivery = w.delivery(now);
        int submitOffset = days(now, submitBy);
        int deliveryOffset = days(now, delivery);
        boolean home = w.id.equals(c.warehouse);
        boolean otherStock = false;
        for (String id : Catalog.STOCK_WAREHOUSES) {
            otherStock |= !id.equals(w.id) && !p.isDropShip() && p.available(id) > 0;
        }
        String brandName = Catalog.of(s.data()).brands.getOrDefault(p.brand, p.brand);
        char availableType = p.isDropShip() ? '3' : p.available(w.id) == 0 ? '9' : home ? '1' : '2';
        int monthly = (StockLists.bought(s, c, p, 365) + 11) / 12;
        int last30 = StockLists.bought(s, c, p, 30);
        StringBuilder b = new StringBuilder();
        b.append(Fields.pad(p.part, 20)).append(Fields.pad(p.brand, 3)).append(Fields.pad(p.description, 35))
                .append(Fields.pad("", 12)).append(' ')
                .append(Fields.pad(p.isDropShip() ? "" : w.id, 3))
                .append(Fields.zp(submitBy.get(Calendar.HOUR_OF_DAY), 2))
                .append(Fields.zp(submitBy.get(Calendar.MINUTE), 2))
                .append(Fields.zp(Math.min(submitOffset, 9), 1))
                .append(Fields.zp(delivery.get(Calendar.HOUR_OF_DAY), 2))
                .append(Fields.zp(delivery.get(Calendar.MINUTE), 2))
                .append(Fields.zp(Math.min(deliveryOffset, 9), 1))
                .append(Fields.zp(Math.min(p.available(w.id), 999999), 6))
                .append(Fields.money(p.price, 8)).append(Fields.money(p.listPrice, 8)).append(Fields.money(p.core, 8))
                .append(ProductInfoMessages.imageFlag(p)).append(Fields.money(p.weight, 8)).append(Fields.pad(p.quality, 3))
                .append(Fields.zp(p.sellingIncrement, 6)).append(Fields.pad(p.make, 5)).append(Fields.pad(p.category, 5))
                .append(Fields.pad("", 11)).append('N').append(Fields.pad(w.carrier, 10))
                .append(Fields.zp(0, 8)).append(Fields.zp(0, 8)).append(Fields.pad("", 3))
                .append(Fields.pad(p.available(w.id) < qty ? "ONLY " + p.available(w.id) + " AVAILABLE" : "", 35))
                .append(Fields.yn(p.isDropShip())).append(Fields.pad("", 30))
                .append(Fields.zp(request, 11)).append(Fields.zp(response, 5)).append(Fields.zp(0, 5))
                .append(Fields.money(p.price, 8)).append(Fields.pad(p.part, 23))
                .append(Fields.zp(monthly, 9)).append(Fields.zp(last30, 9))
                .append(Fields.zp(stockList ? Math.max(monthly, last30) : 0, 9))
                .append(Fields.zp(0, 15)).append(Fields.pad("EA", 5))
                .append(Fields.pad(p.isDropShip() ? p.supplier : "", 5))
                .append(Fields.zp(deliveryOffset, 3)).append(Fields.pad("", 3))
                .append(Fields.pad(ProductInfoMessages.prop65(s.data(), p), 2))
                .append(Fields.pad("", 20)).append(Fields.yn(p.oversize)).append(Fields.zp(0, 8))
                .append(Fields.pad("", 5)).append(p.isDropShip() ? "SO" : home ? "LD" : "DD").append(availableType)
                .append(Fields.zp(0, 4)).append(Fields.pad("", 24)).append(Fields.pad("", 180))
                .append(Fields.zp(submitBy.get(Calendar.HOUR_OF_DAY), 2))
                .append(Fields.zp(submitBy.get(Calendar.MINUTE), 2)).append(Fields.zp(submitOffset, 2))
                .append(Fields.zp(delivery.get(Calendar.HOUR_OF_DAY), 2))
                .append(Fields.zp(delivery.get(Calendar.MINUTE), 2)).append(Fields.zp(deliveryOffset, 2))
                .append(Fields.zp(deliveryOffset, 2)).append(Fields.pad("", 5)).append(Fields.pad(brandName, 30))
                .append(Fields.pad("", 256)).append(Fields.pad("", 80)).append(Fields.zp(0, 11))
                .append(Fields.pad(w.description, 30)).append(Fields.yn(otherStock));
        return b.toString();
    }

    /** Whole days from today to the day of c. */
    static int days(Calendar now, Calendar c) {
        Calendar a = (Calendar) now.clone();
        Calendar d = (Calendar) c.clone();
        for (Calendar x : new Calendar[] {a, d}) {
            x.set(Calendar.HOUR_OF_DAY, 12);
            x.set(Calendar.MINUTE, 0);
            x.set(Calendar.SECOND, 0);
            x.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((d.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
    }
}
