/*
 * Exercises the returns requests against a local DCA server loaded with its default data, logging
 * on before each test and shutting down after it. Helper methods wrap each request in the same
 * send followed by waitUntilDone(10000), and a refusal by the server surfaces as ServerException
 * from that wait. The brand cache is set up once for the class with a factory whose createBrand
 * gives null and whose createUnknownBrand builds a DefaultBrand, so brand lookups need no catalog
 * tables. Steps in the first test build on one another: quantities and RMA lines created early are
 * counted, changed and deleted later.
 */
package com.syberex.dca.returns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.BrandCache;
import com.syberex.dca.BrandFactory;
import com.syberex.dca.DefaultBrand;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.request.ACR0210;

import java.net.InetAddress;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;

/**
 * Returns against the DCA stand-in: the lines of an invoice eligible for a reason, the
 * pre-return warning, an RMA created for part of a line (no more than was invoiced), its reason
 * text, deleting a line, and the pickup that closes the RMA to changes.
 */
class ReturnsJobTest {

    /**
     * Both fields are replaced in logOn before each test and released in logOff after it.
     */
    private DcaServer stand;
    private Server server;

    /**
     * BrandCache is process-wide state, so it is initialised once in a static method for all tests
     * of the class.
     */
    @BeforeAll
    static void noBrandTable() {
        // the lines name their brands through the brand cache, filled from the catalog tables at the program's start
        BrandCache.init(new BrandFactory() {
            // getServer gives null, so the factory never needs a server connection.
            public Server getServer() {
                return null;
            }

            // With createBrand always giving null, a lookup such as getBrand("QQX") can only be
            // answered through createUnknownBrand, as the brand test checks.
            public DefaultBrand createBrand(String brandId) {
                return null;
            }

            public DefaultBrand createUnknownBrand(String brandId, String brandDesc) {
                return new DefaultBrand(brandId, brandDesc);
            }

            // loadBrand loads nothing into the cache.
            public void loadBrand(BrandCache brandCache) {
            }
        });
    }

