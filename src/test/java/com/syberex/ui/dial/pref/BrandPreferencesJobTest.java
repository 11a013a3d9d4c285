/*
 * Tests Brand Preferences through PanelBrandPrefs' own requests against a local DCA server, and
 * checks the effect on product quotes. The tables and brand cache load once for the class. Each
 * test then starts a new server, logs on with the second customer account and sets up
 * CustomerProfile, and logOff tears these down in reverse order. preferences() waits for a panel's
 * list request to fill its table model, and a new panel re-reads what the server keeps.
 * quotedBrands() sends a product quote so the first quoted brand shows which preference applied.
 */
package com.syberex.ui.dial.pref;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.syberex.dca.BrandCache;
import com.syberex.dca.Category;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.CustomerInformation;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrand;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrandFactoryImpl;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Properties;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.tables.BuildTables;

/**
 * Brand preferences (Preferences > Brands) through the panel's own requests against the DCA stand-in, logged on as
 * the Peoria customer, whose preferences are: front pads (01024) of any make from SILVERLINE (SLV), then any part at
 * the lowest price.
 */
class BrandPreferencesJobTest {

    private DcaServer stand;
    private Server server;

    @BeforeAll
    static void loadTables(@TempDir Path home) throws Exception {
        System.setProperty("Syberex.Home", home.toString());
        String tables = OSUtils.getClientRootTablesDir();
        BuildTables.build(new File(tables));
        IGTables.initWithDirectory(tables);
        LocalCache.init(tables);
        // The brand cache needs its factory before BrandCache.getInstance().getBrand is called in
        // the tests.
        BrandCache.init(new DialBrandFactoryImpl());
    }

    @BeforeEach
    void logOn() throws Exception {
        // LocalSettings is process-wide, so it is set up only when nothing in this JVM has done so
        // already.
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
        // The account logged on here is the one whose preferences the panels list and change.
        server = new Server("127.0.0.1", stand.getPort(), "01000023456", "GARAGE2", "", "v1", "test", "", false, false);
        server.login();
        DialClientConstants.setServer(server);
        CustomerProfile.init(new CustomerInformation(server, "01000023456"));
    }

    @AfterEach
    void logOff() {
        // The profile is disposed before the server shuts down, reversing the order of logOn.
        CustomerProfile.dispose();
        server.shutdown();
        stand.stop();
    }

