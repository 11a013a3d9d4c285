package com.syberex.ui.dial.pna360;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.BrandCache;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.CustomerInformation;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.PreLogonAccelerator;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.pna.AdditionalProductQuotesDialog;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.ui.dial.speedDIAL;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.request.CTQ0212GetProductQuotesRequest;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrandFactoryImpl;
import com.syberex.ui.shared.launchdarkly.LDFlagMgr;
import com.syberex.ui.shared.util.ACESTables;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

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
    void orderInTheDialogAfterAPartNumberLookup(@TempDir Path home) throws Exception {
        // the installation folder as the start command makes it; the main frame runs in a process of its own, since
        // the program's settings are process-wide
        Path install = Paths.get("001_syberex/src/main/install");
        try (Stream<Path> files = Files.walk(install)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = home.resolve(install.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        Files.writeString(home.resolve("USER.properties"), "\nWCAP.Enable=false\nSocketIO.New.Enable=false\n"
                + "Application.OpenCat=false\nTipOfTheDay.ShowOnStartup_2=false\n", StandardOpenOption.APPEND);
        BuildTables.build(home.resolve("root/tables").toFile());
        DcaServer stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        try {
            ProcessBuilder pb = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "--add-exports", "java.desktop/sun.swing=ALL-UNNAMED", "--add-exports", "java.desktop/sun.print=ALL-UNNAMED",
                    "--add-exports", "java.desktop/java.awt.dnd.peer=ALL-UNNAMED", "--add-opens", "java.base/java.util=ALL-UNNAMED",
                    "-DSyberex.Home=" + home, "-cp", System.getProperty("java.class.path"), OrderFromTheDialog.class.getName(),
                    String.valueOf(stand.getPort()));
            pb.redirectErrorStream(true);
            pb.redirectOutput(home.resolve("order.out").toFile());
            Process p = pb.start();
            assertTrue(p.waitFor(120, TimeUnit.SECONDS), "the order did not end");
            assertEquals(0, p.exitValue(), Files.readString(home.resolve("order.out")));
        } finally {
            stand.stop();
        }
    }

    /**
     * The price screen of the main frame, logged on to the DCA stand-in: BP1234 ACM looked up by part number (no
     * catalog vehicle), 15 asked, the other warehouses' dialog as its link opens it, two warehouses ticked and
     * ordered; exits 0 when the order holds a line from each.
     */
    public static class OrderFromTheDialog {

        public static void main(String[] args) throws Exception {
            PrintStream err = System.err;
            try {
                order(Integer.parseInt(args[0]));
            } catch (Throwable t) {
                t.printStackTrace(err);
                Runtime.getRuntime().halt(1);
            }
            Runtime.getRuntime().halt(0);
        }

        private static void order(int port) throws Exception {
            PrintStream err = System.err;
            new speedDIAL(false);
            System.setErr(err);
            String tables = OSUtils.getClientRootTablesDir();
            IGTables.initWithDirectory(tables);
            LocalCache.init(tables);
            ACESTables.init(tables);
            ACESTables.waitTillAllObjectsRead();
            UserManager.getInstance().setLoginType(UserManager.LoginType.AccountNo);
            Server server = new Server("127.0.0.1", port, "01000012345", "SECRET1", null,
                    LocalSettings.getInstance().getVersionID(), "test", "", false, true, true);
            server.login();
            DialClientConstants.setServer(server);
            SharedConstants.setServer(server);
            CustomerProfile.init(new CustomerInformation(server, server.getUser()));
            UserManager.getInstance().setIsInitialized(true);
            FrameDIAL[] frame = new FrameDIAL[1];
            SwingUtilities.invokeAndWait(() -> {
                PreLogonAccelerator.init();
                frame[0] = new FrameDIAL();
                frame[0].setVisible(true);
            });

            List<AbstractProductQuote> quotes = new ArrayList<>();
            DialGetProductQuoteRequest lookup = new DialGetProductQuoteRequest.Builder().server(server).productID("BP1234")
                    .quantity("15").buildProductQuoteRequest();
            lookup.addResponseListener(new ProductQuoteRequestListener() {
                public void productQuoteReceived(ProductQuoteRequestEvent evt) {
                    quotes.add(evt.getProductQuote());
                }

                public void productQuoteComplete(EventObject evt) {
                }
            });
            lookup.send();
            lookup.waitUntilDone(20000);
            PanelPnAOrder pna = frame[0].getCurrentPnAOrder();
            SwingUtilities.invokeLater(() -> AdditionalWarehouseQuotesHelper.sendCTCTQ0212GetProductQuote(pna, quotes.get(0), 15,
                    false, true));
            AdditionalProductQuotesDialog dialog = waitFor(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof AdditionalProductQuotesDialog && w.isShowing() && all((Container) w, JCheckBox.class).size() == 3) {
                        return (AdditionalProductQuotesDialog) w;
                    }
                }
                return null;
            });
            // Springfield's and Peoria's rows ticked (again if the dialog's opening fills the rows afresh)
            JButton order = waitFor(() -> {
                List<JCheckBox> rows = all(dialog, JCheckBox.class);
                for (JCheckBox row : rows.subList(0, 2)) {
                    if (!row.isSelected()) {
                        row.doClick();
                    }
                }
                for (JButton b : all(dialog, JButton.class)) {
                    if (UIMessages.getString("Order").equals(b.getText()) && b.isEnabled() && rows.get(0).isSelected()
                            && rows.get(1).isSelected()) {
                        return b;
                    }
                }
                return null;
            });
            SwingUtilities.invokeLater(order::doClick);
            // the order opens in a panel of its own
            if (waitFor(() -> {
                PanelPnAOrder shown = frame[0].getCurrentPnAOrder();
                return shown.getOrderEntryPanel() != null && shown.getOrderEntryPanel().getRowCount() == 2 ? shown : null;
            }) == null) {
                throw new AssertionError("no order with the two warehouses' lines");
            }
        }

        private static <T> T waitFor(Callable<T> probe) throws Exception {
            for (int i = 0; i < 200; i++) {
                Object[] found = new Object[1];
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        found[0] = probe.call();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
                if (found[0] != null) {
                    @SuppressWarnings("unchecked")
                    T t = (T) found[0];
                    return t;
                }
                Thread.sleep(100);
            }
            return null;
        }

        private static <T extends Component> List<T> all(Container c, Class<T> type) {
            List<T> found = new ArrayList<>();
            for (Component child : c.getComponents()) {
                if (type.isInstance(child)) {
                    found.add(type.cast(child));
                }
                if (child instanceof Container) {
                    found.addAll(all((Container) child, type));
                }
            }
            return found;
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
