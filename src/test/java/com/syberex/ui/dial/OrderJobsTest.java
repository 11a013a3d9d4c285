/*
 * Runs the program's request classes against a DcaServer that is started and logged on for each
 * test. loadTables sets up the tables and the program's start once, and logOn/logOff bring a
 * server up and down around every test, registering it with the static holders and the customer
 * profile. Quotes reach lists through listeners in quote(). Orders are created with a raw SOQ3001
 * request, filled with AddOrderLineRequest and read back into the Order model with
 * GetOrderLinesRequest. copyOf gives a fresh Order so that a readback shows only what the server
 * now holds, and the catalog test builds a FrameDIAL on the logged-on server to drive QuickOrder.
 */
package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.BrandCache;
import com.syberex.dca.request.DCAVersion;
import com.syberex.dca.Server;
import com.syberex.dca.DefaultRequest;
import com.syberex.dca.ErrorEvent;
import com.syberex.dca.OrderStatusEnum;
import com.syberex.dca.Product;
import com.syberex.dca.Request;
import com.syberex.dca.ResponseEvent;
import com.syberex.dca.ResponseListener;
import com.syberex.dca.request.SOR0001;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.event.OrderTaxEvent;
import com.syberex.ui.dial.pna.ProductQuoteSeparator;
import com.syberex.ui.dial.pna.ProductQuoteTableModel;
import com.syberex.ui.dial.request.AddOrderLineRequest;
import com.syberex.ui.dial.request.QuickOrderProductQuoteRequest;
import com.syberex.ui.dial.request.ChangeQtyRequest;
import com.syberex.ui.dial.request.DeleteOrderLineRequest;
import com.syberex.ui.dial.request.GetOrderLinesRequest;
import com.syberex.ui.dial.request.GetTaxRequest;
import com.syberex.ui.dial.request.GetTrackStringsRequest;
import com.syberex.ui.dial.request.TrackStringsRequestEvent;
import com.syberex.ui.dial.request.TrackStringsRequestListener;
import com.syberex.ui.dial.request.SubmitOrderRequest;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.ServerException;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.PackageTrackingEnum;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrandFactoryImpl;
import com.syberex.ui.shared.Transport;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Observer;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.tables.BuildTables;

/**
 * Price and availability, order entry, checkout, drop-ship and tracking through the program's own
 * request classes against the DCA stand-in, logged on as the Springfield, IL customer (warehouse 010).
 * Also the parts picked in the catalog, priced and ordered in one go.
 */
class OrderJobsTest {

    /**
     * Instance fields, since logOn and logOff bring up a new server and client for every test
     * method.
     */
    private DcaServer stand;
    private Server server;

    @BeforeAll
    static void loadTables(@TempDir Path home) throws Exception {
        // the installation folder with the client's brand, warehouse and category tables, as the start command
        // makes it, and the program's start on its settings (which sends System.out and System.err to its log and
        // reports uncaught errors in a dialog; the test runner keeps its own)
        copy(new File("src/main/install").toPath(), home);
        System.setProperty("Syberex.Home", home.toString());
        String tables = OSUtils.getClientRootTablesDir();
        BuildTables.build(new File(tables));
        PrintStream out = System.out;
        PrintStream err = System.err;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Only the constructor's effects are kept; the streams and handler saved just before are
        // put back right after it.
        new speedDIAL(false);
        System.setOut(out);
        System.setErr(err);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        IGTables.initWithDirectory(tables);
        LocalCache.init(tables);
        // Brands are built through DialBrandFactoryImpl, and quotes read their brands from this
        // cache.
        BrandCache.init(new DialBrandFactoryImpl());
    }

    @AfterAll
    static void forgetTables() {
        // Clearing the home keeps the temporary folder from being used by code that runs after
        // this class.
        System.clearProperty("Syberex.Home");
    }

    @BeforeEach
    void logOn() throws Exception {
        // LocalSettings is created only when the program's start left none; the anonymous
        // USERProperties returns the Properties it gets from setDefaults unchanged, so no defaults
        // are added.
        if (LocalSettings.getInstance() == null) {
            LocalSettings.init(new USERProperties() {
                @Override
                public Properties setDefaults(Properties p) {
                    return p;
                }
            }, "test");
        }
        // A fresh server for each test, so orders made in one test are not seen by the next.
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        server = new Server("127.0.0.1", stand.getPort(), "01000012345", "SECRET1", "", "v1", "test", "", false, false);
        server.login();
        // what the logon screen does next: the customer's profile (ship-tos, warehouse, time zone)
        DialClientConstants.setServer(server);
        SharedConstants.setServer(server);
        // The profile is built for the logged-on account and is disposed in logOff before the
        // client and server stop.
        CustomerProfile.init(new CustomerInformation(server, "01000012345"));
    }

