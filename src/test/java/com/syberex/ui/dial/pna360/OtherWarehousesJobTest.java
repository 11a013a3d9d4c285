/*
 * Tests the client's desktop program end to end, each case in a JVM of its own. run() copies the
 * install tree into a temporary home, builds the tables, starts a local DCA server, appends
 * settings to USER.properties and launches one of the nested main classes, and the case passes
 * only if that process exits 0. runWithTheFlagOn also serves a feature-flag file over a local HTTP
 * server and points the client's feature-flag URL at it. Inside the child JVM, the nested mains
 * drive Swing through waitFor, all, named and showing, which poll the component tree on the event
 * thread. Each main ends with Runtime.halt, giving 0 for success and 1 for any Throwable.
 */
package com.syberex.ui.dial.pna360;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.CatalogDialog;
import com.syberex.ui.dial.CustomerInformation;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.FrameLogon;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.PreLogonAccelerator;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.pna.AdditionalProductQuotesDialog;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.ui.dial.speedDIAL;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.CatalogCategoriesTree;
import com.syberex.ui.shared.framecatalog.CatalogPartList;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.util.ACESTables;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.OSUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.http.HttpStandIn;
import stubs.tables.BuildTables;

/**
 * Ordering more of a product than the customer's warehouse has asks the other warehouses (CTQ0212), so the
 * quantity can be split among them. After the logon the PnA360 view comes on with the feature flag the
 * LaunchDarkly service (its stand-in) gives for the logon's contexts.
 */
class OtherWarehousesJobTest {

    @Test
    void orderInTheDialogAfterAPartNumberLookup(@TempDir Path home) throws Exception {
        // No extra settings are added, and OrderFromTheDialog logs on itself instead of going
        // through the logon screen.
        run(home, "", OrderFromTheDialog.class);
    }

