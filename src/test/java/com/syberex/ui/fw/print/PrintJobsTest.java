/*
 * Starts the whole client once for the class and prints from its screens. Setup copies the install
 * tree into a temporary home, builds the tables, starts speedDIAL and a local DcaServer, logs on
 * and shows one FrameDIAL that every test then drives. Each test works on the event thread through
 * onScreen, polls with waitFor until a screen is ready, and hands the screen's Print button to
 * print, which clicks through the print dialog and waits for a new PDF in ~/PDF. The PDF is read
 * back by external tools started through run, so pdfinfo, pdftotext, pdftoppm and tesseract must
 * be on the path. Since the tests share the frame and the folder, a PDF is chosen by a mark it
 * must hold.
 */
package com.syberex.ui.fw.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.dial.CatalogDialog;
import com.syberex.ui.dial.CustomerInformation;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.NavigationTreeNode;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.PanelNavBar;
import com.syberex.ui.dial.PanelOrderEntry;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.PreLogonAccelerator;
import com.syberex.ui.dial.TermsConditionsDialog;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.action.ShowSDTermsAction;
import com.syberex.ui.dial.invoice.PanelInvoice;
import com.syberex.ui.dial.invoice.PanelInvoices;
import com.syberex.ui.dial.returns.AuthorizedReturnsPanel;
import com.syberex.ui.dial.speedDIAL;
import com.syberex.ui.shared.TextFieldSearchButton;
import com.syberex.ui.shared.framecatalog.DialogOverlappingParts;
import com.syberex.ui.shared.framecatalog.vehicle.vin.VINTextFieldSearchButtonComponent;
import com.syberex.ui.shared.framecatalog.vehicle.vin.VehicleSearchByVINDialog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.util.ACESTables;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.OSUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.tables.BuildTables;

/**
 * The invoice list and invoice print, the RMA print, the terms print, the order print and the catalog views' print (by
 * the VIN results and the overlapping parts), and through them the print paths the other prints share (a product's
 * details print as the invoice does, a vehicle diagram as the terms page or the lists): a page printed from the main
 * frame, through the print dialog, to the print service's PDF printer, lands in ~/PDF holding what the screen showed.
 * The lists are drawn by PDFBox, whose printed text reaches the PDF as outlines, so their page is read back by OCR; the
 * other pages by pdftotext.
 */
class PrintJobsTest {

    private static final Path PRINTED = Paths.get(System.getProperty("user.home"), "PDF");

    private static DcaServer stand;
    private static Server server;
    private static FrameDIAL frame;

