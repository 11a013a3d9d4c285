/*
 * Checks the stock-order lists the program fetches from a stub DCA server. Each list is requested
 * through the program's own quote request, built for a stock order and filtered by list type,
 * category code and make, and the products are compared as "product brand" strings. The view's
 * category combo is built without a window, to find a category by name and to tell whether it can
 * be chosen for a list. The catalog tables are built and loaded once per class, while each test
 * logs on to a fresh stub and logs off afterwards.
 */
package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.BrandCache;
import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.Server;
import com.syberex.dca.StockOrderEnum;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrandFactoryImpl;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.tables.BuildTables;

/**
 * The stock-order view's lists, filtered by list type, category and make, as the view asks for them (CTQ0216 with
 * the stock-order type): through the program's own quote request against the DCA stand-in.
 */
class StockOrderJobTest {

    /**
     * Instance fields, unlike the static tables setup, because each test starts its own stub and
     * session.
     */
    private DcaServer stand;
    private Server server;

    /**
     * Static because BeforeAll runs once for the class. The tables must exist before IGTables,
     * LocalCache and BrandCache load from them.
     */
    @BeforeAll
    static void loadTables(@TempDir Path home) throws Exception {
        System.setProperty("Syberex.Home", home.toString());
        String tables = OSUtils.getClientRootTablesDir();
        BuildTables.build(new File(tables));
        IGTables.initWithDirectory(tables);
        LocalCache.init(tables);
        BrandCache.init(new DialBrandFactoryImpl());
    }

    @BeforeEach
    void logOn() throws Exception {
        // LocalSettings is a process-wide singleton that may already be initialised, so it is set
        // up only when absent. The overridden setDefaults returns the properties without adding
        // defaults.
        if (LocalSettings.getInstance() == null) {
            LocalSettings.init(new USERProperties() {
                @Override
                public Properties setDefaults(Properties p) {
                    return p;
                }
            }, "test");
        }
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        // Uses the port the stub chose. login() must succeed before the server is published and
        // before the customer profile is built.
        server = new Server("127.0.0.1", stand.getPort(), "01000012345", "SECRET1", "", "v1", "test", "", false, false);
        server.login();
        DialClientConstants.setServer(server);
        SharedConstants.setServer(server);
        CustomerProfile.init(new CustomerInformation(server, "01000012345"));
    }

    @AfterEach
    void logOff() {
        // The profile is disposed at each logoff, so each test's logOn builds its own.
        CustomerProfile.dispose();
        server.shutdown();
        stand.stop();
    }

    private List<AbstractProductQuote> stockList(StockOrderEnum list, String category, String make) throws Exception {
        List<AbstractProductQuote> quotes = new ArrayList<>();
        // Uses buildStockOrder rather than the single-product builder, and collects the quotes in
        // arrival order. An empty category or make leaves that filter open, as the first call
        // shows by returning the whole general list.
        DialGetProductQuoteRequest request = new DialGetProductQuoteRequest.Builder().server(server).stockList(list)
                .make(make).categoryCode(category).buildStockOrder();
        request.addResponseListener(new ProductQuoteRequestListener() {
            public void productQuoteReceived(ProductQuoteRequestEvent evt) {
                quotes.add(evt.getProductQuote());
            }

            public void productQuoteComplete(EventObject evt) {
            }
        });
        request.send();
        request.waitUntilDone(20000);
        return quotes;
    }

    private static List<String> parts(List<AbstractProductQuote> quotes) {
        List<String> out = new ArrayList<>();
        for (AbstractProductQuote q : quotes) {
            // The product id is trimmed before the brand is appended after a space, for example
            // "BP1234 ACM".
            out.add(q.getProductID().trim() + " " + q.getBrand());
        }
        return out;
    }

    /** The category of the view's Category combo with this name, for the list (null: none). */
    private static CategoryTreeNode category(StockOrderEnum list, String name, boolean[] selectable) {
        // The combo is built without a window, and resetCategoryData fills its tree for the list
        // type. The tree is then searched depth-first for an exact description match. selectable
        // is written only when a node is found, so a null return leaves its old value.
        StockFilterCategoryComboBox combo = new StockFilterCategoryComboBox();
        combo.resetCategoryData(list);
        Enumeration<?> nodes = ((CategoryTreeNode) combo.getCategoryTreeModel().getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            CategoryTreeNode node = (CategoryTreeNode) nodes.nextElement();
            if (node.getCategoryDesc().equals(name)) {
                selectable[0] = combo.isTreeNodeSelectable(node);
                return node;
            }
        }
        return null;
    }

    @Test
    void stockListsByTypeCategoryAndMake() throws Exception {
        // With no filters the general list has four items in this order. Category 09020 narrows it
        // to one, and the replacement list is filtered by category and make together.
        List<AbstractProductQuote> general = stockList(StockOrderEnum.POPULAR_GENERAL, "", "");
        assertEquals(List.of("MOT5W20 ACM", "WW22 ACM", "HL9006 SLV", "BAT65 ACM"), parts(general));
        assertTrue(general.get(0).isStockOrder());
        assertEquals(List.of("HL9006 SLV"), parts(stockList(StockOrderEnum.POPULAR_GENERAL, "09020", "")));
        assertEquals(List.of("BP1234 ACM"), parts(stockList(StockOrderEnum.POPULAR_REPLACEMENT, "01024", "00000")));

        // the Category combo offers the catalog's top-level categories the list takes; a chosen one keeps its
        // products (the brake parts of the list)
        boolean[] selectable = new boolean[1];
        // Brake can be chosen for the replacement list, and its source id filters that list to its
        // two brake parts.
        CategoryTreeNode brake = category(StockOrderEnum.POPULAR_REPLACEMENT, "Brake", selectable);
        assertTrue(selectable[0]);
        assertEquals(List.of("BP1234 ACM", "BR2201 RDX"),
                parts(stockList(StockOrderEnum.POPULAR_REPLACEMENT, brake.getCategorySourceID(), "00000")));
        // Only the flag is checked here. It must change to false, which happens because a Brake
        // node is found for the general list but cannot be chosen there.
        category(StockOrderEnum.POPULAR_GENERAL, "Brake", selectable);
        assertFalse(selectable[0]);
        CategoryTreeNode fluids = category(StockOrderEnum.POPULAR_GENERAL, "Chemicals and Fluids", selectable);
        assertTrue(selectable[0]);
        assertEquals(List.of("MOT5W20 ACM"), parts(stockList(StockOrderEnum.POPULAR_GENERAL,
                fluids.getCategorySourceID(), "")));

        // the customer's own purchases (its orders 10000001-10000003), most bought first
        List<String> purchases = parts(stockList(StockOrderEnum.YOUR_PURCHASES, "", ""));
        // Only non-emptiness and the presence of BP1234 are asserted, so the order of the purchase
        // list is left unchecked.
        assertFalse(purchases.isEmpty());
        assertTrue(purchases.contains("BP1234 ACM"));
        // A specials list filtered by category 10010 is expected to come back empty.
        assertTrue(stockList(StockOrderEnum.SPECIALS, "10010", "").isEmpty());
    }
}