    /**
     * Runs the program's class (one of those below) in a process of its own, since the program's settings are
     * process-wide, on the installation folder as the start command makes it, its logon server a DCA stand-in and
     * these settings added; it must exit 0.
     */
    private static void run(Path home, String settings, Class<?> main) throws Exception {
        // This path is relative, so it resolves against the JVM's working directory, which must be
        // the project root.
        Path install = Paths.get("src/main/install");
        try (Stream<Path> files = Files.walk(install)) {
            // Files.walk lists each directory before its contents, so folders are created before
            // files are copied into them; Files.copy would fail on an existing target, which the
            // empty temporary home avoids.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = home.resolve(install.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        // The tables go under root/tables of the copied home, where the child process finds them
        // through its Syberex.Home.
        BuildTables.build(home.resolve("root/tables").toFile());
        DcaServer stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        // later keys win: terms accepted earlier, no tips, catalog or shop-software links at start
        Files.writeString(home.resolve("USER.properties"), "\nFrameLogon.Server=127.0.0.1\nFrameLogon.Port=" + stand.getPort()
                + "\nFrameLogon.tcl=1\nWCAP.Enable=false\nSocketIO.New.Enable=false\nApplication.OpenCat=false"
                + "\nTipOfTheDay.ShowOnStartup_2=false\n" + settings, StandardOpenOption.APPEND);
        try {
            // The child runs on the same Java binary and classpath as the test. The add-exports
            // and add-opens flags grant it access to the listed JDK-internal packages, and the DCA
            // port is its only argument, which the mains read as args[0].
            ProcessBuilder pb = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "--add-exports", "java.desktop/sun.swing=ALL-UNNAMED", "--add-exports", "java.desktop/sun.print=ALL-UNNAMED",
                    "--add-exports", "java.desktop/java.awt.dnd.peer=ALL-UNNAMED", "--add-opens", "java.base/java.util=ALL-UNNAMED",
                    "-DSyberex.Home=" + home, "-cp", System.getProperty("java.class.path"), main.getName(),
                    String.valueOf(stand.getPort()));
            // stdout and stderr are merged into run.out, and its text becomes the failure message
            // when the exit code is not 0.
            pb.redirectErrorStream(true);
            pb.redirectOutput(home.resolve("run.out").toFile());
            Process p = pb.start();
            // The timeout assertion must come first, because exitValue throws while the process is
            // still running.
            assertTrue(p.waitFor(120, TimeUnit.SECONDS), "the program did not end");
            assertEquals(0, p.exitValue(), Files.readString(home.resolve("run.out")));
        } finally {
            // The DCA server is stopped even when the launch or an assertion fails, so its port
            // and threads are released.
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
            // The original stderr is kept before anything runs, so the stack trace still reaches
            // run.out even after the client reassigns System.err.
            PrintStream err = System.err;
            try {
                order(Integer.parseInt(args[0]));
            } catch (Throwable t) {
                t.printStackTrace(err);
                // halt ends the JVM at once, even with live Swing threads and without shutdown
                // hooks, so the exit code is exactly 1 on any failure and 0 otherwise.
                Runtime.getRuntime().halt(1);
            }
            Runtime.getRuntime().halt(0);
        }

        private static void order(int port) throws Exception {
            PrintStream err = System.err;
            new speedDIAL(false);
            // Restores the stderr saved above after the speedDIAL constructor, so the program's
            // output and traces keep going to run.out.
            System.setErr(err);
            // The catalog tables, local cache and ACES tables load from the home's tables folder,
            // and waitTillAllObjectsRead blocks until the ACES data is read, before the frame is
            // built.
            String tables = OSUtils.getClientRootTablesDir();
            IGTables.initWithDirectory(tables);
            LocalCache.init(tables);
            ACESTables.init(tables);
            ACESTables.waitTillAllObjectsRead();
            UserManager.getInstance().setLoginType(UserManager.LoginType.AccountNo);
            // Logs on inside this process, using the port from the command line and the version
            // from LocalSettings. The server is then registered with both DialClientConstants and
            // SharedConstants, and the customer profile and user manager are set up before the
            // frame is created.
            Server server = new Server("127.0.0.1", port, "01000012345", "SECRET1", null,
                    LocalSettings.getInstance().getVersionID(), "test", "", false, true, true);
            server.login();
            DialClientConstants.setServer(server);
            SharedConstants.setServer(server);
            CustomerProfile.init(new CustomerInformation(server, server.getUser()));
            UserManager.getInstance().setIsInitialized(true);
            FrameDIAL[] frame = new FrameDIAL[1];
            // The frame is built and shown on the event thread; the one-element array carries it
            // out of the lambda.
            SwingUtilities.invokeAndWait(() -> {
                PreLogonAccelerator.init();
                frame[0] = new FrameDIAL();
                frame[0].setVisible(true);
            });

            // The listener collects each returned quote; quotes.get(0) below needs at least one to
            // have arrived within the wait.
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
            // invokeLater puts the other-warehouses request on the event thread and returns at
            // once, so this thread goes on to poll for the dialog it opens.
            SwingUtilities.invokeLater(() -> AdditionalWarehouseQuotesHelper.sendCTCTQ0212GetProductQuote(pna, quotes.get(0), 15,
                    false, true));
            // The dialog is taken only once it shows exactly three check boxes, meaning its rows
            // are filled in.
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
                // Each poll ticks the first two rows if they are unticked. It returns the Order
                // button only when the button is enabled and both ticks are still set, so rows
                // that are rebuilt between polls are ticked again.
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
            // The click is queued on the event thread, and the order panel is polled for
            // afterwards.
            SwingUtilities.invokeLater(order::doClick);
            // the order opens in a panel of its own
            if (waitFor(() -> {
                // The current order panel is read again on each poll, because the order opens in a
                // new panel; the check passes once its entry table has two rows, one for each
                // ticked warehouse.
                PanelPnAOrder shown = frame[0].getCurrentPnAOrder();
                return shown.getOrderEntryPanel() != null && shown.getOrderEntryPanel().getRowCount() == 2 ? shown : null;
            }) == null) {
                // waitFor gives null when no poll succeeded, so no panel with two lines appeared
                // in time.
                throw new AssertionError("no order with the two warehouses' lines");
            }
        }
    }

