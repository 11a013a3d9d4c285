/*
 * Drives the shop-management link end to end. A one-time setup copies the installation into a temp
 * folder with free WCAP and Socket.IO ports, starts the main frame logged on to a stub DCA server,
 * and waits until the Socket.IO port accepts connections. The tests then act as the shop software,
 * either over a raw WCAP XML socket (XmlShop) or through a Socket.IO client, and check both the
 * replies and the frame's state. The frame, server and stub are static and shared, so what one
 * test leaves behind (caption, catalog vehicle, open order) is still there for the next. Each wait
 * goes through waitFor, which polls every 100 ms and gives up after 20 s.
 */
package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.event.SMSStatusEvent;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.CatalogCategoriesTree;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.util.ACESTables;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.OSUtils;
import com.thinlink.xp.DocumentEvent;
import com.thinlink.xp.Endpoint;
import com.thinlink.xp.EndpointListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import io.socket.client.IO;
import io.socket.client.Socket;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.tables.BuildTables;

/**
 * The link to shop-management software: the main frame, started after a logon against the DCA stand-in
 * with the installation's settings, opens the WCAP XML endpoint and the Socket.IO server; the shop software's
 * requests are answered from the stand-in, and quotes and orders are exported to it.
 */
class ShopSoftwareJobsTest {

    /**
     * Set once in the setup and shared by every test. stop() checks each of these for null because
     * the setup may fail before assigning them.
     */
    private static DcaServer stand;
    private static Server server;
    private static FrameDIAL frame;
    /**
     * The Socket.IO port written into USER.properties. The readiness probe and both Socket.IO
     * tests connect to it; the WCAP port is read back later from SmsManager instead.
     */
    private static int socketIoPort;