    @AfterEach
    void logOff() {
        CustomerProfile.dispose();
        server.shutdown();
        stand.stop();
    }

    /** The quotes of a lookup by part number, in the order they came. */
    private List<AbstractProductQuote> quote(DialGetProductQuoteRequest request) throws ServerException {
        // Quotes are collected in arrival order; the complete callback is ignored, and the list is
        // read only after waitUntilDone(20000) returns.
        List<AbstractProductQuote> quotes = new ArrayList<>();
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

    /**
     * Builds a plain lookup by part number and quantity, both passed as text.
     */
    private DialGetProductQuoteRequest lookup(String part, String qty) {
        return new DialGetProductQuoteRequest.Builder().server(server).productID(part).quantity(qty)
                .buildProductQuoteRequest();
    }

    @Test
    void priceAndAvailabilityOfAPartNumber() throws Exception {
        // BP1234 stands under three brands; warehouse 010 has 12 of ACM's
        List<AbstractProductQuote> quotes = quote(lookup("BP1234", "2"));
        // Three quotes, one for each brand; ACM's quote comes first.
        assertEquals(3, quotes.size());
        AbstractProductQuote acm = quotes.get(0);
        assertEquals("ACM", acm.getBrand());
        // assertEquals on BigDecimal uses equals, which also compares scale, so a price of 24.5
        // would fail here.
        assertEquals(new BigDecimal("24.50"), acm.getPrice());
        assertEquals(new BigDecimal("49.99"), acm.getList());
        assertEquals(12, acm.getQtyAvailInt());
        assertEquals("010", acm.getWhse());

        // asking more than 010 holds also quotes the next warehouse that has it (SLV: 2 in 010, 2 in 011)
        List<AbstractProductQuote> more = quote(lookup("BP1234", "5"));
        // Asking for 5 adds one quote beyond the three, and it is the last one, from warehouse
        // 011.
        assertEquals(4, more.size());
        assertEquals("011", more.get(3).getWhse());

        // a core, an oversize item and a supplier drop-ship
        assertEquals(new BigDecimal("35.00"), quote(lookup("CL7710", "1")).get(0).getCore());
        assertTrue(quote(lookup("BAT65", "1")).get(0).isOverSized());
        AbstractProductQuote dropShip = quote(lookup("CAT5500", "1")).get(0);
        assertEquals(Transport.TransportType.SPECIAL, dropShip.getTransportType());

        // the mistake: an unknown number has no quote
        DialGetProductQuoteRequest unknown = lookup("NOPE999", "1");
        assertEquals(0, quote(unknown).size());
        // No quote arrives and the request itself also reports none.
        assertTrue(!unknown.hasQuote());
    }

    @Test
    void aNumberOfSeveralCategoriesAsksWhichIsMeant() throws Exception {
        DialGetProductQuoteRequest request = lookup("X100", "1");
        List<Object[]> notices = new ArrayList<>();
        // Each notice's argument is taken as an Object[]: a code at index 0 and the
        // overlapping-parts model at index 1.
        request.addProductQuotesObserver((Observer) (o, arg) -> notices.add((Object[]) arg));
        assertEquals(0, quote(request).size());
        // An empty invokeAndWait returns only after events queued before it have run, so any
        // notice posted to the event thread is in the list.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("CTR0221", notices.get(0)[0]);
        com.syberex.ui.shared.framecatalog.OverlappingPartsModel model =
                (com.syberex.ui.shared.framecatalog.OverlappingPartsModel) notices.get(0)[1];
        assertEquals(2, model.getRowCount());

        // asked again with the chosen category, only that product is quoted
        DialGetProductQuoteRequest chosen = new DialGetProductQuoteRequest.Builder().server(server)
                .productID("X100").quantity("1").make("").categoryCode("09030").buildOverlappingProductRequest();
        List<AbstractProductQuote> quotes = quote(chosen);
        assertEquals(1, quotes.size());
        assertEquals("RDX", quotes.get(0).getBrand());
        // The product id may come back padded, hence the trim before comparing.
        assertEquals("X100", quotes.get(0).getProductID().trim());
    }

    /** The rows of the quote table as the 2.0 quote table groups them: each group's type, then its quotes. */
    private static List<String> groups(List<AbstractProductQuote> quotes) {
        // Each separator row becomes the name of its available type and each quote row becomes
        // "brand warehouse", e.g. Local then ACM 010.
        ProductQuoteTableModel table = new ProductQuoteTableModel(DCAVersion.VERSION_2_0);
        quotes.forEach(table::appendData);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getRowCount(); i++) {
            Object row = table.getRowAt(i);
            if (row instanceof ProductQuoteSeparator) {
                rows.add(((ProductQuoteSeparator) row).getHeader().getAvailableType().name());
            } else if (row instanceof AbstractProductQuote) {
                rows.add(((AbstractProductQuote) row).getBrand() + " " + ((AbstractProductQuote) row).getWhse());
            }
        }
        return rows;
    }