    @BeforeAll
    static void startTheMainFrame(@TempDir Path home) throws Exception {
        // Files.walk gives a directory before its contents, so each folder is created before any
        // file is copied into it.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/install"))) {
            Path from = Paths.get("src/main/install");
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = home.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        // Appended to the copied USER.properties; the leading newline keeps the first key off the
        // file's last line, and the terms URL points at the copied doc folder so the terms page
        // loads from disk.
        Files.writeString(home.resolve("USER.properties"), "\nWCAP.Enable=false\nSocketIO.New.Enable=false"
                + "\nTipOfTheDay.ShowOnStartup_2=false\nTermsConditions.URL=" + home.resolve("root/doc").toUri() + "\n",
                StandardOpenOption.APPEND);
        System.setProperty("Syberex.Home", home.toString());
        // The tables must exist in the temporary home before speedDIAL starts and the table
        // loaders below read them.
        String tables = OSUtils.getClientRootTablesDir();
        BuildTables.build(new File(tables));
        // Standard output, standard error and the default uncaught-exception handler are saved
        // before speedDIAL(false) and restored after it, so whatever the program sets for itself
        // does not carry over into the tests.
        PrintStream out = System.out;
        PrintStream err = System.err;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        new speedDIAL(false);
        System.setOut(out);
        System.setErr(err);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        IGTables.initWithDirectory(tables);
        LocalCache.init(tables);
        ACESTables.init(tables);
        // Blocks until the vehicle tables are read, so the catalog and VIN screens have their data
        // when a test opens them.
        ACESTables.waitTillAllObjectsRead();

        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        UserManager.getInstance().setLoginType(UserManager.LoginType.AccountNo);
        server = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(), "01000012345",
                "SECRET1", null, LocalSettings.getInstance().getVersionID(), "test", "", false, true, true);
        server.login();
        DialClientConstants.setServer(server);
        SharedConstants.setServer(server);
        CustomerProfile.init(new CustomerInformation(server, server.getUser()));
        UserManager.getInstance().setIsInitialized(true);
        // The frame is built and shown on the event thread, and invokeAndWait keeps the tests from
        // starting before it is visible.
        SwingUtilities.invokeAndWait(() -> {
            PreLogonAccelerator.init();
            frame = new FrameDIAL();
            frame.setVisible(true);
        });
    }

    @AfterAll
    static void stop() throws Exception {
        // Each is checked for null because setup may have failed before creating it.
        if (frame != null) {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
        if (server != null) {
            server.shutdown();
        }
        if (stand != null) {
            stand.stop();
        }
    }

    @Test
    void invoiceListAndInvoicePrintAsShown() throws Exception {
        PanelInvoices invoices = onScreen(() -> {
            frame.getPanelNavBar().navigateTo(PanelNavBar.ntnInvoices);
            return PanelNavBar.getPanelInvoices();
        });
        // the invoices of the last 10 years whose comment holds "PO", chosen as a user does, Enter in the dates box
        onScreen(() -> {
            ((JTextComponent) field(invoices, "txtPO")).setText("PO");
            invoices.cmbDates.setSelectedIndex(6);
            // The Enter key event is handed straight to the combo's key listeners, so the search
            // runs without the combo needing focus.
            KeyEvent enter = new KeyEvent(invoices.cmbDates, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
            for (KeyListener l : invoices.cmbDates.getKeyListeners()) {
                l.keyPressed(enter);
            }
            return null;
        });
        JTable list = invoices.invoicesTable;
        // The search is done when the list shows its four matching invoices.
        waitFor(() -> list.getRowCount() == 4 ? list : null);
        List<String> shown = onScreen(() -> {
            list.selectAll();
            List<String> ids = new ArrayList<>();
            for (int row = 0; row < list.getRowCount(); row++) {
                ids.add(cell(list, row, "Invoice"));
            }
            return ids;
        });
        assertTrue(shown.contains("50100005"), shown.toString());

        // The list prints through PDFBox, so it is read by OCR; the mark is written without spaces
        // because the text is compared with all whitespace removed.
        String page = print(button(invoices, "Print"), PrintJobsTest::ocr, "MAINSTREETAUTOREPAIR");
        for (String id : shown) {
            assertTrue(page.contains(id), id + " not in the printed list: " + page);
        }

        // the invoice 50100005, opened from the list
        onScreen(() -> {
            for (int row = 0; row < list.getRowCount(); row++) {
                if (cell(list, row, "Invoice").equals("50100005")) {
                    list.setRowSelectionInterval(row, row);
                }
            }
            button(invoices, "Open").doClick();
            return null;
        });
        // The opened invoice appears as the first child of the invoices node; until it does, the
        // probe returns null and waitFor tries again.
        PanelInvoice invoice = waitFor(() -> PanelNavBar.ntnInvoices.getChildCount() == 0 ? null
                : (PanelInvoice) ((NavigationTreeNode) PanelNavBar.ntnInvoices.getFirstChild()).getViewPanel());
        // The lines table is told apart from the invoice's other tables by having more than eight
        // columns.
        JTable lines = find(invoice, JTable.class, t -> t.getColumnCount() > 8);
        waitFor(() -> lines.getRowCount() == 4 ? lines : null);
        List<String> products = onScreen(() -> {
            List<String> ids = new ArrayList<>();
            for (int row = 0; row < lines.getRowCount(); row++) {
                ids.add(cell(lines, row, "Product #"));
            }
            return ids;
        });
        assertEquals(List.of("BAT65", "WP6620", "TH1195", "IC1180"), products);

        page = print(button(invoice, "Print"), PrintJobsTest::text, "50100005");
        for (String id : products) {
            assertTrue(page.contains(id), id + " not on the printed invoice: " + page);
        }
        // the last column's heading, as the screen shows it
        assertTrue(page.contains("Vehicle/Notes"), page);
        assertTrue(page.contains("459.53"), page);
    }

    @Test
    void anRmaPrintsWithItsReason() throws Exception {
        AuthorizedReturnsPanel returns = onScreen(() -> {
            frame.getPanelNavBar().navigateTo(PanelNavBar.ntnReturns);
            return PanelNavBar.getPanelReturns().getPanelOutStandingReturns();
        });
        // The first table in the outstanding returns panel is the RMA list.
        JTable rmas = find(returns, JTable.class, t -> true);
        waitFor(() -> rmas.getRowCount() > 0 ? rmas : null);
        String reason = onScreen(() -> {
            rmas.setRowSelectionInterval(0, 0);
            return cell(rmas, 0, "Reason");
        });
        assertEquals("Wrong part ordered", reason);

        String page = print(button(returns, "Print"), PrintJobsTest::ocr, "69000001");
        // the reason wraps in its column: "Wrong part" over "ordered"
        assertTrue(page.contains("Wrongpart"), page);
        assertTrue(page.contains("50100001"), page);
    }

    @Test
    void theTermsPagePrints() throws Exception {
        // invokeLater, not invokeAndWait, so the test thread is not held if the action opens a
        // modal dialog; the same holds for every click and action started this way below.
        SwingUtilities.invokeLater(() -> new ShowSDTermsAction(frame).actionPerformed(null));
        TermsConditionsDialog terms = waitFor(() -> showing(TermsConditionsDialog.class));
        // Waits until some text component in the dialog has content, which means the terms page
        // has loaded.
        Document shown = waitFor(() -> find(terms, JTextComponent.class, t -> t.getDocument().getLength() > 0)).getDocument();
        assertTrue(shown.getText(0, shown.getLength()).contains("terms and conditions of use"));

        // text() strips all whitespace, so both the mark and the heading checked below are written
        // without spaces.
        String page = print(button(terms, "Print"), PrintJobsTest::text, "termsandconditionsofuse");
        assertTrue(page.contains("TermsandConditions"), page);
        onScreen(() -> {
            terms.dispose();
            return null;
        });
    }

    @Test
    void anOrderPrintsItsLinesAndTotal() throws Exception {
        // the order 10000001 of the order history, opened on the order screen with its lines and subtotal
        onScreen(() -> {
            // Loads the order history; getOrder keeps returning null until the order has arrived,
            // which waitFor below relies on.
            PanelNavBar.getPanelOrderHistory().getOrders(false);
            return null;
        });
        Order saved = waitFor(() -> PanelNavBar.getPanelOrderHistory().getOrder("10000001"));
        onScreen(() -> {
            PanelNavBar.getPanelOrderHistory().getOrderLines(saved);
            return null;
        });
        // Opening the order lines switches the frame to that order's screen; it is ready once it
        // shows order 10000001 with all three lines.
        PanelOrderEntry entry = waitFor(() -> {
            PanelPnAOrder shown = frame.getCurrentPnAOrder();
            PanelOrderEntry e = shown == null || !shown.isShowing() ? null : shown.getOrderEntryPanel();
            return e != null && "10000001".equals(e.getOrder().getOrderNumber()) && e.getRowCount() == 3 ? e : null;
        });
        JTable lines = find(entry, JTable.class, t -> t.getRowCount() == 3);
        List<String> products = onScreen(() -> {
            List<String> ids = new ArrayList<>();
            for (int row = 0; row < lines.getRowCount(); row++) {
                ids.add(cell(lines, row, "Product"));
            }
            return ids;
        });
        assertEquals(List.of("BP1234", "BR2201", "CAT5500"), products);
        // The subtotal label is a private field, read by reflection so the printed page can be
        // compared with what the screen shows.
        String total = onScreen(() -> ((JLabel) field(entry, "lblTotalValue")).getText());

        String page = print(button(entry, "Print"), PrintJobsTest::text, "10000001");
        for (String id : products) {
            assertTrue(page.contains(id), id + " not on the printed order: " + page);
        }
        assertTrue(page.contains(total), total + " not on the printed order: " + page);
    }

    @Test
    void theVinResultsPrint() throws Exception {
        // the catalog of a new order, and a VIN of two candidate vehicles typed into its vehicle bar
        onScreen(() -> {
            frame.getPanelNavBar().selectNewOrdersTreeNode();
            return null;
        });
        PanelPnAOrder pna = waitFor(() -> {
            PanelPnAOrder p = frame.getCurrentPnAOrder();
            // A new order's screen has no order entry panel yet, which tells it apart from a saved
            // order's screen.
            return p != null && p.isShowing() && p.getOrderEntryPanel() == null ? p : null;
        });
        SwingUtilities.invokeLater(() -> pna.handleCatalogBtn(false));
        CatalogDialog catalog = waitFor(() -> showing(CatalogDialog.class));
        TextFieldSearchButton vin = waitFor(() -> {
            VINTextFieldSearchButtonComponent bar = find(catalog, VINTextFieldSearchButtonComponent.class, c -> c.isShowing());
            return bar == null ? null : find(bar, TextFieldSearchButton.class, t -> true);
        });
        SwingUtilities.invokeLater(() -> {
            vin.setText("2HGFB2F8XDH000002");
            // Fires the field's action listeners as pressing Enter would, starting the VIN lookup.
            vin.postActionEvent();
        });
        VehicleSearchByVINDialog results = waitFor(() -> showing(VehicleSearchByVINDialog.class));
        JTable vehicles = waitFor(() -> find(results, JTable.class, t -> t.getRowCount() > 0));
        List<String> models = onScreen(() -> {
            List<String> shown = new ArrayList<>();
            for (int row = 0; row < vehicles.getRowCount(); row++) {
                shown.add(cell(vehicles, row, "Model"));
            }
            return shown;
        });
        assertEquals(List.of("Civic", "Civic EX, L4 1.8L, GAS", "Civic LX, L4 1.8L, GAS"), models);

        String page = print(button(results, "Print"), PrintJobsTest::ocr, "2HGFB2F8XDH000002");
        for (String model : models) {
            // OCR text has all whitespace removed, so each model name is compared without its
            // spaces.
            assertTrue(page.contains(model.replaceAll("\\s", "")), model + " not on the printed results: " + page);
        }
        onScreen(() -> {
            results.dispose();
            catalog.dispose();
            return null;
        });
    }

    @Test
    void theMatchingProductNumbersPrintWhole() throws Exception {
        // X100 typed on the price screen is a number of two categories: the matching product numbers are shown
        onScreen(() -> {
            frame.getPanelNavBar().selectNewOrdersTreeNode();
            return null;
        });
        PanelPnAOrder pna = waitFor(() -> {
            PanelPnAOrder p = frame.getCurrentPnAOrder();
            return p != null && p.isShowing() && p.getOrderEntryPanel() == null ? p : null;
        });
        SwingUtilities.invokeLater(() -> pna.performGetProductQuote("X100", false));
        DialogOverlappingParts matching = waitFor(() -> showing(DialogOverlappingParts.class));
        JTable parts = waitFor(() -> find(matching, JTable.class, t -> t.getRowCount() == 2));
        List<String> descriptions = onScreen(() -> List.of(cell(parts, 0, "Description"), cell(parts, 1, "Description")));
        // Compared as sets because the order of the two rows is not fixed.
        assertEquals(Set.of("HEATER HOSE 5/8 IN", "RELAY 12V 40 AMP"), Set.copyOf(descriptions));

        // the last of the five columns prints whole, inside the page
        String page = print(button(matching, "Print"), PrintJobsTest::layout, "X100");
        for (String description : descriptions) {
            assertTrue(page.contains(description), description + " not on the printed list: " + page);
        }
        onScreen(() -> {
            matching.dispose();
            return null;
        });
    }

    /**
     * Presses the screen's Print button, then Print in the print dialog, and returns the text of the PDF file the
     * job left in ~/PDF, as the reader gives it, the first new one that holds {@code mark} (whitespace aside).
     */
    private static String print(AbstractButton printButton, Function<Path, String> reader, String mark) throws Exception {
        // Created first so pdfs() can list the folder on a machine where it does not exist yet.
        Files.createDirectories(PRINTED);
        // Only files absent from this snapshot count; each one checked is added to it, so no PDF
        // is read twice.
        Set<Path> before = pdfs();
        SwingUtilities.invokeLater(printButton::doClick);
        Window dialog = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // The print dialog is found by its JDK class name, since the code that opens it
                // holds no reference to it.
                if (w.isShowing() && w.getClass().getName().equals("sun.print.ServiceDialog")) {
                    return w;
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(() -> button(dialog, "Print").doClick());
        List<String> seen = new ArrayList<>();
        // Polls every 250 ms for up to 60 s; new PDFs that lack the mark, such as those from other
        // print jobs, are kept and listed in the failure message.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            for (Path pdf : pdfs()) {
                if (!before.contains(pdf) && complete(pdf)) {
                    before.add(pdf);
                    String text = reader.apply(pdf);
                    if (text.replaceAll("\\s", "").contains(mark)) {
                        return text;
                    }
                    seen.add(pdf + ": " + text);
                }
            }
            Thread.sleep(250);
        }
        throw new AssertionError("no PDF holding " + mark + " in " + PRINTED + "; new ones: " + seen);
    }

    /**
     * Only .pdf files directly in ~/PDF are listed, not those in subfolders.
     */
    private static Set<Path> pdfs() throws Exception {
        try (Stream<Path> files = Files.list(PRINTED)) {
            return files.filter(p -> p.toString().endsWith(".pdf")).collect(Collectors.toSet());
        }
    }

    /** cups-pdf writes the file while the job runs: the file is done when pdfinfo can read it. */
    private static boolean complete(Path pdf) {
        // The error output of pdfinfo is discarded by run, so a file it cannot read yet gives no
        // "Pages:" line and is tried again on the next poll.
        return run("pdfinfo", pdf.toString()).contains("Pages:");
    }

    private static String text(Path pdf) {
        // All whitespace is removed, which is why callers pass marks and expected text without
        // spaces.
        return run("pdftotext", pdf.toString(), "-").replaceAll("\\s", "");
    }

    /** The text as laid out on the page, spaces kept. */
    private static String layout(Path pdf) {
        return run("pdftotext", "-layout", pdf.toString(), "-");
    }

    /**
     * Only the first page is read: it is rendered as a 200 dpi grey PNG and passed to tesseract
     * with automatic page segmentation.
     */
    private static String ocr(Path pdf) {
        try {
            Path image = Files.createTempFile("printed", ".png");
            // pdftoppm with -singlefile adds ".png" to the name it is given, so the temp file's
            // name without its last four characters makes it write over that same file.
            String base = image.toString().substring(0, image.toString().length() - 4);
            run("pdftoppm", "-r", "200", "-gray", "-png", "-singlefile", "-f", "1", "-l", "1", pdf.toString(), base);
            String text = run("tesseract", image.toString(), "-", "--psm", "1");
            Files.delete(image);
            return text.replaceAll("\\s", "");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Standard output is read to its end before waiting, so a long output cannot fill the pipe and
     * stall the process; error output is discarded.
     */
    private static String run(String... command) {
        try {
            Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor(60, TimeUnit.SECONDS);
            return out;
        } catch (Exception e) {
            throw new AssertionError(String.join(" ", command) + " could not run", e);
        }
    }

    /**
     * Looks the column up by its heading in the table's view order and returns the value as
     * trimmed text, "null" for a null cell; a missing heading fails the test.
     */
    private static String cell(JTable table, int row, String heading) {
        for (int col = 0; col < table.getColumnCount(); col++) {
            if (heading.equals(table.getColumnName(col))) {
                return String.valueOf(table.getValueAt(row, col)).trim();
            }
        }
        throw new AssertionError("no column " + heading);
    }

    /**
     * Only fields declared on the object's own class are found, not those inherited from a
     * superclass.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Returns the first showing button whose text matches exactly, or null.
     */
    private static AbstractButton button(Container c, String text) {
        return find(c, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
    }

    /**
     * Depth-first search that checks each child before its descendants and returns the first
     * component of the type that passes the test, or null.
     */
    private static <T extends Component> T find(Container c, Class<T> type, java.util.function.Predicate<T> test) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type, test);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first showing window of the type among all the program's windows, or null.
     */
    private static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T onScreen(Callable<T> step) throws Exception {
        Object[] result = new Object[1];
        Exception[] failed = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = step.call();
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        if (failed[0] != null) {
            throw failed[0];
        }
        return (T) result[0];
    }

    /**
     * 300 tries with a 100 ms pause make roughly the 30 s in the message, plus the time the probes
     * take on the event thread.
     */
    private static <T> T waitFor(Callable<T> probe) throws Exception {
        for (int i = 0; i < 300; i++) {
            T found = onScreen(probe);
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the screen did not get there in 30 s");
    }
}
