package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0201;
import com.syberex.dca.request.CTR0361;
import com.syberex.ui.dial.acl.DialPrivilege;
import com.syberex.ui.dial.action.DialActionPrivileges;
import com.syberex.ui.dial.action.ViewInvoicesAction;
import com.syberex.ui.dial.incentive.PanelPromo;
import com.syberex.ui.dial.orderhistory.PanelOrderHistory;
import com.syberex.ui.dial.pna.ProductQuoteTable;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.dial.tipoftheday.TipOfTheDayDialog;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.LocalSettingsUtil;
import com.syberex.ui.shared.event.CatalogPnA30SelectionEvent;
import com.syberex.ui.shared.framecatalog.CatalogCategoriesTree;
import com.syberex.ui.shared.framecatalog.CatalogPartList;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.request.pna360.ApplicationPnAResult;
import com.syberex.ui.shared.request.pna360.SharedApplicationPnARequest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLEditorKit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.contact.ContactData;
import stubs.contact.ContactServiceServer;
import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.http.HttpStandIn;
import stubs.mail.MailServer;
import stubs.tables.BuildTables;

/**
 * The main frame after the program's start and logon, against the DCA, contact-service, HTTP and mail stand-ins: a
 * supplier's drop-ship part ordered with the address it goes to; the catalog opened from the new order, a vehicle's
 * part types, and the PnA360 view's prices of one, and opened on the vehicle of an order of the history; Price on the
 * nav bar's promotion showing it in the promotion panel; Help > Contact Sales, Support, Tip of the Day, Report a
 * Problem (and the report an out-of-memory error brings up); the Links and Help pages in the browser; View > Hide Price
 * Column; the Shop Software and Images preferences saved and shown again; a sales associate's remembered password
 * taking him to another DCA port; the upgrade notice a workstation on Java 17 gets after logon; Server > Logon Again as
 * another account, then Server > Exit, after which the installation holds the logon history and the quote table's
 * column layout. Those that end the program run it in a process of its own.
 * A menu action once disposed is left alone by a later update of the menus.
 */
class MainFrameJobsTest {

    @TempDir
    static Path tmp;
    private static Path home;
    private static DcaServer dca;
    private static ContactServiceServer contact;
    private static HttpStandIn http;
    private static MailServer mail;
    private static FrameDIAL frame;

    @BeforeAll
    static void startAndLogOn() throws Exception {
        dca = new DcaServer(0, DcaData.load(null));
        dca.start();
        contact = new ContactServiceServer(0, ContactData.load(tmp.resolve("contact").toFile()));
        contact.start();
        http = new HttpStandIn(0, null);
        http.start();
        mail = new MailServer(0, 0, null);
        mail.start();
        home = install(tmp.resolve("home"));
        System.setProperty("Syberex.Home", home.toString());
        frame = logOn("01000012345", "SECRET1");
    }

    @AfterAll
    static void stop() throws Exception {
        SmsManager.getInstance().stopWCAPEP();
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        DialClientConstants.getServer().shutdown();
        http.stop();
        mail.stop();
        contact.stop();
        dca.stop();
    }