    @Test
    void quotesAreGroupedByWhereTheStockIs() throws Exception {
        // 5 of BP1234: 010 (the customer's warehouse) has them of ACM and NPW but 2 of SLV; 011 has SLV's others
        List<AbstractProductQuote> quotes = quote(lookup("BP1234", "5"));
        // The drop-ship quote is added so that the extended network group also appears, with its
        // supplier's warehouse.
        quotes.add(quote(lookup("CAT5500", "1")).get(0));
        assertEquals(List.of("Local", "ACM 010", "NPW 010", "SLV 010", "Network", "SLV 011", "ExtendedNetwork",
                "SDS 10501"), groups(quotes));
    }

    @Test
    void crossBannerProductsAreQuotedWhenTheCustomerIncludesThem() throws Exception {
        // WP6620 and FP9001 also stand under METRO AUTO SUPPLY (MTR), a brand of another banner
        LocalSettings.getInstance().setStringValue("Include.Cross.Banner", "false");
        assertEquals(List.of("RDX"), quote(lookup("WP6620", "1")).stream().map(AbstractProductQuote::getBrand).toList());
        LocalSettings.getInstance().setStringValue("Include.Cross.Banner", "true");
        // The setting is reset to false even if an assertion fails, so later tests see the
        // excluded state again.
        try {
            assertEquals(List.of("RDX", "MTR"),
                    quote(lookup("WP6620", "1")).stream().map(AbstractProductQuote::getBrand).toList());
            // none of MTR's fuel pumps in 010: not available there, one in 011
            assertEquals(List.of("Local", "NPW 010", "NotAvailable", "MTR 010", "Network", "MTR 011"),
                    groups(quote(lookup("FP9001", "1"))));
        } finally {
            LocalSettings.getInstance().setStringValue("Include.Cross.Banner", "false");
        }
    }

    /** A new order as the order tab makes it (SOQ3001 answered by SOR0001). */
    private Order newOrder() throws Exception {
        List<String> created = new ArrayList<>();
        // Two empty fields, padded by Request.pad to widths 30 and 2; the first response line is
        // parsed as SOR0001 into the new header, and created.get(0) throws if none arrived.
        DefaultRequest create = new DefaultRequest(server, "SOQ3001", "Creating order");
        create.setMessageData(Request.pad("", 30) + Request.pad("", 2));
        create.addResponseListener(new ResponseListener() {
            public void responseReceived(ResponseEvent e) {
                created.add(e.getData());
            }

            public void responseErrored(ErrorEvent e) {
            }

            public void responseCompleted(EventObject e) {
            }
        });
        create.send();
        create.waitUntilDone(20000);
        return new Order(new DIALOrderHeader(new SOR0001("SOR0001", created.get(0))));
    }

    private void add(Order order, AbstractProductQuote quote, String qty) throws Exception {
        // The quote's product id is passed twice and its brand, warehouse and price go with the
        // quantity; the other two field values are passed as they stand.
        AddOrderLineRequest add = new AddOrderLineRequest(new AddOrderLineData(order.getOrderNumber(),
                quote.getProductID(), quote.getBrand(), quote.getWhse(), qty, quote.getPriceString(),
                "00000000000", quote.getProductID(), "0000"), order);
        add.send();
        add.waitUntilDone(20000);
    }

    private List<OrderLine> readBack(Order order) throws Exception {
        // The request fills the given Order's lines, which are returned after the wait.
        GetOrderLinesRequest read = new GetOrderLinesRequest(server, order.getOrderNumber(), true, false, order);
        read.send();
        read.waitUntilDone(20000);
        return order.getLines();
    }

    /** A fresh model of the same order, as opening it from the history makes. */
    private Order copyOf(Order order) {
        // Only the order number is copied, so the lines come solely from the next readback.
        DIALOrderHeader header = new DIALOrderHeader();
        header.setOrderNumber(order.getOrderNumber());
        return new Order(header);
    }