    /** The preferences the panel shows once its list request has come back. */
    private static BrandPreferenceTableModel preferences(PanelBrandPrefs panel, int expected) throws Exception {
        BrandPreferenceTableModel model = (BrandPreferenceTableModel) table(panel).getModel();
        // Polls every 50 ms, up to 200 times, until the expected row count is reached. The extra
        // 200 ms lets late rows arrive, so callers still see an overshoot in their own count
        // check; after a timeout the model is returned as it is.
        for (int i = 0; i < 200 && model.getRowCount() < expected; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        return model;
    }

    private static JTable table(Container c) {
        // Returns the first JTable found depth-first, or null when the container holds none.
        for (Component child : c.getComponents()) {
            if (child instanceof JTable) {
                return (JTable) child;
            }
            if (child instanceof Container) {
                JTable t = table((Container) child);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static String row(BrandPreferenceTableModel model, int i) {
        BrandPreference bp = model.getBrandPrefAt(i);
        // Joins make id, category source id and brand id, giving for example "* All|01024|SLV" for
        // the SILVERLINE front-pad rule.
        return bp.getMake().getMakeID() + "|" + bp.getCategory().categorySourceID + "|" + bp.getBrand().getBrandID();
    }

    private List<String> quotedBrands(String part) throws Exception {
        // Brands are kept in the order the quotes arrive, so get(0) is the first quoted brand.
        List<String> brands = new ArrayList<>();
        DialGetProductQuoteRequest request = new DialGetProductQuoteRequest.Builder().server(server).productID(part)
                .quantity("1").buildProductQuoteRequest();
        request.addResponseListener(new ProductQuoteRequestListener() {
            public void productQuoteReceived(ProductQuoteRequestEvent evt) {
                AbstractProductQuote q = evt.getProductQuote();
                brands.add(q.getBrand());
            }

            public void productQuoteComplete(EventObject evt) {
            }
        });
        request.send();
        request.waitUntilDone(20000);
        return brands;
    }

    @Test
    void listAddMoveAndDeleteBrandPreferences() throws Exception {
        PanelBrandPrefs panel = new PanelBrandPrefs(null);
        BrandPreferenceTableModel model = preferences(panel, 2);
        assertEquals(2, model.getRowCount());
        assertEquals("* All|01024|SLV", row(model, 0));
        assertEquals("* All|* All|* Lowest Price", row(model, 1));

        // the quote follows the first preference that fits: SILVERLINE's front pads come first
        assertEquals("SLV", quotedBrands("BP1234").get(0));

        // add "spark plugs (03050) of any make: ACME" at the top
        DialBrand acme = (DialBrand) BrandCache.getInstance().getBrand("ACM");
        // Builds a preference for the 03050 category on the any-make entry, with ACME as the
        // brand.
        BrandPreference plugs = new BrandPreference("", new DCAMake("* All", "*ANY", "", ""),
                new Category(0, "03050", "Spark Plug", "03050", 0), acme);
        // Sent through the panel, so its table model gains the row. The non-blank getPref
        // afterwards shows the preference was given a value when it was added.
        PanelBrandPrefs.AddPreferenceRequest add = panel.new AddPreferenceRequest(-1, PanelBrandPrefs.MOVE_NONE, plugs);
        add.send();
        add.waitUntilDone(20000);
        assertEquals(3, model.getRowCount());
        assertFalse(plugs.getPref().trim().isEmpty());

        // moving the front-pad preference (as the server listed it) below the lowest-price rule keeps its category
        PanelBrandPrefs.DeletePreferenceRequest move = panel.new DeletePreferenceRequest(1, PanelBrandPrefs.MOVE_DOWN);
        move.send();
        move.waitUntilDone(20000);
        Thread.sleep(500);

        // a new panel lists what the server keeps, in the new order
        model = preferences(new PanelBrandPrefs(null), 3);
        assertEquals(3, model.getRowCount());
        assertEquals("* All|03050|ACM", row(model, 0));
        assertEquals("* All|* All|* Lowest Price", row(model, 1));
        assertEquals("* All|01024|SLV", row(model, 2));

        // now the lowest price comes first for front pads, ACME for spark plugs (SLV's are cheaper)
        assertEquals("ACM", quotedBrands("BP1234").get(0));
        assertEquals("ACM", quotedBrands("SP5464").get(0));

        // delete the lowest-price rule: front pads are SILVERLINE's again
        PanelBrandPrefs panel2 = new PanelBrandPrefs(null);
        model = preferences(panel2, 3);
        // In the re-read list, row 1 is the lowest-price rule, and deleting it leaves this panel's
        // model with two rows.
        PanelBrandPrefs.DeletePreferenceRequest delete = panel2.new DeletePreferenceRequest(1, PanelBrandPrefs.MOVE_NONE);
        delete.send();
        delete.waitUntilDone(20000);
        assertEquals(2, model.getRowCount());
        // A fresh panel confirms the server now keeps only two preferences.
        assertEquals(2, preferences(new PanelBrandPrefs(null), 2).getRowCount());
        assertEquals("SLV", quotedBrands("BP1234").get(0));
    }

    @Test
    void aRejectedDeleteDuringAMoveReAddsNothing() throws Exception {
        PanelBrandPrefs panel = new PanelBrandPrefs(null);
        BrandPreferenceTableModel model = preferences(panel, 2);

        // another session deletes the lowest-price rule first, so the server rejects this panel's delete of it
        PanelBrandPrefs other = new PanelBrandPrefs(null);
        preferences(other, 2);
        // The other panel deletes the rule first, so the server no longer holds what this panel
        // still shows at row 1.
        PanelBrandPrefs.DeletePreferenceRequest gone = other.new DeletePreferenceRequest(1, PanelBrandPrefs.MOVE_NONE);
        gone.send();
        gone.waitUntilDone(20000);

        // moving that rule up: its delete fails, so it is not added again
        PanelBrandPrefs.DeletePreferenceRequest move = panel.new DeletePreferenceRequest(1, PanelBrandPrefs.MOVE_UP);
        // The server rejects the move's delete, so waitUntilDone throws ServerException and no
        // re-add follows.
        move.send();
        assertThrows(ServerException.class, () -> move.waitUntilDone(20000));
        Thread.sleep(500);
        // The stale panel still shows two rows, while the server keeps only the one left after the
        // other panel's delete.
        assertEquals(2, model.getRowCount());
        assertEquals(1, preferences(new PanelBrandPrefs(null), 1).getRowCount());
    }
}
