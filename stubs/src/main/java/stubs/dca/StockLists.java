/*
 * Part of the DCA server stand-in (see DcaServer): the stock-order lists the stock-order view quotes (QuoteMessages'
 * CTQ0216 with ProductID **STOCKLIST, OrderType SK, the list's ApplicationID 11 at offset 45, and the view's
 * category and make filters). Your purchases (99000000001): the products of the customer's orders, most ordered
 * first; the other lists: the rows of stocklists.txt. A category asked (a code of stubs/tables/categories.txt: the
 * view's top-level categories, or a subcategory or part type) keeps the products whose category code starts with
 * its code or the code of a category under it; a make asked keeps that make's products (make 00000 stands for any).
 * What a customer bought of a product (bought): the quantities of its submitted orders of the last days.
 */
package stubs.dca;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.tables.BuildTables;

public final class StockLists {

    static final String STOCK_LIST = "**STOCKLIST";
    static final String YOUR_PURCHASES = "99000000001";

    private StockLists() {
    }

    /** The products of the stock list the CTQ0216 data asks for, filtered by its category and make. */
    static List<Catalog.Product> products(DcaServer.Session s, DcaData.Customer c, String data) {
        Catalog catalog = Catalog.of(s.data());
        String list = Fields.field(data, 45, 56);
        String category = Fields.field(data, 31, 36);
        String make = Fields.field(data, 26, 31);
        List<Catalog.Product> listed = new ArrayList<>();
        if (YOUR_PURCHASES.equals(list)) {
            Map<Catalog.Product, Integer> bought = new LinkedHashMap<>();
            for (OrderBook.Order o : OrderBook.of(s.data()).orders(c.account)) {
                for (OrderBook.Line l : o.lines()) {
                    bought.merge(l.product, l.quantity, Integer::sum);
                }
            }
            bought.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> listed.add(e.getKey()));
        } else {
            try {
                for (String[] f : s.data().rows("stocklists.txt")) {
                    Catalog.Product p = catalog.find(f[2], f[3]);
                    if ("LIST".equals(f[0]) && f[1].equals(list) && p != null) {
                        listed.add(p);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        Set<String> codes = codesUnder(category);
        List<Catalog.Product> out = new ArrayList<>();
        for (Catalog.Product p : listed) {
            if ((category.isEmpty() || codes.stream().anyMatch(p.category::startsWith))
                    && (make.matches("0*") || p.make.matches("0*") || p.make.equals(make))) {
                out.add(p);
            }
        }
        return out;
    }

    /** The code and the codes of the categories under the category of that code (categories.txt). */
    static Set<String> codesUnder(String code) {
        Set<String> codes = new HashSet<>();
        codes.add(code);
        Set<String> ids = new HashSet<>();
        try {
            // a row's parent comes before it
            for (String[] f : BuildTables.rows("/stubs/tables/categories.txt")) {
                if (f[3].equals(code) || ids.contains(f[1])) {
                    ids.add(f[0]);
                    codes.add(f[3]);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return codes;
    }

    /** The quantity of a product on the customer's orders submitted in the last days. */
    static int bought(DcaServer.Session s, DcaData.Customer c, Catalog.Product p, int days) {
        OrderBook book = OrderBook.of(s.data());
        Calendar since = book.now();
        since.add(Calendar.DAY_OF_MONTH, -days);
        int n = 0;
        for (OrderBook.Order o : book.orders(c.account)) {
            if (o.submittedAt != null && o.submittedAt.after(since)) {
                for (OrderBook.Line l : o.lines()) {
                    n += l.product == p ? l.quantity : 0;
                }
            }
        }
        return n;
    }
}
