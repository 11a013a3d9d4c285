/*
 * Drives the program's main frame through the real Swing event path after one shared logon. The
 * setup copies the install folder into a temporary home, builds the client tables and runs the
 * program's start, then puts back the streams and handler that start replaces. It then starts a
 * DcaServer, logs on against it and shows a FrameDIAL at fixed bounds. All tests share that frame,
 * server and the static nav-bar nodes, so state one test leaves is seen by the next: the invoice
 * test closes the invoice it opened, and the busy test clears the busy flag in a finally. Mouse
 * input comes either from a java.awt.Robot at screen points computed on the event thread, or from
 * events dispatched directly there, and waitFor polls for the results that arrive asynchronously.
 */
package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jidesoft.combobox.DateComboBox;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.gp.GPPanelManager;
import com.syberex.ui.dial.invoice.PanelInvoices;
import com.syberex.ui.dial.orderhistory.OrderHistoryTable;
import com.syberex.ui.fw.GroupPrivilege;
import com.syberex.ui.fw.Role;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.util.ACESTables;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.OSUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.tables.BuildTables;

/**
 * Navigating the workspace in the main frame, started after a logon against the DCA stand-in: an order
 * dragged from the Orders list and an invoice dragged from the invoices list onto the nav tree open there, and a
 * right click on the tree's Invoices node opens its menu, whose Close All Invoices closes them; a link of the tree
 * that the user's role denies opens nothing, even right after another link was clicked; a mouse release on the busy
 * frame hides the GP catalog.
 */
class NavigationJobTest {

    /**
     * Shared by all tests and released in stop(); each stays null if setup fails before assigning
     * it, which is why stop() checks every one.
     */
    private static DcaServer stand;
    private static Server server;
    private static FrameDIAL frame;