    @BeforeAll
    static void startTheMainFrame(@TempDir Path home) throws Exception {
        // the installation folder as the start command makes it, with the link's ports free on this machine
        copy(new File("src/main/install").toPath(), home);
        // Each freePort call opens and closes its own port-0 socket, so the WCAP and Socket.IO
        // ports are chosen independently.
        socketIoPort = freePort();
        // The leading newline starts the appended keys on a fresh line even if the copied file
        // doesn't end with one. ISO-8859-1 is the byte encoding java.util.Properties uses for
        // streams.
        Files.write(home.resolve("USER.properties"), ("\nWCAP.Enable=true\nWCAP.Port=" + freePort()
                + "\nSocketIO.New.Enable=true\nSocketIO.Port=" + socketIoPort + "\n").getBytes(StandardCharsets.ISO_8859_1),
                StandardOpenOption.APPEND);
        // Set before the tables folder is resolved and before the start, so both find the copied
        // installation through this property.
        System.setProperty("Syberex.Home", home.toString());
        String tables = OSUtils.getClientRootTablesDir();
        // Writes the stub catalog tables into that folder before the IGTables, LocalCache and
        // ACESTables caches below load from it.
        BuildTables.build(new File(tables));

        // the start (on the installation's USER.properties) sends System.out and System.err to its log and reports
        // uncaught errors in a dialog; the test runner keeps its own
        PrintStream out = System.out;
        PrintStream err = System.err;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Constructed only for its start-up side effects; the instance is not kept.
        new speedDIAL(false);
        System.setOut(out);
        System.setErr(err);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        IGTables.initWithDirectory(tables);
        LocalCache.init(tables);
        ACESTables.init(tables);
        // Blocks until the ACES tables are fully read, so catalog lookups triggered by the tests
        // don't run against half-loaded tables.
        ACESTables.waitTillAllObjectsRead();

        // Port 0 lets the stub choose a free port, which getPort() reads back. The loaded data
        // supplies the prices, vehicles and customer that the assertions expect.
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        // what the logon screen does for an account-number logon
        UserManager.getInstance().setLoginType(UserManager.LoginType.AccountNo);
        // Connects over loopback to the stub's chosen port. login() has to succeed before the
        // server is published to DialClientConstants and SharedConstants and before the customer
        // profile is built from its user.
        server = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(), "01000012345",
                "SECRET1", null, LocalSettings.getInstance().getVersionID(), "test", "", false, true, true);
        server.login();
        DialClientConstants.setServer(server);
        SharedConstants.setServer(server);
        CustomerProfile.init(new CustomerInformation(server, server.getUser()));
        UserManager.getInstance().setIsInitialized(true);
        // Swing components are created on the event thread. invokeAndWait guarantees that frame is
        // assigned before the setup goes on to probe the port.
        SwingUtilities.invokeAndWait(() -> {
            PreLogonAccelerator.init();
            frame = new FrameDIAL();
            frame.setVisible(true);
        });
        // the Socket.IO server starts once the frame has opened
        waitFor(() -> {
            try (java.net.Socket probe = new java.net.Socket("localhost", socketIoPort)) {
                return true;
            } catch (IOException notYet) {
                return false;
            }
        });
    }

    @AfterAll
    static void stop() throws Exception {
        // Both endpoints are stopped before the frame is disposed on the event thread. The null
        // checks cover a setup that failed part-way.
        SmsManager.getInstance().stopWCAPEP();
        SmsManager.getInstance().stopWCAPSocketIo();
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
    void w1TheWcapEndpointAnswersTheShopSoftware() throws Exception {
        try (XmlShop shop = new XmlShop()) {
            // The program speaks first: the first document on a new connection is its greeting
            // carrying WCAPVersion, and next() consumes it.
            assertEquals("1.0", text(shop.next(), "WCAPVersion"));

            shop.send("<SetClientProperties><Caption>Bayside Garage Manager</Caption></SetClientProperties>");
            // SetClientProperties gets no reply. The caption change shows only through SmsManager,
            // so the test polls it.
            waitFor(() -> "Bayside Garage Manager".equals(SmsManager.getInstance().getCaption()));

            // a document the endpoint doesn't know is left unanswered, and the link goes on
            shop.send("<ShowInvoice><InvoiceID>12345</InvoiceID></ShowInvoice>");
            // Sent right after the unknown ShowInvoice. The next document received must be this
            // quote, which shows that ShowInvoice produced nothing and that the connection still
            // serves requests.
            shop.send("<GetProductQuote><ProductID>OF3614</ProductID><BrandID>ACM</BrandID><Quantity>2</Quantity>"
                    + "</GetProductQuote>");
            Document quote = shop.next();
            assertEquals("ProductQuote", quote.getDocumentElement().getTagName());
            // The requested quantity 2 is echoed as QuantityReq. Price and QuantityAvail come from
            // the stub's data for OF3614 of brand ACM.
            assertEquals("4.15", text(quote, "Price"));
            assertEquals("200", text(quote, "QuantityAvail"));
            assertEquals("2", text(quote, "QuantityReq"));

            shop.send("<GetProductQuote><ProductID>NOSUCHPART9</ProductID><BrandID>ACM</BrandID><Quantity>1</Quantity>"
                    + "</GetProductQuote>");
            // An unknown product is answered with a document whose whole text content is the error
            // message, not with a ProductQuote.
            assertEquals("Product not found", shop.next().getDocumentElement().getTextContent());

            // the catalog opens on the vehicle of a VIN (CTQ0401)
            shop.send("<ShowCatalog><VIN>2HGFB2F50DH512345</VIN></ShowCatalog>");
            // The vehicle is null-checked before its id is read, because the catalog has no
            // vehicle until the VIN lookup has completed.
            waitFor(() -> frame.getCurrentPnAOrder().getFrameCatalog().getIGVehicle() != null
                    && "5402".equals(frame.getCurrentPnAOrder().getFrameCatalog().getIGVehicle().getVehicleId()));
            // the vehicle header of the catalog's labor tile: each answered attribute by name and answer
            assertEquals(List.of("Submodel : EX", "Engine : L4 1.8L", "Fuel Type : GAS"),
                    frame.getCurrentPnAOrder().getFrameCatalog().getVehicleRestrictions().getRestrictionDescriptionList());

            // CreateOrder quotes each line and creates the order at the DCA server
            shop.send("<CreateOrder><Comment>RO 5521</Comment>"
                    + "<CreateOrderLine><ProductID>BP1234</ProductID><BrandID>ACM</BrandID><Quantity>1</Quantity></CreateOrderLine>"
                    + "<CreateOrderLine><ProductID>OF3614</ProductID><BrandID>NPW</BrandID><Quantity>3</Quantity></CreateOrderLine>"
                    + "</CreateOrder>");
            // Waits for an order-entry panel whose trimmed comment matches and which has one row
            // per CreateOrderLine, here 2.
            waitFor(() -> {
                PanelOrderEntry entry = frame.getCurrentPnAOrder().getOrderEntryPanel();
                return entry != null && "RO 5521".equals(entry.getOrder().getComment().trim()) && entry.getRowCount() == 2;
            });
            // CreateOrder must send nothing back: the one-second poll returns null while the queue
            // stays empty.
            assertNull(shop.poll(1));
        }
    }

    @Test
    void w2TheSocketIoServerAnswersTheSameRequestsAsEvents() throws Exception {
        // Each registered event is queued as [event name, first argument], so both the order of
        // arrival and the payload can be checked.
        BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
        IO.Options options = new IO.Options();
        // forceNew gives this test its own connection instead of a shared manager's.
        // reconnection=false keeps a dropped link from reconnecting while later tests run.
        options.forceNew = true;
        options.reconnection = false;
        Socket socket = IO.socket("http://localhost:" + socketIoPort, options);
        // Handlers are registered before connect(), so the HelloEvent sent on connection is
        // already listened for.
        for (String event : new String[] { "HelloEvent", "ProductQuoteEvent" }) {
            socket.on(event, args -> events.add(new Object[] { event, args[0] }));
        }
        socket.connect();
        try {
            Object[] hello = events.poll(20, TimeUnit.SECONDS);
            assertNotNull(hello, "no HelloEvent");
            assertEquals("HelloEvent", hello[0]);
            // Object payloads arrive as JSONObject. The greeting's clientVersion matches the
            // WCAPVersion of the XML link.
            assertEquals("1.0", ((JSONObject) hello[1]).getString("clientVersion"));

            socket.emit("RequestSetClientProperties", new JSONObject("{\"caption\": \"Bayside Web Shop\"}"));
            waitFor(() -> "Bayside Web Shop".equals(SmsManager.getInstance().getCaption()));

            // As over WCAP, the invoice request produces no event, so the next event polled is the
            // quote's.
            socket.emit("RequestShowInvoice", new JSONObject("{\"invoiceID\": \"12345\"}"));
            socket.emit("RequestGetProductQuote", new JSONObject(
                    "{\"referenceID\": \"RO-5521-Q1\", \"productID\": \"OF3614\", \"brandID\": \"ACM\", \"quantity\": \"2\"}"));
            // The referenceID from the request is echoed back, which is how the shop software
            // matches an answer to its request.
            JSONObject quote = (JSONObject) events.poll(20, TimeUnit.SECONDS)[1];
            assertEquals("RO-5521-Q1", quote.getString("referenceID"));
            assertEquals("4.15", quote.getString("price"));
            assertEquals("2", quote.getString("quantityReq"));

            socket.emit("RequestGetProductQuote", new JSONObject(
                    "{\"referenceID\": \"RO-5521-Q2\", \"productID\": \"NOSUCHPART9\", \"brandID\": \"ACM\", \"quantity\": \"1\"}"));
            // The error comes on the same ProductQuoteEvent but as a JSON string rather than a
            // JSONObject, so it is parsed before message is read.
            JSONObject error = new JSONObject((String) events.poll(20, TimeUnit.SECONDS)[1]);
            assertEquals("Product not found", error.getString("message"));
        } finally {
            // Closed in finally so this connection doesn't remain on the shared Socket.IO server
            // for later tests.
            socket.close();
        }
    }

    @Test
    void w2ANewerSocketIoClientTakesOverAndTheLinkStaysConnected() throws Exception {
        BlockingQueue<Boolean> status = new LinkedBlockingQueue<>();
        // Records the connected flag of every SMSStatusEvent published while the test runs. The
        // observer is removed in finally because the EventManager is shared.
        EventObserver observer = event -> status.add(((SMSStatusEvent) event).isConnected());
        EventManager.getInstance().addListener(observer, SMSStatusEvent.class);
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = false;
        Socket older = IO.socket("http://localhost:" + socketIoPort, options);
        // Both clients are built from the same options, so each is a separate forced-new
        // connection without reconnection.
        Socket newer = IO.socket("http://localhost:" + socketIoPort, options);
        // the older client leaves when the program asks it to, as the shop software does
        CountDownLatch told = new CountDownLatch(1);
        // The handler closes the older socket first and only then releases the latch, so a
        // successful await means the close has already started.
        older.on("DisconnectRequest", args -> {
            older.close();
            told.countDown();
        });
        try {
            older.connect();
            // The older client's connected=true must arrive before the newer client connects, so
            // the two status events can be told apart.
            assertEquals(Boolean.TRUE, status.poll(20, TimeUnit.SECONDS));
            newer.connect();
            // A second connection makes the program send DisconnectRequest to the older client.
            assertTrue(told.await(20, TimeUnit.SECONDS), "the older client was not asked to leave");
            assertEquals(Boolean.TRUE, status.poll(20, TimeUnit.SECONDS));
            // the older client's leaving does not show the link as disconnected: the newer one is still there
            for (Boolean next; (next = status.poll(5, TimeUnit.SECONDS)) != null;) {
                assertTrue(next);
            }
        } finally {
            EventManager.getInstance().removeListener(observer, SMSStatusEvent.class);
            older.close();
            newer.close();
        }
    }

    @Test
    void w3AQuoteAndASubmittedOrderAreExportedToTheShopSoftware() throws Exception {
        try (XmlShop shop = new XmlShop()) {
            shop.next(); // Hello
            // the shop software shows a part in the PnA panel; the quote popup's Export sends its quote back
            shop.send("<ShowPnA><ProductID>BP1234</ProductID></ShowPnA>");
            // After ShowPnA the frame must show no order-entry panel. An earlier CreateOrder on
            // the shared frame may have opened one.
            waitFor(() -> frame.getCurrentPnAOrder().getOrderEntryPanel() == null);
            // Gets a real quote for the part from the stub through the program's own request. The
            // same quote is used for both exports below.
            AbstractProductQuote quote = quote("BP1234");
            // Runs on the event thread, as the popup's Export click would. The quantity passed
            // here, 3, is what comes back as QuantityReq.
            SwingUtilities.invokeAndWait(() -> frame.getCurrentPnAOrder().orderExportProduct(quote, 3, false,
                    "forceExportOnly"));
            Document exported = shop.next();
            assertEquals("ProductQuote", exported.getDocumentElement().getTagName());
            assertEquals("BP1234", text(exported, "ProductID"));
            assertEquals("3", text(exported, "QuantityReq"));

            // the shop software opens the catalog and creates an order; the next export still reaches it (the
            // program answers the ShowCatalog request it keeps, which the CreateOrder closed)
            shop.send("<ShowCatalog><VIN>4T1BF1FK5DU123456</VIN></ShowCatalog>");
            // Waits until the catalog shows the vehicle the stub returns for this VIN before the
            // order is created.
            waitFor(() -> frame.getCurrentPnAOrder().getFrameCatalog().getIGVehicle() != null
                    && "7602".equals(frame.getCurrentPnAOrder().getFrameCatalog().getIGVehicle().getVehicleId()));
            shop.send("<CreateOrder><Comment>RO 7001</Comment>"
                    + "<CreateOrderLine><ProductID>AF5510</ProductID><BrandID>ACM</BrandID><Quantity>2</Quantity></CreateOrderLine>"
                    + "</CreateOrder>");
            // A list acts as a holder the lambda can fill, since a lambda can only capture
            // effectively final locals.
            List<PanelOrderEntry> created = new ArrayList<>();
            waitFor(() -> {
                PanelOrderEntry entry = frame.getCurrentPnAOrder().getOrderEntryPanel();
                if (entry != null && "RO 7001".equals(entry.getOrder().getComment().trim()) && entry.getRowCount() == 1) {
                    created.add(entry);
                    return true;
                }
                return false;
            });
            // A second export with quantity 2. Receiving it shows that the link still has a
            // request to answer after CreateOrder closed its own.
            SwingUtilities.invokeAndWait(() -> frame.getCurrentPnAOrder().orderExportProduct(quote, 2, false,
                    "forceExportOnly"));
            assertEquals("2", text(shop.next(), "QuantityReq"));

            // an order the shop software created is sent back to it when it is submitted
            SmsManager.getInstance().sendOrder(created.get(0));
            Document order = shop.next();
            assertEquals("Order", order.getDocumentElement().getTagName());
            // The order number is assigned by the program, so it is read from the panel rather
            // than written into the test.
            assertEquals(created.get(0).getOrder().getOrderNumber(), text(order, "OrderID"));
            assertEquals("RO 7001", text(order, "Comment"));
            assertEquals("MAIN STREET AUTO REPAIR", text(order, "Name"));
        }
    }

    @Test
    void w1AShowCatalogSelectsTheCategoryOrPartTypeItNames() throws Exception {
        try (XmlShop shop = new XmlShop()) {
            shop.next(); // Hello
            // a top-level category as the catalog codes it: Brake
            shop.send("<ShowCatalog><VIN>2HGFB2F50DH512345</VIN><CategoryID>N</CategoryID></ShowCatalog>");
            // selected() returns null until the tree has a showing selection, so this wait also
            // covers the catalog opening.
            waitFor(() -> "N".equals(selected(CatalogCategoriesTree.class)));
            // a part type as the quotes export it (disc brake pads): its subcategory, and in it the part type
            shop.send("<ShowCatalog><VIN>2HGFB2F50DH512345</VIN><CategoryID>01024</CategoryID></ShowCatalog>");
            // Both must hold at the same time: the tree selects the two-character subcategory and
            // the summary list selects the full part-type code.
            waitFor(() -> "01".equals(selected(CatalogCategoriesTree.class)) && "01024".equals(selected(JList.class)));
        }
    }

    /**
     * The source id of the category selected in the catalog's tree, or of the part selected in its list of vehicle
     * information, labor, diagrams and subcategories (SummaryPartList).
     */
    private static String selected(Class<? extends JComponent> type) throws Exception {
        // Filled on the event thread and read only after invokeAndWait has returned.
        List<String> found = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // Walks every component of every window depth-first, using a stack seeded with
            // Window.getWindows(). That list can include windows that are not showing, hence the
            // isShowing filter.
            Deque<Component> all = new ArrayDeque<>(Arrays.asList(Window.getWindows()));
            while (!all.isEmpty()) {
                Component c = all.pop();
                // Children are pushed before the showing check, so a hidden container's children
                // are still visited. Each is then skipped on its own, since isShowing is false
                // under a hidden ancestor.
                if (c instanceof Container) {
                    all.addAll(Arrays.asList(((Container) c).getComponents()));
                }
                if (!c.isShowing()) {
                    continue;
                }
                // The type argument decides which widget counts. The tree needs a selection path,
                // and its last node carries the category source id.
                if (c instanceof CatalogCategoriesTree && type == CatalogCategoriesTree.class
                        && ((JTree) c).getSelectionPath() != null) {
                    found.add(((CategoryTreeNode) ((JTree) c).getSelectionPath().getLastPathComponent())
                            .getCategorySourceID());
                } else if (c.getClass().getSimpleName().equals("SummaryPartList") && type == JList.class
                        && ((JList<?>) c).getSelectedValue() instanceof DIALPart) {
                    // The list is matched by its simple class name, and only a DIALPart selection
                    // yields an id.
                    found.add(((DIALPart) ((JList<?>) c).getSelectedValue()).getCategorySourceID());
                }
            }
        });
        // Returns the first match in traversal order. Null means nothing matching is selected,
        // which keeps waitFor polling.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Requests a quote for the part at quantity 3 from the logged-on server, waits up to 20 s, and
     * returns the first quote received. If none came, get(0) throws IndexOutOfBoundsException.
     */
    private static AbstractProductQuote quote(String part) throws Exception {
        List<AbstractProductQuote> quotes = new ArrayList<>();
        DialGetProductQuoteRequest request = new DialGetProductQuoteRequest.Builder().server(server).productID(part)
                .quantity("3").buildProductQuoteRequest();
        request.addResponseListener(new ProductQuoteRequestListener() {
            // Each received quote is appended. The completion callback is empty because the caller
            // blocks on waitUntilDone instead.
            public void productQuoteReceived(ProductQuoteRequestEvent evt) {
                quotes.add(evt.getProductQuote());
            }

            public void productQuoteComplete(EventObject evt) {
            }
        });
        request.send();
        request.waitUntilDone(20000);
        return quotes.get(0);
    }

    /** The shop software's side of the WCAP link: what the program sends, in order. */
    private static final class XmlShop implements EndpointListener, AutoCloseable {

        private final Endpoint endpoint = new Endpoint();
        private final java.net.Socket socket;
        /**
         * Buffers documents handed over by the listener callback, so the test thread can take them
         * in arrival order with a timeout.
         */
        private final BlockingQueue<Document> received = new LinkedBlockingQueue<>();

        XmlShop() throws Exception {
            // Connects to the WCAP port the program reports through SmsManager. The socket and the
            // listener are set before start(), so the greeting that arrives at once is not missed.
            socket = new java.net.Socket("localhost", Integer.parseInt(SmsManager.getInstance().getWCAPPort()));
            endpoint.setSocket(socket);
            endpoint.addEndpointListener(this);
            endpoint.start();
        }

        void send(String xml) throws Exception {
            // Parses the text as UTF-8 into a DOM document. Malformed XML fails here with a parse
            // exception, before anything is sent.
            endpoint.sendRequest(DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), null);
        }

        /**
         * Fails the test when nothing arrives within 20 s. poll() returns null instead, for checks
         * that nothing was sent.
         */
        Document next() throws InterruptedException {
            Document d = poll(20);
            assertNotNull(d, "nothing came from the program");
            return d;
        }

        Document poll(int seconds) throws InterruptedException {
            return received.poll(seconds, TimeUnit.SECONDS);
        }

        public void connected() {
        }

        public void documentReceived(DocumentEvent event) {
            // The blocking queue passes each document from the endpoint's callback to the test
            // thread waiting in poll.
            received.add(event.getDocument());
        }

        public void disconnected() {
        }

        public void close() throws IOException {
            socket.close();
        }
    }

    private static String text(Document d, String tag) {
        // Returns the trimmed text of the first element with this tag anywhere in the document. A
        // missing tag makes item(0) null and throws NullPointerException.
        return ((Element) d.getElementsByTagName(tag).item(0)).getTextContent().trim();
    }

    /**
     * Like a boolean supplier, but allowed to throw, so conditions can call invokeAndWait and
     * socket code directly.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void waitFor(Condition c) throws Exception {
        // The condition is checked first, so one that already holds returns at once. Otherwise it
        // is rechecked every 100 ms, and the test fails at the first false check after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!c.holds()) {
            assertTrue(System.currentTimeMillis() < end, "the program did not get there in 20 s");
            Thread.sleep(100);
        }
    }

    private static int freePort() throws IOException {
        // Binding port 0 asks the operating system for a free port. The socket is closed on return
        // so the program can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        // Files.walk yields each directory before its contents, so the target folders exist before
        // files are copied into them. Resolving the relative path as a string lets it join a
        // target on another file-system provider.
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