    @BeforeEach
    void logOn() throws Exception {
        // A fresh server and data load for each test, on a port read back with getPort.
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        server = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(),
                "01000012345", "SECRET1", "", "1.0.0", "test", "", false, false);
        // Logging on must happen before any request is sent.
        server.login();
    }

    @AfterEach
    void logOff() {
        server.shutdown();
        stand.stop();
    }

    /**
     * Searches by reason and invoice number only; the other criteria are passed as empty strings.
     */
    private List<ACR0210> eligible(String reason, String invoice) throws ServerException {
        GetEligibleReturnsRequest search = new GetEligibleReturnsRequest(server, reason, "", "", invoice, "", "", "", "");
        search.send();
        search.waitUntilDone(10000);
        return search.getData();
    }

    /**
     * Wraps each open RMA line in an AuthorizedReturn, keeping the order the server sent them in.
     */
    private AuthorizedReturn[] outstanding() throws ServerException {
        GetOpenRMALinesRequest open = new GetOpenRMALinesRequest(server);
        open.send();
        open.waitUntilDone(10000);
        AuthorizedReturn[] out = new AuthorizedReturn[open.getData().size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = new AuthorizedReturn(open.getData().get(i));
        }
        return out;
    }

    /**
     * Every RMA here uses reason WRG; invoice number and line ID come from the eligible line
     * itself.
     */
    private AuthorizedReturn createRMA(EligibleReturn line, int qty, String comment) throws ServerException {
        CreateRMARequest create = new CreateRMARequest(server, line, line.getInvoiceNumber(), line.getInvoiceLineID(),
                qty, "WRG", comment);
        create.send();
        create.waitUntilDone(10000);
        return create.getAuthorizedReturn();
    }

    @Test
    void anRmaTakesNoMoreThanWasInvoicedAndClosesToChangesOncePickedUp() throws Exception {
        List<ACR0210> lines = eligible("WRG", "50100005");
        // Invoice 50100005 has four lines eligible for WRG; index 3 is the coil line with 4
        // returnable.
        assertEquals(4, lines.size());
        EligibleReturn coils = new EligibleReturn(lines.get(3));
        assertEquals("IC1180", coils.getProductID());
        assertEquals(4, coils.getEligibleReturnQty());

        // Asking for 5 of the 4 eligible is refused, and the server's text must mention "more
        // than".
        ServerException tooMany = assertThrows(ServerException.class,
                () -> createRMA(coils, 5, "ordered four coils too many for this engine"));
        assertTrue(tooMany.getMessage().contains("more than"), tooMany.getMessage());

        // Returning 3 of 4 leaves 4 - 3 = 1 eligible on a fresh search.
        AuthorizedReturn rma = createRMA(coils, 3, "ordered three coils too many for this engine");
        assertEquals(1, new EligibleReturn(eligible("WRG", "50100005").get(3)).getEligibleReturnQty());
        AuthorizedReturn battery = createRMA(new EligibleReturn(lines.get(0)), 1, "wrong battery group for the truck");
        // A second line of the same invoice is added to the RMA already created rather than
        // opening a new one.
        assertEquals(rma.getRMANumber(), battery.getRMANumber());

        // after the one picked up before the stand-in started
        AuthorizedReturn[] all = outstanding();
        // Three open lines: 69000001 with its pickup already scheduled, then the coils and the
        // battery just created.
        assertEquals(3, all.length);
        assertEquals("69000001", all[0].getRMANumber());
        assertEquals("Pickup Scheduled", all[0].getRMAStatus());
        AuthorizedReturn[] open = {all[1], all[2]};
        assertEquals("No Pickup Scheduled", open[0].getRMAStatus());
        assertTrue(open[0].isPickupSchedulable());
        assertEquals(3, open[0].getReturnQty());

        // The request writes the reason text into the AuthorizedReturn it was given, which is why
        // open[0] is checked rather than the request.
        GetReturnReasonText text = new GetReturnReasonText(server, open[0]);
        text.send();
        text.waitUntilDone(10000);
        assertEquals("ordered three coils too many for this engine", open[0].getReturnReasonText());

        // Deleting the battery line leaves two outstanding lines.
        DeleteRMALineRequest delete = new DeleteRMALineRequest(server, open[1]);
        delete.send();
        delete.waitUntilDone(10000);
        assertEquals(2, outstanding().length);

        // The request updates the status of the object passed in as well as the server's record,
        // checked both ways below.
        SetReturnSchedulePickupRequest pickup = new SetReturnSchedulePickupRequest(server, new AuthorizedReturn[] {open[0]});
        pickup.send();
        pickup.waitUntilDone(10000);
        assertEquals("Pickup Scheduled", open[0].getRMAStatus());
        assertEquals("Pickup Scheduled", outstanding()[1].getRMAStatus());
        // Once its pickup is scheduled a line can no longer be deleted; the refusal is raised by
        // waitUntilDone, not by send.
        DeleteRMALineRequest late = new DeleteRMALineRequest(server, outstanding()[1]);
        late.send();
        assertThrows(ServerException.class, () -> late.waitUntilDone(10000));
    }

    @Test
    void reasonsDecideWhichLinesAreEligibleAndWhatWarnsFirst() throws Exception {
        // a core return takes only the lines that carry a core, at the core's value
        List<ACR0210> cores = eligible("COR", "50100002");
        // Only the alternator carries a core on invoice 50100002, priced at its core value of
        // 45.00, compared with a 0.001 tolerance because it is a double.
        assertEquals(1, cores.size());
        EligibleReturn alternator = new EligibleReturn(cores.get(0));
        assertEquals("AL4410", alternator.getProductID());
        assertEquals(45.00, alternator.getUnitPrice(), 0.001);
        // 58 days after its invoice a line is past the 30 days of a damaged-part return
        assertEquals(0, eligible("DAM", "50100001").size());
        // The same invoice still offers three lines for a wrong-part return, so only the
        // damaged-part reason is out of time.
        assertEquals(3, eligible("WRG", "50100001").size());

        GetPreReturnWarningRequest warning = new GetPreReturnWarningRequest(server, "50100002", "1", "WRG");
        warning.send();
        warning.waitUntilDone(10000);
        assertTrue(warning.getWarningText().startsWith("Rotating electrical parts"), warning.getWarningText());
        GetPreReturnWarningRequest none = new GetPreReturnWarningRequest(server, "50100002", "2", "WRG");
        none.send();
        none.waitUntilDone(10000);
        assertEquals("", none.getWarningText());
    }

    @Test
    void anUnknownBrandIsReturnedOnItsFirstLookup() {
        // a line of a brand the tables do not have gets the unknown brand the first time too, not only once cached
        DefaultBrand first = BrandCache.getInstance().getBrand("QQX");
        assertNotNull(first);
        assertEquals("QQX", first.getBrandID());
        // assertSame shows that the second lookup returns the object cached by the first.
        assertSame(first, BrandCache.getInstance().getBrand("QQX"));
    }

    @Test
    void obsoleteWrongPartCodesShowTheReasonName() {
        // RMAs of the old wrong-part codes still show in the returns lists, under the reason's name
        assertEquals(ReturnReason.WRG.getDisplayString(), ReturnReason.getReason("NSW"));
        assertEquals(ReturnReason.WRG.getDisplayString(), ReturnReason.getReason("NRW"));
    }
}