    @Test
    void pnA360ViewComesOnAtLogonWithTheFeatureFlagOfTheService(@TempDir Path home) throws Exception {
        // With the flag served as true and PnA.360.Enable.New set, the order shown after logon is
        // expected to be the PnA360 panel.
        runWithTheFlagOn(home, "", LogOnWithTheFlagOn.class);
    }

    private static void runWithTheFlagOn(Path home, String settings, Class<?> main) throws Exception {
        // The flag file is written into the home folder, which the HTTP server is given to serve
        // from; its single flag is set to true.
        Files.writeString(home.resolve("ld-flags.json"), "{\"flagValues\": {\"sd-feature-ecm-3685-pna-360\": true}}");
        HttpStandIn service = new HttpStandIn(0, home.toFile());
        service.start();
        try {
            // These lines are appended after run's base keys, and later keys win. The colons are
            // escaped because ':' separates key from value in properties files, and each setting
            // line must end in a newline so the next one starts on a line of its own.
            run(home, "PnA.360.Enable.New=true\n" + settings + "LaunchDarkly.URL=http\\://127.0.0.1\\:" + service.getPort()
                    + "/ld\n", main);
        } finally {
            service.stop();
        }
    }

    /**
     * Logged on through logOn(); exits 0 when the main frame's new order shows the PnA360 view.
     */
    public static class LogOnWithTheFlagOn {

        public static void main(String[] args) throws Exception {
            PrintStream err = System.err;
            try {
                // The method reference calls logOn() once, then polls that frame's
                // getCurrentPnAOrder until it is not null.
                PanelPnAOrder shown = waitFor(logOn()::getCurrentPnAOrder);
                if (!(shown instanceof PnA360PriceAvailabilityPanel)) {
                    throw new AssertionError("the new order shows " + shown.getClass().getName());
                }
            } catch (Throwable t) {
                t.printStackTrace(err);
                Runtime.getRuntime().halt(1);
            }
            Runtime.getRuntime().halt(0);
        }

        /**
         * The program's start and logon screen, the customer's account number and password typed and Log On clicked
         * (the password-share warning of a first logon accepted); returns the main frame.
         */
        static FrameDIAL logOn() throws Exception {
            PrintStream err = System.err;
            // The true argument brings up the logon screen, which the next line waits for.
            new speedDIAL(true);
            System.setErr(err);
            FrameLogon logon = waitFor(() -> showing(FrameLogon.class));
            // The fields and button are found by component name, and they are filled and clicked
            // on the event thread.
            SwingUtilities.invokeAndWait(() -> {
                named(logon, JTextComponent.class, "txtCustNum").setText("01000012345");
                named(logon, JTextComponent.class, "pwdPWD").setText("SECRET1");
                named(logon, AbstractButton.class, "btnLogon").doClick();
            });
            // Each poll looks at the first showing dialog. If it has no check box, the result is
            // the main frame once it shows; otherwise the first box is ticked, Accept is queued,
            // and null keeps the poll going.
            return waitFor(() -> {
                JDialog warning = showing(JDialog.class);
                List<JCheckBox> read = warning == null ? List.of() : all(warning, JCheckBox.class);
                if (read.isEmpty()) {
                    return showing(FrameDIAL.class);
                }
                if (!read.get(0).isSelected()) {
                    read.get(0).doClick();
                }
                // The Accept click is queued because the probe already runs inside invokeAndWait
                // on the event thread, so the dialog closes only after the probe returns.
                all(warning, AbstractButton.class).stream().filter(b -> "Accept".equals(b.getText()))
                        .forEach(b -> SwingUtilities.invokeLater(b::doClick));
                return null;
            });
        }
    }

    @Test
    void selectAllInThePnA360CatalogKeepsToTheMaximumOfPartTypes(@TempDir Path home) throws Exception {
        // This limit is smaller than the number of Disc Brake part types in the list, so Ctrl+A
        // exceeds it and brings up the question.
        runWithTheFlagOn(home, "PnA.360.Max.Category=3\n", SelectAllInTheCatalog.class);
    }

    /**
     * Logged on through LogOnWithTheFlagOn.logOn(), the new order's catalog on a 2013 Honda Civic, Ctrl+A in the list of Disc
     * Brake's part types (more than the three allowed) and Cancel in the question about the maximum; exits 0 when none
     * is selected.
     */
    public static class SelectAllInTheCatalog {

