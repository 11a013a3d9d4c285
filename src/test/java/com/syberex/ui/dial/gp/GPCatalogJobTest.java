/*
 * Prices the quote nodes of a GP catalog page served by a stub HTTP server, through GP product
 * requests against a stub DCA server. Setup order matters. The home property comes first, then the
 * built tables, then IGTables, LocalCache and BrandCache, which read them. Logon comes before the
 * server is registered and the customer profile is created. Each node's part and brand id is
 * pulled from the page with a regex and priced by quote, and the results are compared in page
 * order.
 */
package com.syberex.ui.dial.gp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.BrandCache;
import com.syberex.dca.Server;
import com.syberex.dca.StockOrderType;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.CustomerInformation;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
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
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.http.HttpStandIn;
import stubs.tables.BuildTables;

/**
 * The GP web catalog's live prices: each quote node of a catalog page (data-id, data-brand-id) is priced the way the
 * catalog view prices it (CTQ1212 through the program's GP product request), against the DCA and HTTP stand-ins.
 */
class GPCatalogJobTest {

    @Test
    void catalogPageIsPricedThroughCTQ1212(@TempDir Path home) throws Exception {
        // Set first, so getClientRootTablesDir resolves inside the temporary home.
        System.setProperty("Syberex.Home", home.toString());
        String tables = OSUtils.getClientRootTablesDir();
        BuildTables.build(new File(tables));
        IGTables.initWithDirectory(tables);
        LocalCache.init(tables);
        BrandCache.init(new DialBrandFactoryImpl());
        // Another test in the same JVM may already have created the settings singleton; it is
        // reused then.
        if (LocalSettings.getInstance() == null) {
            LocalSettings.init(new USERProperties() {
                @Override
                public Properties setDefaults(Properties p) {
                    return p;
                }
            }, "test");
        }
        DcaServer stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        HttpStandIn http = new HttpStandIn(0, null);
        http.start();
        Server server = new Server("127.0.0.1", stand.getPort(), "01000012345", "SECRET1", "", "v1", "test", "", false,
                false);
        try {
            server.login();
            DialClientConstants.setServer(server);
            SharedConstants.setServer(server);
            CustomerProfile.init(new CustomerInformation(server, "01000012345"));

            String page;
            // Reads the whole body of the category 01024 page and decodes it as UTF-8.
            try (InputStream in = new URL("http://127.0.0.1:" + http.getPort() + "/01024").openStream()) {
                page = new String(HttpStandIn.readAll(in), StandardCharsets.UTF_8);
            }
            // Matches only when the three attributes appear adjacent and in this order. Group 1 is
            // the part id and group 2 the brand id.
            Matcher m = Pattern.compile("data-name=\"quote\" data-id=\"([^\"]+)\" data-brand-id=\"([^\"]+)\"").matcher(page);
            List<String> priced = new ArrayList<>();
            while (m.find()) {
                AbstractProductQuote pq = quote(server, m.group(1), m.group(2));
                // The failure message names the part and brand that got no quote.
                assertNotNull(pq, m.group(1) + " " + m.group(2));
                // trim drops any surrounding spaces from the product id so they do not enter the
                // comparison.
                priced.add(pq.getProductID().trim() + " " + pq.getBrand() + " " + pq.getPrice());
            }
            // the brake pads of category 01024 in products.txt, at the customer's prices
            assertEquals(List.of("BP1234 ACM 24.50", "BP1234 NPW 31.75", "BP1234 SLV 44.20"), priced);
            // Checks the page text only; no order is placed.
            assertTrue(page.contains("op=order"), "each product has its order link");
        } finally {
            // Profile first, then logout, then the stubs, so the session is gone before its server
            // stops.
            CustomerProfile.dispose();
            server.shutdown();
            http.stop();
            stand.stop();
        }
    }

    /**
     * Sends one GP product request for quantity 1 and stock order type ST, collecting every quote
     * it answers with. It waits up to 20 seconds, then returns the first quote whose brand equals
     * the requested one, or null. The list is read only after waitUntilDone returns.
     */
    private static AbstractProductQuote quote(Server server, String part, String brand) throws Exception {
        List<AbstractProductQuote> quotes = new ArrayList<>();
        DialGetProductQuoteRequest request = new DialGetProductQuoteRequest.Builder().server(server).brandID(brand)
                .productID(part).quantity("1").stockOrderStr(StockOrderType.ST.getType()).buildGPProductRequest();
        request.addResponseListener(new ProductQuoteRequestListener() {
            public void productQuoteReceived(ProductQuoteRequestEvent evt) {
                quotes.add(evt.getProductQuote());
            }

            public void productQuoteComplete(EventObject evt) {
            }
        });
        request.send();
        request.waitUntilDone(20000);
        for (AbstractProductQuote q : quotes) {
            if (brand.equals(q.getBrand())) {
                return q;
            }
        }
        return null;
    }
}
