package com.syberex.dca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.request.CTR0850;
import com.syberex.dca.request.DigitalAssetRequest;
import com.syberex.dca.request.GetManifestRequest;
import com.syberex.dca.request.GetStopDetailsRequest;
import com.syberex.dca.returns.GetPreReturnWarningRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The DCA socket protocol as the client speaks it, against a tiny loopback server: the frames a
 * request writes, records routed to the request whose handle they carry, and DCA9998 followed by
 * DCA9999 ending a request with its error.
 */
class DCAWireTest {

    private static final char STX = 2;
    private static final char CR = '\r';
    private static final String DAR0101 = "20240131233000" + pad("v2", 11) + pad("v1", 11) + "000042" + "0300" + "00012550";

    private ServerSocket listener;
    private volatile Socket peer;
    private final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
    private Server server;

    @BeforeEach
    void logOn() throws Exception {
        listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread standIn = new Thread(this::serve, "dca-stand-in");
        standIn.setDaemon(true);
        standIn.start();

        server = new Server(InetAddress.getLoopbackAddress().getHostAddress(), listener.getLocalPort(),
                "12345", "secret", "", "v1", "test", "", false, false);
        server.login();
        assertEquals(STX + "10000000DAQ0020" + "00000012345" + pad("SECRET", 10) + pad("", 20) + CR, nextFrame());
        assertEquals(STX + "10000001DAQ0102" + pad("v1", 11) + pad("test", 8) + pad("", 10) + CR, nextFrame());
        assertEquals("0300", server.getServerProperties().getGMTOffsetMinutes());
    }

    @AfterEach
    void logOff() throws IOException {
        server.shutdown();
        listener.close();
    }

    @Test
    void requestsWriteTheirFixedWidthFieldsAndGetTheRecordsOfTheirHandle() throws Exception {
        GetPreReturnWarningRequest warning = new GetPreReturnWarningRequest(server, "1234", "7", "DMG");
        DigitalAssetRequest assets = new DigitalAssetRequest(server, "WP-3329", "AKE", true);
        warning.send();
        assets.send();
        assertEquals(STX + "10000002ACQ0245" + "00001234" + "7    " + "DMG" + CR, nextFrame());
        assertEquals(STX + "10000003CTQ0850" + pad("WP-3329", 20) + "AKE" + "Y" + CR, nextFrame());

        // Both are outstanding at once; the replies come interleaved and each goes by its handle.
        reply("10000003", "CTR0850", pad("PIC1.JPG", 20) + "P04JPG EN" + pad("Photo", 60) + pad("Front view", 80) + pad("", 80));
        reply("10000002", "ACR0245", "Core must be returned in the box.   ");
        reply("10000003", "DCA9999", "");
        reply("10000002", "DCA9999", "");

        warning.waitUntilDone(10000);
        assets.waitUntilDone(10000);
        assertEquals("Core must be returned in the box.", warning.getWarningText());
        List<CTR0850> list = assets.getCTR0850List();
        assertEquals(1, list.size());
        assertEquals("PIC1.JPG", list.get(0).getAssetName());
        assertEquals("Front view", list.get(0).getTrimValue(CTR0850.ASSET_DESC));
        assertNull(warning.getErrorText());
    }

    @Test
    void errorRecordKeepsTheRequestOpenUntilCompletionThenFailsIt() throws Exception {
        GetManifestRequest manifests = new GetManifestRequest(server, "00", "815");
        GetStopDetailsRequest stop = new GetStopDetailsRequest(server, "1234567");
        manifests.send();
        stop.send();
        assertEquals(STX + "10000002ACQ0500" + "00" + "00000815" + CR, nextFrame());
        assertEquals(STX + "10000003ACQ0551" + "00001234567" + CR, nextFrame());

        reply("10000002", "DCA9998", "No manifest for invoice 815  ");
        reply("10000003", "DCA9999", "");
        // frames are handled in order, so the error has been taken once the other request is done
        stop.waitUntilDone(10000);
        assertEquals("No manifest for invoice 815", manifests.getErrorText());
        assertFalse(manifests.isDone());

        reply("10000002", "DCA9999", "");
        ServerException e = assertThrows(ServerException.class, () -> manifests.waitUntilDone(10000));
        assertEquals("No manifest for invoice 815", e.getMessage());
        assertTrue(manifests.isDone());
        assertFalse(stop.isError());
        assertTrue(server.hasConnection());
    }

    /** Answers the logon and the properties exchange itself; every frame goes to the queue. */
    private void serve() {
        try {
            peer = listener.accept();
            InputStream in = peer.getInputStream();
            StringBuilder frame = new StringBuilder();
            int c;
            while ((c = in.read()) >= 0) {
                frame.append((char) c);
                if (c != CR) {
                    continue;
                }
                String f = frame.toString();
                frame.setLength(0);
                frames.add(f);
                String handle = f.substring(1, 9);
                String id = f.substring(9, 16);
                if (id.equals("DAQ0020")) {
                    reply(handle, "DCA9999", "");
                } else if (id.equals("DAQ0102")) {
                    reply(handle, "DAR0101", DAR0101);
                    reply(handle, "DCA9999", "");
                }
            }
        } catch (IOException closed) {
            // the test is over
        }
    }

    private synchronized void reply(String handle, String id, String data) throws IOException {
        OutputStream out = peer.getOutputStream();
        out.write((STX + handle + id + data + CR).getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private String nextFrame() throws InterruptedException {
        String f = frames.poll(10, TimeUnit.SECONDS);
        assertTrue(f != null, "no frame from the client");
        return f;
    }

    private static String pad(String s, int n) {
        return String.format("%-" + n + "s", s);
    }
}