    @BeforeAll
    static void startTheMainFrame(@TempDir Path home) throws Exception {
        // Four keys are appended to the copied USER.properties, all set to false; the leading
        // newline keeps the first key on its own line even when the file does not end with one.
        copy(new File("src/main/install").toPath(), home);
        Files.write(home.resolve("USER.properties"), ("\nWCAP.Enable=false\nSocketIO.New.Enable=false\nApplication.OpenCat=false"
                + "\nTipOfTheDay.ShowOnStartup_2=false\n").getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);
        // Set before the tables directory is looked up and before the program's start runs, so
        // both work under the temporary home.
        System.setProperty("Syberex.Home", home.toString());
        String tables = OSUtils.getClientRootTablesDir();
        BuildTables.build(new File(tables));
        // the start sends System.out and System.err to its log and reports uncaught errors in a dialog
        PrintStream out = System.out;
        PrintStream err = System.err;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Only the constructor's effects are kept; the object itself is dropped.
        new speedDIAL(false);
        // Restoring right after the start puts output back on the runner's streams and lets
        // uncaught errors reach the runner instead of a dialog.
        System.setOut(out);
        System.setErr(err);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        IGTables.initWithDirectory(tables);
        LocalCache.init(tables);
        ACESTables.init(tables);
        // Blocks until the ACES tables are read, so the frame built below finds them loaded.
        ACESTables.waitTillAllObjectsRead();

        // The server is given port 0 and its port is read back with getPort(), so the client
        // connects wherever it listens.
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        UserManager.getInstance().setLoginType(UserManager.LoginType.AccountNo);
        server = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(), "01000012345",
                "SECRET1", null, LocalSettings.getInstance().getVersionID(), "test", "", false, true, true);
        // Logging on first makes server.getUser() available to the customer profile built below.
        server.login();
        DialClientConstants.setServer(server);
        SharedConstants.setServer(server);
        CustomerProfile.init(new CustomerInformation(server, server.getUser()));
        UserManager.getInstance().setIsInitialized(true);
        // invokeAndWait returns only after the frame is built and shown on the event thread, so
        // every test starts with it on screen; the fixed 1200x850 bounds keep Robot coordinates
        // predictable.
        SwingUtilities.invokeAndWait(() -> {
            PreLogonAccelerator.init();
            frame = new FrameDIAL();
            frame.setBounds(0, 0, 1200, 850);
            frame.setVisible(true);
        });
    }

    @AfterAll
    static void stop() throws Exception {
        // Each resource is released only if setup got far enough to create it: frame first, then
        // the client, then the server it talks to.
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
    void ordersAndInvoicesOpenInTheTreeAndItsMenuClosesThem() throws Exception {
        PanelNavBar navBar = frame.getPanelNavBar();
        NavBarTree tree = find(frame, NavBarTree.class);

        // the invoices of the last 30 days, as the Custom range of the Invoices screen finds them
        PanelInvoices invoices = PanelNavBar.getPanelInvoices();
        SwingUtilities.invokeAndWait(() -> {
            navBar.selectInvoicesNode();
            // The last item of cmbDates is taken as the Custom range; the two DateComboBoxes are
            // found in component order, so index 0 becomes the start (today minus 30 days) and
            // index 1 the end (today).
            invoices.cmbDates.setSelectedIndex(invoices.cmbDates.getItemCount() - 1);
            List<DateComboBox> range = findAll(invoices, DateComboBox.class);
            Calendar from = Calendar.getInstance();
            from.add(Calendar.DAY_OF_YEAR, -30);
            range.get(0).setCalendar(from);
            range.get(1).setCalendar(Calendar.getInstance());
            invoices.btnSearch_actionPerformed(null, true);
        });
        // The search answers asynchronously; Robot also needs the table on screen, because centre
        // reads its screen location.
        waitFor(() -> rowOf(invoices, "50100005") >= 0 && invoices.invoicesTable.isShowing());

        // dragged onto the tree, an invoice opens there
        Robot robot = new Robot();
        // A 30 ms pause after every Robot event gives the program time to see each step of the
        // press, move and release.
        robot.setAutoDelay(30);
        // Written on the event thread, where cell and path bounds are read, and then used by Robot
        // on the test thread; an array lets the lambda store into it.
        Point[] ends = new Point[2];
        SwingUtilities.invokeAndWait(() -> {
            // The drag starts at the centre of column 1 in the invoice's row and ends at the
            // centre of the Invoices node's row in the tree.
            ends[0] = centre(invoices.invoicesTable, invoices.invoicesTable.getCellRect(rowOf(invoices, "50100005"), 1, true));
            ends[1] = centre(tree, tree.getPathBounds(PanelNavBar.ntnInvoices.getTreePath()));
        });
        drag(robot, ends);
        waitFor(() -> navBar.hasInvoice("50100005"));

        // a right click on Invoices opens the menu of the tree; Close All Invoices closes the invoice
        robot.mouseMove(ends[1].x, ends[1].y);
        robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
        waitFor(() -> popup() != null);
        SwingUtilities.invokeAndWait(() -> {
            // The first item of the menu is taken as Close All Invoices; it has to be enabled
            // while an invoice is open under the node.
            JMenuItem closeAll = (JMenuItem) popup().getComponent(0);
            assertTrue(closeAll.isEnabled());
            closeAll.doClick();
        });
        waitFor(() -> !navBar.hasInvoice("50100005"));
        // After the close, the Invoices node must have no children left at all, not just lack this
        // one invoice.
        assertEquals(0, PanelNavBar.ntnInvoices.getChildCount());

        // dragged from the Orders list onto the tree, an order of the history (10000003, saved) opens as a node
        // under Orders and is shown
        OrderHistoryTable orders = find(PanelNavBar.getPanelOrderHistory(), OrderHistoryTable.class);
        // Selecting the Orders node shows the order history panel, so the table is on screen
        // before Robot reads its position.
        SwingUtilities.invokeAndWait(() -> navBar.selectOrdersTreeNode());
        waitFor(() -> rowOf(orders, "10000003") >= 0 && orders.isShowing());
        SwingUtilities.invokeAndWait(() -> {
            ends[0] = centre(orders, orders.getCellRect(rowOf(orders, "10000003"), 1, true));
            // The drop target is the tree's selected path, which selectOrdersTreeNode has just
            // made the Orders node.
            ends[1] = centre(tree, tree.getPathBounds(tree.getSelectionPath()));
        });
        drag(robot, ends);
        Order saved = PanelNavBar.getPanelOrderHistory().getOrder("10000003");
        // Passes only when the nav bar holds the order, the current order panel shows 10000003 and
        // its entry panel has exactly one row.
        waitFor(() -> {
            PanelPnAOrder shown = frame.getCurrentPnAOrder();
            return navBar.hasOrder(saved) && shown != null && shown.isShowing() && shown.getOrderEntryPanel() != null
                    && "10000003".equals(shown.getOrderEntryPanel().getOrder().getOrderNumber())
                    && shown.getOrderEntryPanel().getRowCount() == 1;
        });
        // compareTo ignores scale whereas BigDecimal.equals does not, so a total of 129.0 or
        // 129.000 also passes here.
        assertEquals(0, new BigDecimal("129.00").compareTo(saved.getTotal()));
    }

    @Test
    void expandingATopLevelLeafSelectsThatLeaf() throws Exception {
        // as the frame does for its current node at start: the tree's first node (Messages) is a top-level leaf,
        // with a separator below it
        NavBarTree tree = find(frame, NavBarTree.class);
        // Both values are read on the event thread and asserted on the test thread after
        // invokeAndWait returns.
        Object[] selected = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            // The root's child at index 0, expanded the way the frame expands its current node.
            NavigationTreeNode first = (NavigationTreeNode) tree.getModel().getChild(tree.getModel().getRoot(), 0);
            frame.getPanelNavBar().expandTree(first);
            selected[0] = first;
            selected[1] = tree.getLastSelectedPathComponent();
        });
        assertTrue(((NavigationTreeNode) selected[0]).isLeaf());
        // Identity, not equality: the selection must be that very leaf node.
        assertSame(selected[0], selected[1]);
    }

    @Test
    void aDisabledLinkClickedAfterAnEnabledOneOpensNothingWhenClickedAgain() throws Exception {
        // Forums is denied to a role without it (as to an accountant); any other link is open to all
        NavBarTree tree = find(frame, NavBarTree.class);
        // Index 0 gets an ordinary link and index 1 the privileged one; a later match overwrites
        // an earlier one, so the last top-level node of each kind is kept.
        LinkNavigationTreeNode[] links = new LinkNavigationTreeNode[2];
        SwingUtilities.invokeAndWait(() -> {
            for (Object o : java.util.Collections.list(((NavigationTreeNode) tree.getModel().getRoot()).children())) {
                if (o instanceof LinkNavigationTreeNode && ((LinkNavigationTreeNode) o).privilege != null) {
                    links[1] = (LinkNavigationTreeNode) o;
                } else if (o instanceof LinkNavigationTreeNode && !(o instanceof DialActionLinkNavigationTreeNode)) {
                    links[0] = (LinkNavigationTreeNode) o;
                }
            }
            // Checks the privileged link against an anonymous Role named Accountant whose
            // GroupPrivilege carries the same name; the boolean returned is not kept.
            links[1].hasPrivilege(new Role() {
                public String getRoleName() {
                    return "Accountant";
                }

                public GroupPrivilege getGroupPrivilege() {
                    return new GroupPrivilege("Accountant");
                }
            });
        });
        // The test expects each opened link to add its URL to target/browser.log; lines already
        // there are counted first, so only lines added by these clicks are compared.
        Path log = Path.of("target/browser.log");
        int before = Files.exists(log) ? Files.readAllLines(log).size() : 0;
        SwingUtilities.invokeAndWait(() -> {
            click(tree, links[0]);
            click(tree, links[1]);
            // the second click lands on the editor now showing the disabled link
            Component editor = (Component) tree.getCellEditor();
            // A single left click at (5,5) sent straight to the editor component, with no press or
            // release before it.
            editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
        // Nothing signals that a link has opened, so a fixed 2 s pause lets the log catch up;
        // Files.readAllLines throws if no link ever created the file.
        Thread.sleep(2000);
        List<String> opened = Files.readAllLines(log);
        assertEquals(List.of(links[0].getLinkUrl()), opened.subList(before, opened.size()));
    }

    /** A press, release and click of the left button on the node, as the tree gets them from a hand. */
    private static void click(NavBarTree tree, NavigationTreeNode node) {
        // The row bounds are in tree coordinates; dispatching on the tree needs no screen
        // position.
        Rectangle r = tree.getPathBounds(new javax.swing.tree.TreePath(node.getPath()));
        // Press and click carry BUTTON1_DOWN_MASK and the release carries none, since the button
        // is up then; the point lies 5 px into the row at half its height, e.g. row (20,40,80,18)
        // gives (25,49).
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0
                    : InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        }
    }

    @Test
    void aMouseReleaseOnTheBusyMainFrameHidesTheGPCatalog() throws Exception {
        // the GP catalog shown for the new order, and the frame busy (as while the customer is changed)
        GPPanelManager gp = GPPanelManager.getInstance();
        Point[] at = new Point[1];
        SwingUtilities.invokeAndWait(() -> {
            // The current order is registered as the one showing the GP catalog before the catalog
            // is made visible and the frame is marked busy.
            gp.setPnAOrderShowingGP(frame.getCurrentPnAOrder());
            gp.setCatalogVisible(true);
            frame.setBusy(true);
            Component pane = frame.getGlassPane();
            // A zero-height strip 10 px above the glass pane's bottom, so its centre is the pane's
            // horizontal middle at height minus 10; a 1184x811 pane gives (592,801) plus the
            // pane's screen origin.
            at[0] = centre((JComponent) pane, new Rectangle(0, pane.getHeight() - 10, pane.getWidth(), 0));
        });
        Robot robot = new Robot();
        robot.mouseMove(at[0].x, at[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // The busy flag is cleared even when the wait fails, so later tests get a frame that
        // accepts input.
        try {
            waitFor(() -> !gp.isGPCatalogVisible());
        } finally {
            SwingUtilities.invokeAndWait(() -> frame.setBusy(false));
        }
    }

    /**
     * Returns the first model row whose invoice id matches, or -1 while it is absent, which the
     * waitFor conditions read as not yet loaded.
     */
    private static int rowOf(PanelInvoices invoices, String id) {
        for (int row = 0; row < invoices.inovicesTableModel.getRowCount(); row++) {
            if (id.equals(invoices.inovicesTableModel.getInvoiceAt(row).id)) {
                return row;
            }
        }
        return -1;
    }

    /**
     * Same search over the order history table by order number, returning -1 when no row matches.
     */
    private static int rowOf(OrderHistoryTable orders, String number) {
        for (int row = 0; row < orders.getRowCount(); row++) {
            if (number.equals(orders.getOrderAt(row).getOrderNumber())) {
                return row;
            }
        }
        return -1;
    }

    /** Drags with the left button from ends[0] to ends[1], as a hand would. */
    private static void drag(Robot robot, Point[] ends) {
        robot.mouseMove(ends[0].x, ends[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Twenty moves, each i/20 of the way in integer arithmetic, so the last lands exactly on
        // ends[1]; from (100,200) to (300,260) the first step is (110,203).
        for (int i = 1; i <= 20; i++) {
            robot.mouseMove(ends[0].x + (ends[1].x - ends[0].x) * i / 20, ends[0].y + (ends[1].y - ends[0].y) * i / 20);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    /** The context menu the program shows, if any. */
    private static JPopupMenu popup() {
        // While a popup is open, the menu selection manager's path starts with it; null otherwise,
        // so waitFor can poll this.
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        return path.length > 0 && path[0] instanceof JPopupMenu && ((JPopupMenu) path[0]).isShowing()
                ? (JPopupMenu) path[0] : null;
    }

    private static Point centre(JComponent c, Rectangle r) {
        // The screen origin of c plus the centre of r, which is in c's coordinates, with halves
        // rounded down; getLocationOnScreen throws unless c is showing.
        Point p = c.getLocationOnScreen();
        return new Point(p.x + r.x + r.width / 2, p.y + r.y + r.height / 2);
    }

    /**
     * The first match of a depth-first search, or null when there is none.
     */
    private static <T extends Component> T find(Container c, Class<T> type) {
        List<T> all = findAll(c, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Depth-first in getComponents order; a matching component is not searched further, so nested
     * matches inside it are not returned.
     */
    private static <T extends Component> List<T> findAll(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof Container) {
                found.addAll(findAll((Container) child, type));
            }
        }
        return found;
    }

    private interface Condition {
        /**
         * Declared to throw Exception so conditions can call code that throws checked exceptions.
         */
        boolean holds() throws Exception;
    }

    private static void waitFor(Condition c) throws Exception {
        // The deadline is checked only after a failed check, so a condition that already holds
        // passes without sleeping; otherwise it is retried every 100 ms and fails after about 20
        // s.
        long end = System.currentTimeMillis() + 20000;
        while (!c.holds()) {
            assertTrue(System.currentTimeMillis() < end, "the program did not get there in 20 s");
            Thread.sleep(100);
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        // Files.walk yields the root first and parents before their children; the root relativizes
        // to an empty path, so it maps onto to itself, which already exists. Files.copy without
        // options fails on an existing file, and the stream is closed by try-with-resources.
        try (java.util.stream.Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                }
            }
        }
    }
}