    @Test
    void anOrderBuiltChangedAndReadBack() throws Exception {
        Order order = newOrder();
        // Each line uses the first quote of its lookup, which for BP1234 is ACM's.
        add(order, quote(lookup("BP1234", "2")).get(0), "2");
        add(order, quote(lookup("OF3614", "6")).get(0), "6");
        add(order, quote(lookup("CL7710", "1")).get(0), "1");
        List<OrderLine> lines = readBack(order);
        assertEquals(3, lines.size());
        assertEquals("OF3614", lines.get(1).getProduct().trim());

        // change a quantity, delete a line, read back
        new ChangeQtyRequest(lines.get(1), order.getOrderNumber(), "4", order).send();
        DeleteOrderLineRequest delete = new DeleteOrderLineRequest(order.getOrderNumber(), lines.get(0), order);
        delete.send();
        delete.waitUntilDone(20000);
        // Read into a fresh copy, because the first model still holds the three lines read before.
        Order again = copyOf(order);
        List<OrderLine> now = readBack(again);
        assertEquals(2, now.size());
        assertEquals(4, now.get(0).getQtyOnOrder().intValue());
        assertEquals(new BigDecimal("35.00"), now.get(1).getCore());
        // the order's totals count its reserved lines: 4 x 4.15 + 52.30, and the caliper's core
        again.evalOrderTotal();
        // compareTo ignores scale, so 68.9 and 68.90 both pass; 4 x 4.15 = 16.60, plus 52.30 gives
        // 68.90.
        assertEquals(0, new BigDecimal("68.90").compareTo(again.getTotal()));
        assertEquals(0, new BigDecimal("35.00").compareTo(again.getCore()));

        // the mistake: a zero quantity is refused and the line keeps its quantity
        ChangeQtyRequest zero = new ChangeQtyRequest(now.get(0), order.getOrderNumber(), "0", again);
        zero.send();
        // The refusal comes out of waitUntilDone as a ServerException.
        assertThrows(ServerException.class, () -> zero.waitUntilDone(20000));
    }

    @Test
    void checkoutTaxAndSubmit() throws Exception {
        Order order = newOrder();
        add(order, quote(lookup("BP1234", "2")).get(0), "2");
        readBack(order);

        List<OrderTaxEvent> taxes = new ArrayList<>();
        // The tax arrives as an OrderTaxEvent through the EventManager, not as a response to the
        // request; the latch lets the test wait for exactly one.
        CountDownLatch taxed = new CountDownLatch(1);
        EventObserver observer = event -> {
            taxes.add((OrderTaxEvent) event);
            taxed.countDown();
        };
        // Registered before the request is sent so the event cannot be missed, and removed
        // afterwards so later tests do not collect into this list.
        EventManager.getInstance().addListener(observer, OrderTaxEvent.class);
        new GetTaxRequest(server, order.getOrderNumber()).send();
        // await returns false after 20 s with no event, failing the test.
        assertTrue(taxed.await(20, TimeUnit.SECONDS));
        EventManager.getInstance().removeListener(observer, OrderTaxEvent.class);
        // 2 x 24.50 in Springfield, IL at 6.25%
        assertEquals(new BigDecimal("3.06"), taxes.get(0).getSOR0018List().get(0).getBigDecimalValue("EstimatedTaxAmount", 2));

        SubmitOrderRequest submit = new SubmitOrderRequest(order);
        submit.send();
        submit.waitUntilDone(20000);
        // Read back into a fresh copy so the status comes from the server, not from the model that
        // was submitted.
        assertEquals(OrderStatusEnum.SUBMITTED_VAL, readBack(copyOf(order)).get(0).getOrderLineStatus().getValue());

        // the mistake: an order without lines can't be submitted
        SubmitOrderRequest empty = new SubmitOrderRequest(newOrder());
        empty.send();
        // A new order with no lines is refused, and the refusal is thrown from waitUntilDone.
        assertThrows(ServerException.class, () -> empty.waitUntilDone(20000));
    }