    /** The installation folder as the start command makes it, its settings pointing at this test's stand-ins. */
    private static Path install(Path to) throws Exception {
        Path install = Paths.get("src/main/install");
        try (Stream<Path> files = Files.walk(install)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, to.resolve(install.relativize(p).toString()));
            }
        }
        BuildTables.build(to.resolve("root/tables").toFile());
        // later keys win: terms accepted earlier, no tips or catalog at start, the shop software link off, the DCA
        // stand-in as the supplier's drop-ship server
        String web = "http\\://127.0.0.1\\:" + http.getPort();
        Files.writeString(to.resolve("USER.properties"), "\nFrameLogon.Server=127.0.0.1\nFrameLogon.Port=" + dca.getPort()
                + "\nContact.Service.HostName=127.0.0.1\nContact.Service.Port=" + contact.getPort() + "\nREST.Host=" + web
                + "\nFrameLogon.Image=" + web + "\nPromo.Main.URL=" + web + "/sd-promo/\nPromo.Nav.URL=" + web + "/sd-menu/"
                + "\nGP.Catalog.Host=127.0.0.1\nGP.Catalog.Port=" + http.getPort() + "\nSVG.Image.HostName=127.0.0.1\nSVG.Image.Port="
                + http.getPort() + "\nMail.Provider.Host=127.0.0.1\nMail.Provider.Port=" + mail.getImapPort()
                + "\nMail.Outbound.Host=127.0.0.1\nMail.Outbound.Port=" + mail.getSmtpPort()
                + "\nTermsConditions.URL=" + to.resolve("root/doc").toUri() + "\nBrowser.Command="
                + new File("stubs/bin/browser").getAbsolutePath() + "\nFrameLogon.tcl=1\nTipOfTheDay.ShowOnStartup_2=false"
                + "\nApplication.OpenCat=false\nWCAP.Enable=false\nSocketIO.New.Enable=false"
                + "\nDropShip.Server=127.0.0.1\n", StandardOpenOption.APPEND);
        // the program restarts itself through this file of the installation
        Files.writeString(to.resolve("speedDIAL"), "#!/bin/sh\necho restarted > \"$(dirname \"$0\")/restarted\"\n");
        to.resolve("speedDIAL").toFile().setExecutable(true);
        return to;
    }

    /** The program's start and logon as a user goes through them, up to the main frame. */
    private static FrameDIAL logOn(String user, String password) throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        new speedDIAL(true);
        System.setOut(out);
        System.setErr(err);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return logOnScreen(null, user, password);
    }

    /** The logon screen filled in and Log On clicked, up to a main frame other than the one given. */
    private static FrameDIAL logOnScreen(FrameDIAL old, String user, String password) throws Exception {
        FrameLogon logon = waitFor(() -> showing(FrameLogon.class, w -> true));
        SwingUtilities.invokeAndWait(() -> {
            find(logon, JTextComponent.class, c -> "txtCustNum".equals(c.getName())).setText(user);
            find(logon, JTextComponent.class, c -> "pwdPWD".equals(c.getName())).setText(password);
            find(logon, AbstractButton.class, c -> "btnLogon".equals(c.getName())).doClick();
        });
        return mainFrame(old);
    }

    /** Waits for a main frame other than the one given; the first logon of an account here shows the password-share warning. */
    private static FrameDIAL mainFrame(FrameDIAL old) throws Exception {
        return waitFor(() -> {
            JDialog warning = showing(JDialog.class, d -> find(d, JCheckBox.class, c -> true) != null);
            if (warning != null) {
                JCheckBox read = find(warning, JCheckBox.class, c -> true);
                if (!read.isSelected()) {
                    read.doClick();
                }
                SwingUtilities.invokeLater(find(warning, AbstractButton.class, c -> "Accept".equals(c.getText()))::doClick);
                return null;
            }
            return showing(FrameDIAL.class, w -> w != old);
        });
    }

    @Test
    void aDropShipOrderTakesTheAddressItIsDeliveredTo() throws Exception {
        PanelPnAOrder pna = find(frame, PanelPnAOrder.class, p -> true);
        JTable quotes = find(pna, ProductQuoteTable.class, t -> true);
        // the part number typed and priced, its quote ordered
        SwingUtilities.invokeAndWait(() -> pna.performGetProductQuote("CAT5500", false));
        waitFor(() -> quotes.getRowCount() > 1);
        // row 0 heads its delivery group (the supplier's stock: Extended Network), the quote below it
        SwingUtilities.invokeLater(() -> pna.orderBySelectedRowNumber(1, false));
        // shipped by the supplier, and oversized: both confirmed
        click(waitFor(() -> showing(JDialog.class, d -> text(d).contains("Shipped by supplier"))), "Confirm");
        click(waitFor(() -> showing(JDialog.class, d -> text(d).contains("This product is oversized"))), "Confirm");
        DialogDropShipAddress dialog = waitFor(() -> showing(DialogDropShipAddress.class, w -> true));
        String[] address = {"ANN LEE", "12 ELM ST", "", "DECATUR", "IL", ""};
        fill(dialog, address);
        // the mistake: no zip; the server says what it needs and the dialog stays
        click(dialog, "OK");
        waitFor(() -> text(dialog).contains("Name, address, city, state and zip are needed"));
        address[5] = "62521";
        fill(dialog, address);
        click(dialog, "OK");
        waitFor(() -> !dialog.isShowing());

        // the order, opened again, is delivered there
        DIALOrderHeader header = new DIALOrderHeader();
        header.setOrderNumber(pna.getOrderEntryPanel().getOrder().getOrderNumber());
        Order again = new Order(header);
        com.syberex.ui.dial.request.GetOrderLinesRequest read = new com.syberex.ui.dial.request.GetOrderLinesRequest(
                DialClientConstants.getServer(), again.getOrderNumber(), true, false, again);
        read.send();
        read.waitUntilDone(20000);
        assertEquals("CAT5500", again.getLines().get(0).getProduct().trim());
        com.syberex.dca.CustomerAddress to = again.getCustDropShipTo();
        assertEquals("ANN LEE|12 ELM ST|DECATUR|IL|62521",
                String.join("|", to.getName(), to.getAdd1(), to.getCity(), to.getState(), to.getPostalCode()));
    }

    private static void fill(Container c, String[] values) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = new ArrayList<>();
            collect(c, fields);
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
        });
    }

    private static void collect(Container c, List<JTextField> out) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) {
                out.add((JTextField) child);
            } else if (child instanceof Container) {
                collect((Container) child, out);
            }
        }
    }

    @Test
    void theCatalogOpensForTheNewOrderAndItsPnA360ViewPricesAPartType() throws Exception {
        PanelPnAOrder pna = find(frame, PanelPnAOrder.class, p -> true);
        SwingUtilities.invokeLater(() -> pna.handleCatalogBtn(false));
        CatalogDialog catalog = waitFor(() -> showing(CatalogDialog.class, w -> true));
        FrameCatalog vehicleCatalog = find(catalog, FrameCatalog.class, c -> true);
        // a vehicle chosen (as the shop software hands one over): its categories and their part types
        SwingUtilities.invokeAndWait(() -> vehicleCatalog.setCatalog(IGTables.getIGVehicle("5402"), null, false));
        waitFor(() -> text(catalog).contains("2013 Honda Civic"));
        JTree categories = find(catalog, CatalogCategoriesTree.class, t -> true);
        JList<?> partTypes = find(catalog, CatalogPartList.class, l -> l.getClass() == CatalogPartList.class);
        // the top-level category, then its subcategory, and in the list of its part types Alternator
        select(categories, partTypes, "Engine Electrical");
        select(categories, partTypes, "Charging and Starting");
        waitFor(() -> {
            for (int i = 0; i < partTypes.getModel().getSize(); i++) {
                if (partTypes.getModel().getElementAt(i).toString().startsWith("02110 Alternator ")) {
                    partTypes.setSelectedIndex(i);
                    return true;
                }
            }
            return false;
        });

        // the PnA360 view prices the alternators that fit the vehicle (CTQ0360), as the list's entry for them asks;
        // two fit, told apart by the engine, each in three brands
        DIALPart alternator = new DIALPart(new DIALPartKey("2002", "200", "2002/0"), "Alternator", 0, "2002", 6,
                IGTables.newPartPosition("0"));
        ApplicationPnAResult both = pnA360(vehicleCatalog, alternator, " ");
        List<String> engines = new ArrayList<>();
        both.getCTR0361MapRestrictions().values().forEach(l -> l.forEach(r -> engines.add(r.getTrimValue(CTR0361.RESTRICTION_VALUE_DESCRIPTION))));
        assertEquals(List.of("L4 1.8L", "L4 2.4L"), engines);
        Set<String> brands = new TreeSet<>();
        both.getCTR201MapProductQuotes().forEach(q -> brands.add(q.getTrimValue(CTR0201.BRAND_DESCRIPTION)));
        assertEquals("[ACME MOTOR PARTS, REDLINE DYNAMICS, SUPPLIER DIRECT SHIP]", brands.toString());
        assertEquals(6, both.getCTR201MapProductQuotes().size());
        // the engine chosen, one is left
        ApplicationPnAResult one = pnA360(vehicleCatalog, alternator, "EngineBase:101| ");
        assertEquals(Set.of("00000001014"), one.getCTR0360MapApps().keySet());
        assertEquals(3, one.getCTR201MapProductQuotes().size());

        SwingUtilities.invokeAndWait(catalog::dispose);

        // an order of the history with a vehicle (10000001, a 2013 Honda Civic), opened: at its first opening the catalog
        // comes up on that vehicle
        PanelOrderHistory history = PanelNavBar.getPanelOrderHistory();
        SwingUtilities.invokeAndWait(() -> history.getOrders(false));
        Order civic = waitFor(() -> history.getOrder("10000001"));
        SwingUtilities.invokeAndWait(() -> history.getOrderLines(civic));
        PanelPnAOrder opened = waitFor(() -> {
            PanelPnAOrder shown = frame.getCurrentPnAOrder();
            return shown != null && shown != pna && shown.isShowing() && shown.getOrderEntryPanel() != null ? shown : null;
        });
        SwingUtilities.invokeLater(() -> opened.handleCatalogBtn(true));
        waitFor(() -> opened.frmCatalog != null && opened.frmCatalog.isShowing() && text(opened.frmCatalog).contains("2013 Honda Civic"));
        SwingUtilities.invokeAndWait(() -> {
            CatalogDialog.getInstance().dispose();
            frame.getPanelNavBar().removeOrder("10000001");
        });
    }

    private static ApplicationPnAResult pnA360(FrameCatalog catalog, DIALPart part, String attributes) throws Exception {
        BlockingQueue<ApplicationPnAResult> priced = new LinkedBlockingQueue<>();
        EventObserver observer = e -> priced.add(((CatalogPnA30SelectionEvent) e).getAppPnAResult());
        EventManager.getInstance().addListener(observer, CatalogPnA30SelectionEvent.class);
        new SharedApplicationPnARequest(DialClientConstants.getServer(), catalog, part, "5402", part.getCatIDPrefix(), "0",
                attributes, "ST", false, "").send();
        ApplicationPnAResult result = priced.poll(20, TimeUnit.SECONDS);
        EventManager.getInstance().removeListener(observer, CatalogPnA30SelectionEvent.class);
        return result;
    }

    /** Chooses a category of the tree (again, while the catalog still resets it) until the list shows its heading. */
    private static void select(JTree tree, JList<?> list, String category) throws Exception {
        waitFor(() -> {
            if (list.getModel().getSize() > 0 && list.getModel().getElementAt(0).toString().contains(category)) {
                return true;
            }
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (category.equals(tree.getPathForRow(row).getLastPathComponent().toString()) && !tree.isRowSelected(row)) {
                    tree.setSelectionRow(row);
                }
            }
            return false;
        });
    }

    @Test
    void priceOnTheNavBarsPromotionShowsThatPromotionInThePromotionPanel() throws Exception {
        // the nav bar's promotion (the first of the stand-in's) and its Price link
        NavBarPromoHTMLPanel nav = waitFor(() -> find(frame, NavBarPromoHTMLPanel.class, p -> shown(p).contains("Brake Pad Savings")));
        // clicked, as the pane's own link controller passes a click on
        SwingUtilities.invokeAndWait(() -> new HTMLEditorKit.LinkController() {
            {
                activateLink(shown(nav).indexOf("Price"), nav);
            }
        });
        waitFor(() -> {
            JEditorPane promo = find(find(frame.getCurrentPnAOrder(), PanelPromo.class, p -> true), JEditorPane.class, p -> true);
            return promo != null && shown(promo).contains("Brake Pad Savings") && !shown(promo).contains("Oil Change Season");
        });
    }

    private static String shown(JEditorPane pane) {
        try {
            return pane.getDocument().getText(0, pane.getDocument().getLength());
        } catch (javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void contactSalesShowsTheCustomersRep() throws Exception {
        choose("Help", "Contact Sales...");
        JDialog dialog = waitFor(() -> showing(DialogSalesContact.class, w -> true));
        String shown = text(dialog);
        assertTrue(shown.contains("PAT JONES") && shown.contains("217-555-0100"), shown);
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    void supportShowsTheConnectionAndVersion() throws Exception {
        choose("Help", "Support");
        JDialog dialog = waitFor(() -> showing(DialogAboutBox.class, w -> true));
        String shown = text(dialog);
        assertTrue(shown.contains("Connection ID: " + DialClientConstants.getServer().getServerProperties().getConnectionID()), shown);
        assertTrue(shown.contains("Version sDevBuild"), shown);
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    void tipOfTheDayShowsTheInstalledTipsInTurn() throws Exception {
        choose("Help", "Tip of the Day...");
        JDialog dialog = waitFor(() -> showing(TipOfTheDayDialog.class, w -> true));
        String first = waitFor(() -> text(dialog).contains("Tip of the Day") ? text(dialog) : null);
        assertTrue(first.contains("Alt+C opens the catalog"), first);
        click(dialog, "Next Tip");
        waitFor(() -> text(dialog).contains("Ctrl+H hides or shows the price column"));
        click(dialog, "Previous Tip");
        waitFor(() -> text(dialog).contains("Alt+C opens the catalog"));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    void aReportedProblemBecomesACase() throws Exception {
        choose("Help", "Report a Problem...");
        JDialog dialog = waitFor(() -> showing(DIALReportProblemDialog.class, w -> true));
        int before = contact.getCases().size();
        describe(dialog, "Send", "it froze when I priced BP1234");
        ContactServiceServer.Case reported = waitFor(() -> contact.getCases().size() > before ? contact.getCases().get(before) : null);
        assertEquals("Manual - Customer Reported", reported.fields.get("subject"));
        assertEquals("it froze when I priced BP1234", reported.fields.get("description"));
        assertEquals("01000012345", reported.fields.get("customerNumber"));
        assertEquals('P', reported.attachment[0], "a zip of the screen and the installation's files");
    }

    /** Describes the problem, first too shortly (the mistake: Send stays off), and sends it. */
    private static void describe(JDialog dialog, String button, String description) throws Exception {
        JTextComponent text = find(dialog, JTextComponent.class, c -> c.isEditable());
        AbstractButton send = find(dialog, AbstractButton.class, c -> button.equals(c.getText()));
        SwingUtilities.invokeAndWait(() -> text.setText("it froze."));
        assertFalse(send.isEnabled());
        SwingUtilities.invokeAndWait(() -> text.setText(description));
        assertTrue(send.isEnabled());
        SwingUtilities.invokeLater(send::doClick);
    }

    @Test
    void anOutOfMemoryErrorIsReportedAndTheProgramRestarts() throws Exception {
        Path other = install(tmp.resolve("oom"));
        assertEquals(0, runProgram(other, "oom"));
        ContactServiceServer.Case reported = contact.getCases().get(contact.getCases().size() - 1);
        assertEquals("Exception - Customer Reported", reported.fields.get("subject"));
        assertEquals("the order screen ran out of memory", reported.fields.get("description"));
        assertTrue(Files.exists(other.resolve("restarted")));
    }

    @Test
    void aWorkstationOnJava17IsToldToUpgradeAndSentToTheDownloadPage() throws Exception {
        List<String> before = browsed();
        Path other = install(tmp.resolve("java17"));
        // the turn-off date has passed: the notice says so, and the download page ends the program
        assertEquals(0, runProgram(other, "java17"));
        assertTrue(Files.readString(other.resolve("java17.out")).contains("This version no longer works."));
        List<String> opened = waitFor(() -> browsed().size() > before.size() ? browsed() : null);
        assertTrue(opened.contains("http://www.vendor.example/sd.html#sd_downloads"), opened.toString());
    }

    @Test
    void logOnAgainAsAnotherAccountThenExitLeavesBothInTheLogonHistoryAndTheQuoteColumns() throws Exception {
        Path other = install(tmp.resolve("exit"));
        assertEquals(0, runProgram(other, "exit"));
        // the logon history, as the next start reads it, and the column layout Exit saved
        LogonHistory history = (LogonHistory) LocalSettingsUtil.deSerializeXStream(other.resolve("logonHistory_v3.data").toFile(), LogonHistory.class);
        assertEquals(Integer.toString(dca.getPort()), history.getEntry("01000012345").getPort());
        assertNotNull(history.getEntry("01000045678"), "the account logged on again");
        assertTrue(Files.readString(other.resolve("colsproduct_v5.col")).contains("Price"));
    }

    @Test
    void theLogonHistoryOfTheAccountThatLoggedOnHoldsNoPassword() throws Exception {
        String history = Files.readString(home.resolve("logonHistory_v3.data"));
        assertTrue(history.contains("01000012345"), history);
        assertFalse(history.contains("<password>"), history);
    }

    @Test
    void aSalesAssociateMovesToAnotherPortAndIsLoggedOnThereWithTheRememberedPassword() throws Exception {
        DcaServer beta = new DcaServer(0, DcaData.load(null));
        beta.start();
        try {
            Path other = install(tmp.resolve("port"));
            Files.writeString(other.resolve("USER.properties"), "FrameLogon.Port.More=" + beta.getPort() + "\n",
                    StandardOpenOption.APPEND);
            assertEquals(0, runProgram(other, "port"));
            String out = Files.readString(other.resolve("port.out"));
            assertTrue(out.contains("logged on at " + beta.getPort() + " as PJONES"), out);
            Properties saved = new Properties();
            try (java.io.Reader in = Files.newBufferedReader(other.resolve("USER.properties"))) {
                saved.load(in);
            }
            assertEquals(Integer.toString(beta.getPort()), saved.getProperty("FrameLogon.Port"));
            assertEquals("PJONES", saved.getProperty("FrameLogon.CustNum"));
            assertFalse(saved.getProperty("FrameLogon.PW").isEmpty() || saved.getProperty("FrameLogon.PW").equals("SALES01"),
                    "the password is kept, not as typed");
        } finally {
            beta.stop();
        }
    }

    @Test
    void linksAndHelpPagesOpenInTheBrowser() throws Exception {
        List<String> before = browsed();
        choose("Links", "FAQ");
        choose("Links", "Community Forums");
        choose("Help", "Keyboard Shortcuts");
        List<String> opened = waitFor(() -> browsed().size() >= before.size() + 3 ? browsed() : null);
        assertTrue(opened.contains("http://www.partsvendor.example/sd_faq.html"), opened.toString());
        assertTrue(opened.contains("https://www.acme-parts.example/speeddial/key-catalog.html?company=wp"), opened.toString());
        // the forum logs the customer on
        assertTrue(opened.stream().anyMatch(u -> u.startsWith("http://forum-host.example/forums/auth.jsp?username=")), opened.toString());
    }

    /** The addresses the browser stand-in (stubs/bin/browser) was given. */
    private static List<String> browsed() throws Exception {
        Path log = Paths.get("target/browser.log");
        return Files.exists(log) ? Files.readAllLines(log) : List.of();
    }

    @Test
    void hidePriceColumnTakesThePricesOffTheQuotes() throws Exception {
        JTable quotes = find(frame, ProductQuoteTable.class, t -> true);
        assertTrue(columns(quotes).contains("Price"));
        choose("View", "Hide Price Column");
        waitFor(() -> !columns(quotes).contains("Price"));
        choose("View", "Show Price Column");
        waitFor(() -> columns(quotes).contains("Price"));
    }

    @Test
    void aDisposedMenuActionIsLeftAloneByAnUpdateOfTheMenus() throws Exception {
        // View > Invoices as the menus build it; disposed, then reached by an update of the privileges
        SwingUtilities.invokeAndWait(() -> {
            ViewInvoicesAction invoices = new ViewInvoicesAction(frame, Accelerator.CTRL_E,
                    new DialActionPrivileges(DialPrivilege.INVOICES));
            invoices.createMenuItem();
            invoices.dispose();
            invoices.updateActionVisiblity();
        });
    }

    @Test
    void theMainFrameOpensAgainWhereItWasLeft() throws Exception {
        Rectangle left = new Rectangle(0, 0, 1200, 850);
        Rectangle[] was = new Rectangle[2];
        SwingUtilities.invokeAndWait(() -> {
            was[0] = frame.getBounds();
            frame.setBounds(left);
            // what the frame saves when moved, then what a start restores from it
            LocalSettings.getInstance().saveSizeAndLocation(frame.getCurrentWindowSize());
            frame.setDefaultSize();
            was[1] = frame.getBounds();
            frame.setBounds(was[0]);
        });
        assertEquals(left, was[1]);
    }

    private static List<String> columns(JTable table) {
        List<String> names = new ArrayList<>();
        for (int c = 0; c < table.getColumnCount(); c++) {
            names.add(table.getColumnName(c));
        }
        return names;
    }

    @Test
    void shopSoftwareAndImagePreferencesAreSavedAndShownAgain() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        JDialog dialog = preferences("Shop Software");
        JTextField wcapPort = find(dialog, JTextField.class, c -> true);
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, JCheckBox.class, c -> "Enable shop software link".equals(c.getText())).doClick();
            wcapPort.setText("17x43");
        });
        // the mistake: a port that is not a number is refused with a message, and the dialog stays
        click(dialog, "OK");
        click(waitFor(() -> showing(JDialog.class, d -> d.getOwner() == dialog)), "Close");
        SwingUtilities.invokeAndWait(() -> wcapPort.setText(Integer.toString(port)));
        // moving to another page asks to save this one's changes
        select(dialog, "Images");
        click(waitFor(() -> showing(JDialog.class, d -> d.getOwner() == dialog)), "Yes");
        JRadioButton large = waitFor(() -> find(dialog, JRadioButton.class, c -> "1024 X 768".equals(c.getText())));
        SwingUtilities.invokeAndWait(() -> {
            large.doClick();
            find(dialog, JTextField.class, c -> true).setText("50");
        });
        click(dialog, "OK");
        waitFor(() -> !dialog.isShowing());

        // the shop software's endpoint listens on the new port; the settings are in the file and shown again
        new Socket("127.0.0.1", port).close();
        Properties saved = new Properties();
        try (java.io.Reader in = Files.newBufferedReader(home.resolve("USER.properties"))) {
            saved.load(in);
        }
        assertEquals(Integer.toString(port), saved.getProperty("WCAP.Port"));
        assertEquals("50", saved.getProperty("Images.CacheSize"));
        JDialog again = preferences("Shop Software");
        assertEquals(Integer.toString(port), find(again, JTextField.class, c -> true).getText());
        select(again, "Images");
        assertTrue(waitFor(() -> find(again, JRadioButton.class, c -> "1024 X 768".equals(c.getText()))).isSelected());
        assertEquals("50", find(again, JTextField.class, c -> true).getText());
        SwingUtilities.invokeAndWait(again::dispose);
        assertEquals("50", new DialUSERProperties("USER.properties").getString("Images.CacheSize"),
                "the image cache size at the next start");
    }

    /** View > Preferences..., at the page of that name. */
    private static JDialog preferences(String page) throws Exception {
        choose("View", "Preferences...");
        JDialog dialog = waitFor(() -> showing(com.syberex.ui.dial.pref.PreferenceDialog.class, w -> true));
        select(dialog, page);
        return dialog;
    }

    private static void select(JDialog dialog, String page) throws Exception {
        SwingUtilities.invokeLater(() -> {
            JTree tree = find(dialog, JTree.class, t -> true);
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (page.equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                    tree.setSelectionRow(row);
                }
            }
        });
        Thread.sleep(200);
    }

    /** Runs the program in a process of its own on the installation; returns its exit status. */
    private static int runProgram(Path installation, String mode) throws Exception {
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "--add-exports", "java.desktop/sun.swing=ALL-UNNAMED", "--add-exports", "java.desktop/sun.print=ALL-UNNAMED",
                "--add-exports", "java.desktop/java.awt.dnd.peer=ALL-UNNAMED", "--add-opens", "java.base/java.util=ALL-UNNAMED",
                "-DSyberex.Home=" + installation, "-cp", System.getProperty("java.class.path"), Program.class.getName(), mode)
                .redirectErrorStream(true).redirectOutput(installation.resolve(mode + ".out").toFile()).start();
        assertTrue(p.waitFor(120, TimeUnit.SECONDS), "the program did not end");
        // 2: the program's driver below failed
        assertTrue(p.exitValue() != 2, Files.readString(installation.resolve(mode + ".out")));
        return p.exitValue();
    }

    /**
     * The program, started and logged on; "oom" meets an out-of-memory error, "java17" runs as on Java 17, "port"
     * is a sales associate who has the password remembered (Preferences > Logon) and moves to the other port, "exit"
     * logs on again as another account (Server > Logon Again) and ends the program through Server > Exit.
     */
    public static class Program {

        public static void main(String[] args) throws Exception {
            PrintStream out = System.out;
            try {
                if (args[0].equals("java17")) {
                    System.setProperty("java.version", "17.0.15");
                }
                if (args[0].equals("port")) {
                    frame = logOn("PJONES", "SALES01");
                    JDialog dialog = preferences("Logon");
                    JCheckBox password = waitFor(() -> find(dialog, JCheckBox.class, c -> "Remember password".equals(c.getText())));
                    JCheckBox automatic = find(dialog, JCheckBox.class, c -> "Log on automatically".equals(c.getText()));
                    // the mistake: automatic logon can't be chosen before the password is remembered
                    if (automatic.isEnabled()) {
                        throw new AssertionError("automatic logon without a remembered password");
                    }
                    SwingUtilities.invokeAndWait(password::doClick);
                    click(dialog, "OK");
                    waitFor(() -> !dialog.isShowing());
                    String port = LocalSettings.getInstance().getString("FrameLogon.Port.More");
                    choose("Server", "Change Port : " + port);
                    click(waitFor(() -> showing(JDialog.class, d -> text(d).contains("change connection to port " + port))), "Yes");
                    mainFrame(frame);
                    out.println("logged on at " + DialClientConstants.getServer().getPort() + " as " + DialClientConstants.getServer().getUser());
                    Runtime.getRuntime().halt(0);
                }
                frame = logOn("01000012345", "SECRET1");
                if (args[0].equals("java17")) {
                    JDialog notice = waitFor(() -> showing(JDialog.class,
                            d -> find(d, AbstractButton.class, b -> "Go to Download Page".equals(b.getText())) != null));
                    out.println(text(notice));
                    click(notice, "Go to Download Page");
                } else if (args[0].equals("oom")) {
                    // as the program meets it: uncaught in one of its threads, which the program's handler takes
                    Thread.setDefaultUncaughtExceptionHandler(com.syberex.ui.fw.ExceptionHandler.getInstance());
                    new Thread(() -> {
                        throw new OutOfMemoryError("Java heap space");
                    }).start();
                    JDialog dialog = waitFor(() -> showing(DIALOutOfMemoryReportProblemDialog.class, w -> true));
                    describe(dialog, "Send and Restart", "the order screen ran out of memory");
                } else {
                    choose("Server", "Logon Again...");
                    click(waitFor(() -> showing(JDialog.class, d -> text(d).contains("Log off and log on again?"))), "Yes");
                    frame = logOnScreen(frame, "01000045678", "FLEET44");
                    choose("Server", "Exit");
                }
                Thread.sleep(60000);
            } catch (Throwable t) {
                t.printStackTrace(out);
            }
            Runtime.getRuntime().halt(2);
        }
    }

    /** Clicks a menu's item, as a user does; it runs on the event thread and may open a modal dialog. */
    private static void choose(String menu, String item) throws Exception {
        JMenuItem[] found = new JMenuItem[1];
        List<String> items = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
                JMenu m = frame.getJMenuBar().getMenu(i);
                for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
                    if (m.getItem(j) != null) {
                        items.add(m.getItem(j).getText());
                    }
                    if (m.getItem(j) != null && item.equals(m.getItem(j).getText())) {
                        found[0] = m.getItem(j);
                    }
                }
            }
        });
        assertNotNull(found[0], menu + " > " + item + " among " + items);
        SwingUtilities.invokeLater(found[0]::doClick);
    }

    /** Clicks a button of a window; it may open a modal dialog, so the click is not waited for. */
    private static void click(Container c, String button) throws Exception {
        AbstractButton b = waitFor(() -> find(c, AbstractButton.class, x -> button.equals(x.getText())));
        SwingUtilities.invokeLater(b::doClick);
        Thread.sleep(200);
    }

    /** The texts a user reads in a window: labels, text fields and panes, buttons. */
    private static String text(Container c) {
        StringBuilder b = new StringBuilder();
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                b.append(((JLabel) child).getText()).append('\n');
            } else if (child instanceof JTextComponent) {
                b.append(((JTextComponent) child).getText()).append('\n');
            } else if (child instanceof AbstractButton) {
                b.append(((AbstractButton) child).getText()).append('\n');
            }
            if (child instanceof Container) {
                b.append(text((Container) child));
            }
        }
        return b.toString();
    }

    /** Waits up to 30 s for the probe, run on the event thread, to give something other than null or false. */
    @SuppressWarnings("unchecked")
    private static <T> T waitFor(Callable<T> probe) throws Exception {
        for (int i = 0; i < 300; i++) {
            Object[] found = new Object[1];
            SwingUtilities.invokeAndWait(() -> {
                try {
                    found[0] = probe.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            if (found[0] != null && !Boolean.FALSE.equals(found[0])) {
                return (T) found[0];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not seen in 30 s");
    }

    private static <T extends Component> T find(Container c, Class<T> type, Predicate<T> which) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && which.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type, which);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static <T extends Window> T showing(Class<T> type, Predicate<T> which) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing() && which.test(type.cast(w))) {
                return type.cast(w);
            }
        }
        return null;
    }
}
