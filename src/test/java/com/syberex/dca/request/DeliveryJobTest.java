package com.syberex.dca.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.syberex.dca.Server;
import com.syberex.dca.ServerException;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;

/**
 * Delivery and proof of delivery against the DCA stand-in: the manifest that carried an
 * invoice (or a credit memo, asked by its order), and the details of the customer's stop on it:
 * address and signature time, the delivery with its lines, and the COD collection and payment; a stop that is not
 * on file fails with the server's error text.
 */
class DeliveryJobTest {

    private DcaServer stand;
    private Server server;

    @BeforeEach
    void logOn() throws Exception {
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        server = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(),
                "01000012345", "SECRET1", "", "1.0.0", "test", "", false, false);
        server.login();
    }

    @AfterEach
    void logOff() {
        server.shutdown();
        stand.stop();
    }

    private List<ACR0500> manifests(String type, String number) throws ServerException {
        List<ACR0500> found = new ArrayList<>();
        GetManifestRequest request = new GetManifestRequest(server, type, number) {
            protected void handleResponse(String key, String line) {
                if (key.equals("ACR0500")) {
                    found.add(new ACR0500(key, line));
                }
            }
        };
        request.send();
        request.waitUntilDone(10000);
        return found;
    }

    private List<String[]> stop(String manifest) throws ServerException {
        List<String[]> records = new ArrayList<>();
        GetStopDetailsRequest request = new GetStopDetailsRequest(server, manifest) {
            protected void handleResponse(String key, String line) {
                if (!key.equals("DCA9999")) {
                    records.add(new String[] {key, line});
                }
            }
        };
        request.send();
        request.waitUntilDone(10000);
        return records;
    }

    @Test
    void manifestsAndStopsOfACodInvoiceAndOfAnRmaPickup() throws Exception {
        List<ACR0500> cod = manifests("00", "50100003");
        assertEquals(1, cod.size());
        ACR0500 manifest = cod.get(0);
        assertEquals("101", manifest.getTrimValue(ACR0500.ROUTE));
        assertEquals("SPRINGFIELD NORTH", manifest.getTrimValue(ACR0500.ROUTE_DESCRIPTION));
        // packed at 14:05, after the route's 10:00 cut-off: on the next day's truck
        assertEquals("10", manifest.getManifestReleaseHour());
        assertEquals(11, manifest.getManifestID().length());
        // the credit memo of the same order went back on a manifest of its own
        assertEquals(1, manifests("02", "30100003").size());
        assertEquals(0, manifests("00", "50100006").size(), "a drop-ship goes by parcel");

        List<String[]> records = stop(manifest.getManifestID());
        List<String> keys = new ArrayList<>();
        for (String[] r : records) {
            keys.add(r[0]);
        }
        assertEquals(List.of("ACR0550", "ACR0500", "ACR0600", "ACR0700", "ACR0700", "ACR0700", "ACR0620", "ACR0630"), keys);
        ACR0550 customer = new ACR0550("ACR0550", records.get(0)[1]);
        assertEquals("101 MAIN ST", customer.getTrimValue(ACR0550.ADDRESS_LINE_1));
        assertEquals("COD", customer.getTrimValue(ACR0550.PAYMENT_TERMS));
        assertEquals("1045", customer.getTrimValue(ACR0550.SIGNATURE_CAPTURE_TIME).substring(8, 12));
        ACR0600 delivery = new ACR0600("ACR0600", records.get(2)[1]);
        assertEquals("50100003", delivery.getTrimValue("Delivery"));
        ACR0700 caliper = new ACR0700("ACR0700", records.get(3)[1]);
        assertEquals("CL7710", caliper.getTrimValue("Product"));
        assertEquals("BRAKE CALIPERS", caliper.getTrimValue("CategoryDescription"));
        // the part and its core
        assertEquals(new BigDecimal("87.30"), caliper.getBigDecimalValue("Amount", 2));
        ACR0620 due = new ACR0620("ACR0620", records.get(6)[1]);
        assertEquals(new BigDecimal("149.87"), due.getBigDecimalValue("Amount", 2));

        // the mistake: a manifest number that is not on file fails with the server's text (DCA9998 before DCA9999)
        assertEquals("Manifest 99999999999 not found", assertThrows(ServerException.class, () -> stop("99999999999")).getMessage());

        // the pickup of an RMA: its manifest is asked by the RMA number, its stop lists what was picked up
        List<ACR0500> pickup = manifests("02", "69000001");
        assertEquals(1, pickup.size());
        List<String[]> pickupStop = stop(pickup.get(0).getManifestID());
        assertEquals("ACR0610", pickupStop.get(2)[0]);
        ACR0710 pads = new ACR0710("ACR0710", pickupStop.get(3)[1]);
        assertEquals("BP1234", pads.getTrimValue("Product"));
        assertEquals(1, pads.getIntValue("Quantity"));
    }
}
