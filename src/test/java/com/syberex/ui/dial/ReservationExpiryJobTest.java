/*
 * Covers deallocation of a reserved order line in two ways. Class setup builds the tables once;
 * each test starts a local DCA server, logs a Server on and installs it with the customer profile
 * in the client's static holders. The first test chains quote lookup, raw order creation, line add
 * and line read, and checks the reservation and its submit-by time. It then deallocates the line
 * and re-reads the order through a fresh header. The second test fires the expired-line
 * notification for a saved order and records which listener callbacks run, in order.
 */
package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.BrandCache;
import com.syberex.dca.DefaultRequest;
import com.syberex.dca.ErrorEvent;
import com.syberex.dca.Request;
import com.syberex.dca.ResponseEvent;
import com.syberex.dca.ResponseListener;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.orders.DeallocateLineRequest;
import com.syberex.dca.orders.DeallocateOrderLineRequestListener;
import com.syberex.dca.orders.Notification;
import com.syberex.dca.request.SOR0001;
import com.syberex.ui.dial.event.ProductQuoteRequestEvent;
import com.syberex.ui.dial.event.ProductQuoteRequestListener;
import com.syberex.ui.dial.request.AddOrderLineRequest;
import com.syberex.ui.dial.request.DialDeallocateLineRequest;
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

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.tables.BuildTables;

/**
 * A reserved order line expires at its warehouse's submit-by time, and at that cut-off the program deallocates it
 * (SOQ0016 -> SOR0016): through the program's own order requests against the DCA stand-in.
 */
class ReservationExpiryJobTest {

    /**
     * Local DCA server, new for every test and stopped in logOff; the Server connects to the port
     * it reports.
     */
    private DcaServer stand;
    private Server server;

    @BeforeAll
    static void loadTables(@TempDir Path home) throws Exception {
        // The home property is set before the tables directory is looked up, and the tables are
        // built before the catalog, cache and brand data are initialised from them.
        System.setProperty("Syberex.Home", home.toString());
        String tables = OSUtils.getClientRootTablesDir();
        BuildTables.build(new File(tables));
        IGTables.initWithDirectory(tables);
        LocalCache.init(tables);
        BrandCache.init(new DialBrandFactoryImpl());
    }

    @BeforeEach
    void logOn() throws Exception {
        // LocalSettings is process-wide and set up only once; the anonymous USERProperties adds no
        // defaults.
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
        // Login comes first. The same Server then goes to both static holders and the profile is
        // built for that account, so code that takes them from these globals uses this connection.
        server.login();
        DialClientConstants.setServer(server);
        SharedConstants.setServer(server);
        CustomerProfile.init(new CustomerInformation(server, "01000012345"));
    }

    @AfterEach
    void logOff() {
        // Reverses logOn: profile disposed, Server shut down, then the server it talked to
        // stopped.
        CustomerProfile.dispose();
        server.shutdown();
        stand.stop();
    }

    @Test
    void aReservedLineIsDeallocatedAtItsCutOff() throws Exception {
        List<AbstractProductQuote> quotes = new ArrayList<>();
        DialGetProductQuoteRequest lookup = new DialGetProductQuoteRequest.Builder().server(server).productID("BP1234")
                .quantity("2").buildProductQuoteRequest();
        lookup.addResponseListener(new ProductQuoteRequestListener() {
            public void productQuoteReceived(ProductQuoteRequestEvent evt) {
                quotes.add(evt.getProductQuote());
            }

            public void productQuoteComplete(EventObject evt) {
            }
        });
        lookup.send();
        lookup.waitUntilDone(20000);
        // Only the first quote received is used; its product, brand, warehouse and price feed the
        // new line, and get(0) throws if none arrived.
        AbstractProductQuote quote = quotes.get(0);

        List<String> created = new ArrayList<>();
        // SOQ3001 is sent as a generic request whose data is two empty fields padded to 30 and 2
        // characters. The first response body becomes the SOR0001 order header.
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
        Order order = new Order(new DIALOrderHeader(new SOR0001("SOR0001", created.get(0))));
        // The quantity 2 matches the quote lookup; the remaining literal fields are passed as
        // given.
        AddOrderLineRequest add = new AddOrderLineRequest(new AddOrderLineData(order.getOrderNumber(),
                quote.getProductID(), quote.getBrand(), quote.getWhse(), "2", quote.getPriceString(),
                "00000000000", quote.getProductID(), "0000"), order);
        add.send();
        add.waitUntilDone(20000);
        // read fills this same Order with lines fetched from the server, so the line reflects the
        // state after the add.
        OrderLine line = read(order).get(0);
        assertTrue(line.getReserved());

        // the reservation holds until the Springfield DC's submit-by (15:30 server time), the last of the day
        Calendar cutOff = line.getSubmitByCal();
        // Hour and minute must match exactly, and the cut-off must still lie after the local clock
        // when the assertion runs.
        assertEquals(15, cutOff.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, cutOff.get(Calendar.MINUTE));
        assertTrue(cutOff.after(Calendar.getInstance()));

        // at the cut-off the line is deallocated: the server answers SOR0016 and keeps it unreserved
        DialDeallocateLineRequest deallocate = new DialDeallocateLineRequest(server, order.getOrderNumber(),
                line.getLineStr(), null, order);
        deallocate.send();
        deallocate.waitUntilDone(20000);
        // Exactly one deallocated line must come back, and its trimmed LineId must equal the line
        // string sent.
        assertEquals(1, deallocate.getDeallocatedLines().size());
        assertEquals(line.getLineStr(), deallocate.getDeallocatedLines().get(0).getTrimValue("LineId"));
        // A fresh header holding only the order number, so the re-read fills a new Order instead
        // of reusing the first one's lines.
        DIALOrderHeader header = new DIALOrderHeader();
        header.setOrderNumber(order.getOrderNumber());
        assertFalse(read(new Order(header)).get(0).getReserved());
    }

    @Test
    void anExpiredLineNotificationTellsItsListenerOfTheFreightAndTheDeallocatedLine() throws Exception {
        // Each callback appends a tag, so the list records both which callbacks ran and their
        // order; an error callback would add its text and break the equality.
        List<String> heard = new ArrayList<>();
        // line 1 of the saved order 10000003 (stubs/dca/orders.txt)
        new Notification(server, "01000012345", "10000003", "1", new DeallocateOrderLineRequestListener() {
            public void handleDeallocateOrderLineComplete(Request source) {
                heard.add("complete " + ((DeallocateLineRequest) source).getDeallocatedLines().get(0).getTrimValue("LineId"));
            }

            public void handleDeallocateOrderLineError(String errorText) {
                heard.add("error " + errorText);
            }

            public void handleDeallocateOrderLineEstFreight(String data) {
                heard.add("freight");
            }
        }).doExpired();
        // Checked straight after doExpired returns, so the test relies on all callbacks having run
        // by then: freight first, then completion for LineId 00001.
        assertEquals(List.of("freight", "complete 00001"), heard);
    }

    /**
     * Sends a lines request that fills the Order passed in, waits up to 20 seconds, and returns
     * that Order's lines; callers must pass the Order they want read.
     */
    private List<OrderLine> read(Order order) throws Exception {
        GetOrderLinesRequest read = new GetOrderLinesRequest(server, order.getOrderNumber(), true, false, order);
        read.send();
        read.waitUntilDone(20000);
        return order.getLines();
    }
}
