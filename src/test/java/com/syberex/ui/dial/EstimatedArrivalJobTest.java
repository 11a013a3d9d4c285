/*
 * Drives one order from quote to submit against a DcaServer run inside the test and reads the
 * first unsolicited message pushed afterwards as that order's SOR0045. A product quote is looked
 * up, an order is created with a raw SOQ3001 request, a line built from the quote is added and
 * read back, and the order is submitted. A ServerListener registered before login queues every
 * unsolicited message. loadTables sets up the home directory, tables and caches once per class;
 * logOn and logOff build and tear down the settings, server, global server holders and
 * CustomerProfile around each test.
 */
package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.BrandCache;
import com.syberex.dca.DefaultRequest;
import com.syberex.dca.ErrorEvent;
import com.syberex.dca.Request;
import com.syberex.dca.ResponseEvent;
import com.syberex.dca.ResponseListener;
import com.syberex.dca.Server;
import com.syberex.dca.OrderStatusEnum;
import com.syberex.dca.ServerEvent;
import com.syberex.dca.ServerListener;
import com.syberex.dca.UnsolicitedMessageEvent;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.dca.request.RouteStatus;
import com.syberex.dca.request.SOR0045;
import com.syberex.ui.dial.event.EstimatedArrivalEvent;
import com.syberex.ui.dial.request.SubmitOrderRequest;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.SOR0001;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.request.AddOrderLineRequest;
import com.syberex.ui.dial.request.DialGetProductQuoteRequest;
import com.syberex.ui.dial.request.GetOrderLinesRequest;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrandFactoryImpl;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EventObject;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.tables.BuildTables;

/**
 * After an order is submitted the server pushes the estimated arrival of its lines (SOR0045 on handle 00000000),
 * which the program reads as an ETA of its order: through the program's own requests and records against the DCA
 * stand-in.
 */
class EstimatedArrivalJobTest {

    private DcaServer stand;
    private Server server;
    /**
     * Filled on the listener's thread and drained by the test with a timed poll; being unbounded,
     * no push is dropped.
     */
    private final BlockingQueue<UnsolicitedMessageEvent> pushes = new LinkedBlockingQueue<>();

    @BeforeAll
    static void loadTables(@TempDir Path home) throws Exception {
        // The home property is set before the tables directory is asked for, so the directory is
        // resolved afterwards and then shared by the build, IGTables and LocalCache.
        System.setProperty("Syberex.Home", home.toString());
        String tables = OSUtils.getClientRootTablesDir();
        BuildTables.build(new File(tables));
        IGTables.initWithDirectory(tables);
        LocalCache.init(tables);
        BrandCache.init(new DialBrandFactoryImpl());
    }

    @BeforeEach
    void logOn() throws Exception {
        // LocalSettings is initialized only when no instance exists, so later tests reuse the
        // first one; the anonymous USERProperties returns the given Properties unchanged from
        // setDefaults, adding no defaults.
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
        server = new Server("127.0.0.1", stand.getPort(), "01000012345", "SECRET1", "", "v1", "test", "", false, false);
        // Registered before login so that no unsolicited message from the session is missed; only
        // unsolicited messages are kept, and the other callbacks do nothing.
        server.addListener(new ServerListener() {
            public void loggedIn() {
            }

            public void loggedOut() {
            }

            public void unsolicitedMessageReceived(UnsolicitedMessageEvent evt) {
                pushes.add(evt);
            }

            public void requestDone(ServerEvent evt) {
            }

            public void latestRequestChanged(ServerEvent evt) {
            }
        });
        server.login();
        // The server is published in both global holders and CustomerProfile is set for the
        // account; logOff disposes the profile before shutting the server down and stopping the
        // DcaServer.
        DialClientConstants.setServer(server);
        SharedConstants.setServer(server);
        CustomerProfile.init(new CustomerInformation(server, "01000012345"));
    }

    @AfterEach
    void logOff() {
        CustomerProfile.dispose();
        server.shutdown();
        stand.stop();
    }

    @Test
    void aSubmittedOrderGetsItsEstimatedArrival() throws Exception {
        List<AbstractProductQuote> quotes = new ArrayList<>();
        DialGetProductQuoteRequest lookup = new DialGetProductQuoteRequest.Builder().server(server).productID("OF3614")
                .quantity("3").buildProductQuoteRequest();
        lookup.addResponseListener(new ProductQuoteRequestListener() {
            public void productQuoteReceived(ProductQuoteRequestEvent evt) {
                quotes.add(evt.getProductQuote());
            }

            public void productQuoteComplete(EventObject evt) {
            }
        });
        lookup.send();
        lookup.waitUntilDone(20000);
        // If no quote arrived within the wait, get(0) throws and the test fails here rather than
        // later.
        AbstractProductQuote quote = quotes.get(0);

        List<String> created = new ArrayList<>();
        DefaultRequest create = new DefaultRequest(server, "SOQ3001", "Creating order");
        // The message body is two blank fields padded to 30 and 2 characters, 32 in all; the raw
        // reply kept in created is parsed as SOR0001 to build the order header.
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
        Order order = new Order(new DIALOrderHeader(new SOR0001("SOR0001", created.get(0))));
        // The line reuses the quote's product, brand, warehouse and price, with quantity "3" as in
        // the lookup.
        AddOrderLineRequest add = new AddOrderLineRequest(new AddOrderLineData(order.getOrderNumber(),
                quote.getProductID(), quote.getBrand(), quote.getWhse(), "3", quote.getPriceString(),
                "00000000000", quote.getProductID(), "0000"), order);
        add.send();
        add.waitUntilDone(20000);
        // Called only to fill the order's lines before the submit; the returned list is not used.
        read(order);
        SubmitOrderRequest submit = new SubmitOrderRequest(order);
        submit.send();
        submit.waitUntilDone(20000);

        // Waits up to 10 s; a null result fails through assertNotNull with its message.
        UnsolicitedMessageEvent push = pushes.poll(10, TimeUnit.SECONDS);
        assertNotNull(push, "no estimated arrival pushed");
        assertEquals("SOR0045", push.getMessageID());
        // The push's message ID picks the response type, so the cast to SOR0045 holds only once
        // the ID check above has passed.
        SOR0045 eta = (SOR0045) ResponseFactory.getInstance().getResponse("", push.getMessageID(), push.getData());
        EstimatedArrivalEvent event = new EstimatedArrivalEvent(this, eta);
        assertEquals(OrderStatusEnum.SUBMITTED, event.getOrderStatus());
        // The order number string is compared as an int, so leading zeros in it do not matter.
        assertEquals(Integer.parseInt(order.getOrderNumber()), eta.getIntValue(SOR0045.ORDER));
        assertEquals(1, eta.getIntValue(SOR0045.LINE));
        assertEquals(RouteStatus.ETA, eta.getRouteStatus());
        assertTrue(eta.hasDisplayableRouteStatus());
        // the Springfield DC delivers 90 minutes after its next submit-by
        Calendar arrival = eta.getCalendarValue(SOR0045.ESTIMATED_ARRIVAL_TIME);
        assertTrue(arrival.after(Calendar.getInstance()));
        assertEquals(0, arrival.get(Calendar.MINUTE));
        assertEquals(17, arrival.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Sends GetOrderLinesRequest with flags true and false, waits up to 20 s, and returns the
     * lines the request left on the order.
     */
    private List<OrderLine> read(Order order) throws Exception {
        GetOrderLinesRequest read = new GetOrderLinesRequest(server, order.getOrderNumber(), true, false, order);
        read.send();
        read.waitUntilDone(20000);
        return order.getLines();
    }
}