        public static void main(String[] args) throws Exception {
            PrintStream err = System.err;
            try {
                PanelPnAOrder pna = waitFor(LogOnWithTheFlagOn.logOn()::getCurrentPnAOrder);
                // Opens the order's catalog on the event thread without waiting, since the catalog
                // dialog is polled for next.
                SwingUtilities.invokeLater(() -> pna.handleCatalogBtn(false));
                CatalogDialog catalog = waitFor(() -> showing(CatalogDialog.class));
                // The catalog is set to the vehicle that IGTables returns for this id.
                SwingUtilities.invokeAndWait(() -> all(catalog, FrameCatalog.class).get(0).setCatalog(IGTables.getIGVehicle("5402"),
                        null, false));
                JTree tree = all(catalog, CatalogCategoriesTree.class).get(0);
                // The exact class check skips subclasses of CatalogPartList and keeps the plain
                // part-type list.
                JList<?> list = all(catalog, CatalogPartList.class).stream().filter(l -> l.getClass() == CatalogPartList.class)
                        .findFirst().get();
                // Brake is selected first, then Disc Brake. For each, the tree row is selected
                // until the list's first entry names the category, and the isRowSelected check
                // stops each poll from selecting the same row again.
                for (String category : List.of("Brake", "Disc Brake")) {
                    waitFor(() -> {
                        if (list.getModel().getSize() > 0 && list.getModel().getElementAt(0).toString().contains(category)) {
                            return true;
                        }
                        for (int row = 0; row < tree.getRowCount(); row++) {
                            if (category.equals(tree.getPathForRow(row).getLastPathComponent().toString())
                                    && !tree.isRowSelected(row)) {
                                tree.setSelectionRow(row);
                            }
                        }
                        return null;
                    });
                }
                // A synthetic Ctrl+A key press is sent straight to the list on the event thread.
                SwingUtilities.invokeLater(() -> list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED,
                        System.currentTimeMillis(), InputEvent.CTRL_MASK, KeyEvent.VK_A, 'a')));
                // The question is recognised only by its exact dialog title.
                JDialog question = waitFor(() -> Stream.of(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()
                        && "Maximum Number of Selection".equals(((JDialog) w).getTitle())).map(JDialog.class::cast)
                        .findFirst().orElse(null));
                SwingUtilities.invokeLater(all(question, AbstractButton.class).stream().filter(b -> "Cancel".equals(b.getText()))
                        .findFirst().get()::doClick);
                // Waits until the question has closed, so the selection check below sees the state
                // after Cancel.
                waitFor(() -> question.isShowing() ? null : true);
                // Reads every part's selected flag on the event thread; any selected part throws,
                // and main turns that into exit code 1.
                SwingUtilities.invokeAndWait(() -> {
                    for (int i = 0; i < list.getModel().getSize(); i++) {
                        if (((DIALPart) list.getModel().getElementAt(i)).isSelected()) {
                            throw new AssertionError("selected after Cancel: " + list.getModel().getElementAt(i));
                        }
                    }
                });
            } catch (Throwable t) {
                t.printStackTrace(err);
                Runtime.getRuntime().halt(1);
            }
            Runtime.getRuntime().halt(0);
        }
    }

    /**
     * Makes up to 200 probes about 100 ms apart, so roughly 20 seconds plus the time probes take,
     * and gives null when none succeeded. Each probe runs on the event thread through
     * invokeAndWait, so the calling thread must not be the event thread. A null result means "not
     * yet", and an exception thrown by a probe ends the wait with an error.
     */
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

    /**
     * Searches depth-first in component order through every nested container; c itself is not
     * included, and the list is empty when nothing matches.
     */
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

    private static <T extends Component> T named(Container c, Class<T> type, String name) {
        // get() throws NoSuchElementException when no component of the type has this name.
        return all(c, type).stream().filter(x -> name.equals(x.getName())).findFirst().get();
    }

    /**
     * Returns the first showing window of the type in Window.getWindows() order, or null when none
     * is showing.
     */
    private static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }
}