    @Test
    void aShippedLineIsTrackedWithItsCarrier() throws Exception {
        // order 10000001 of the stand-in's history: its line 3 went by UPS Ground from the supplier
        DIALOrderHeader header = new DIALOrderHeader();
        header.setOrderNumber("10000001");
        // Index 2 is the order's third line.
        OrderLine line = readBack(new Order(header)).get(2);
        assertTrue(OrderStatusEnum.isShipped(line.getOrderLineStatus().getValue()));

        List<String> numbers = new ArrayList<>();
        // The request names the order, the line's line string and its carrier.
        GetTrackStringsRequest track = new GetTrackStringsRequest("10000001", line.getLineStr(), line.getCarrier());
        track.addResponseListener(new TrackStringsRequestListener() {
            public void trackingStringReceived(TrackStringsRequestEvent e) {
                numbers.add(e.getTrackString().trim());
            }

            public void trackingStringComplete(EventObject e) {
            }
        });
        track.send();
        track.waitUntilDone(20000);
        assertEquals(1, numbers.size());
        // The carrier name must equal a PackageTrackingEnum constant, or valueOf throws
        // IllegalArgumentException.
        String url = PackageTrackingEnum.valueOf(track.getCarrier()).buildURL(new ArrayList<>(numbers));
        assertTrue(url.contains("InquiryNumber1=" + numbers.get(0)), url);

        // a line that has not shipped has nothing to track
        Order open = newOrder();
        add(open, quote(lookup("BP1234", "1")).get(0), "1");
        // Line "1" of an order that has not shipped, asked with a carrier given as text.
        GetTrackStringsRequest none = new GetTrackStringsRequest(open.getOrderNumber(), "1", "UPS Ground");
        none.send();
        none.waitUntilDone(20000);
        assertEquals(0, none.getCount());
    }

    @Test
    void partsChosenInTheCatalogAreOrderedInWholeSellingIncrements() throws Exception {
        // the main frame, as the logon opens it
        UserManager.getInstance().setLoginType(UserManager.LoginType.AccountNo);
        UserManager.getInstance().setIsInitialized(true);
        FrameDIAL[] frame = new FrameDIAL[1];
        SwingUtilities.invokeAndWait(() -> {
            PreLogonAccelerator.init();
            frame[0] = new FrameDIAL();
            frame[0].setVisible(true);
        });
        try {
            // six spark plugs for the car, sold in fours, ordered from the catalog through QuickOrder
            QuickOrderProductQuoteRequest quote = new QuickOrderProductQuoteRequest(server, null, new Product("SP5464"),
                    "6", "03050", "", "", false);
            quote.send();
            quote.waitUntilDone(20000);
            PanelPnAOrder pna = frame[0].getCurrentPnAOrder();
            // The anonymous subclass is built on the frame's current order panel and its catalog.
            QuickOrder order = new QuickOrder(pna, pna.getFrameCatalog(), "") {
            };
            // The quote status is keyed by the part key's first field, "3001", which the order
            // step reads.
            order.quickReqStatus.put("3001", new QuickOrderQuoteStatus(quote,
                    new DIALPart(new DIALPartKey("3001", "300", ""), "Spark Plug", 0), null));
            // Runs on the event thread, but the order and its lines come back later, so the loop
            // below polls.
            SwingUtilities.invokeAndWait(order::createOrderAndAddLines);
            // Polls up to 200 times at 100 ms, about 20 s; if it runs out, the following readback
            // fails instead.
            for (int i = 0; i < 200 && (order.pnlOE == null || order.pnlOE.getOrder().getLines().isEmpty()); i++) {
                Thread.sleep(100);
            }
            // two fours: 8 on the order, and one notice of the increment
            assertEquals(8, readBack(copyOf(order.pnlOE.getOrder())).get(0).getQtyOnOrder().intValue());
            // Lets queued events run so the increment notice is already showing before the windows
            // are scanned.
            SwingUtilities.invokeAndWait(() -> { });
            List<Window> notices = new ArrayList<>();
            for (Window w : Window.getWindows()) {
                // A JOptionPane dialog keeps its option pane as the first component of its content
                // pane, and only showing dialogs are checked.
                Object pane = w.isShowing() && w instanceof JDialog
                        ? ((JDialog) w).getContentPane().getComponent(0) : null;
                if (pane instanceof JOptionPane
                        && "This product is sold in increments of 4".equals(((JOptionPane) pane).getMessage())) {
                    notices.add(w);
                }
            }
            assertEquals(1, notices.size());
            // Disposed later on the event thread so that a modal notice cannot block this test
            // thread.
            notices.forEach(n -> SwingUtilities.invokeLater(n::dispose));
        } finally {
            // The frame is disposed even when an assertion fails, so it does not outlive the test.
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }

    @Test
    void aZeroSellingIncrementAsksNothing() {
        // a part whose selling increment came back as 0, with 10 available: nothing to round, no notice
        assertEquals(0, OrdersUtility.msgSellingIncrement(5, 0, "10", null));
    }

    private static void copy(Path from, Path to) throws IOException {
        // Files.walk yields the root first and parents before their children, so directories exist
        // before their files are copied; Files.copy without options fails if a target file already
        // exists.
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
