package com.syberex.ui.dial.pna360;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.BrandCache;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.CustomerInformation;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.request.CTQ0212GetProductQuotesRequest;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrandFactoryImpl;
import com.syberex.ui.shared.launchdarkly.LDFlagMgr;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.http.HttpStandIn;
import stubs.tables.BuildTables;

/**
 * O11: ordering more of a PnA360 tile's product than its warehouse has asks the other warehouses (CTQ0212 with the
 * flag the tile's "see other warehouses" link sends), so the quantity can be split among them. O12: the PnA360 view
 * comes on with the feature flag of the LaunchDarkly service (its stand-in), and goes off with it.
 */
class OtherWarehousesJobTest {

    @Test
    void moreThanInStockQuotesEveryWarehouseThatHasIt(@TempDir Path home) throws Exception {
        System.setProperty("Syberex.Home", home.toString());
        String tables = OSUtils.getClientRootTablesDir();
        BuildTables.build(new File(tables));
        IGTables.initWithDirectory(tables);
        LocalCache.init(tables);
        BrandCache.init(new DialBrandFactoryImpl());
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
        Server server = new Server("127.0.0.1", stand.getPort(), "01000012345", "SECRET1", "", "v1", "test", "", false,
                false);
        try {
            server.login();
            DialClientConstants.setServer(server);
            SharedConstants.setServer(server);
            CustomerProfile.init(new CustomerInformation(server, "01000012345"));

            // BP1234 ACM: 12 at the customer's Springfield DC, 4 at Peoria, 8 at Sacramento (products.txt)
            AdditionalWarehouseQuotesFlagEnum flag = AdditionalWarehouseQuotesFlagEnum.getAdditionalFlag(12, 15);
            assertEquals(AdditionalWarehouseQuotesFlagEnum.QTY_GREATER_THAN_AVAIL, flag);
            List<AbstractProductQuote> quotes = new ArrayList<>();
            CTQ0212GetProductQuotesRequest request = new CTQ0212GetProductQuotesRequest(server, "BP1234", "ACM", "15", flag);
            request.addResponseListener(new ProductQuoteRequestListener() {
                public void productQuoteReceived(ProductQuoteRequestEvent evt) {
                    quotes.add(evt.getProductQuote());
                }

                public void productQuoteComplete(EventObject evt) {
                }
            });
            request.send().waitUntilDone();
            List<String> got = new ArrayList<>();
            for (AbstractProductQuote q : quotes) {
                got.add(q.getWarehouseDesc().trim() + " " + q.getQtyAvailInt());
            }
            assertEquals(List.of("SPRINGFIELD DC 12", "PEORIA STORE 4", "SACRAMENTO DC 8"), got);
        } finally {
            CustomerProfile.dispose();
            server.shutdown();
            stand.stop();
        }
    }

    @Test
    void pnA360ViewFollowsTheFeatureFlagOfTheService(@TempDir Path data) throws Exception {
        Path flags = data.resolve("ld-flags.json");
        Files.writeString(flags, "{\"flagValues\": {\"sd-feature-ecm-3685-pna-360\": true}}");
        HttpStandIn service = new HttpStandIn(0, data.toFile());
        service.start();
        if (LocalSettings.getInstance() == null) {
            LocalSettings.init(new USERProperties() {
                @Override
                public Properties setDefaults(Properties p) {
                    return p;
                }
            }, "test");
        }
        Properties settings = LocalSettings.getInstance().getProperties();
        settings.put("PnA.360.Enable.New", "true");
        settings.put("LaunchDarkly.URL", "http://127.0.0.1:" + service.getPort() + "/ld");
        OSUtils.initOSNameAndVersion();
        try {
            // the contexts of an account-number logon, as the logon screen makes them
            LDFlagMgr.INSTANCE.initAccountNoContext("01000012345", 2010, "01000012345", "010", "SPRINGFIELD DC", true,
                    false, "100 MAIN ST, SPRINGFIELD, IL 62701", null);
            assertTrue(LocalSettings.getInstance().isPnA360());

            Files.writeString(flags, "{\"flagValues\": {\"sd-feature-ecm-3685-pna-360\": false}}");
            long end = System.currentTimeMillis() + 20000;
            while (LocalSettings.getInstance().isPnA360()) {
                assertTrue(System.currentTimeMillis() < end, "the view stayed on with the flag off");
                Thread.sleep(100);
            }
        } finally {
            service.stop();
        }
    }
}
