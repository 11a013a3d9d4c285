package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.syberex.dca.Server;
import com.syberex.dca.ServerEvent;
import com.syberex.dca.ServerListener;
import com.syberex.dca.UnsolicitedMessageEvent;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;

/**
 * Server pushes: a broadcast text (SVR0200), a short-ship notice (SVR0800) and a forced shutdown
 * (SVR9999) pushed by the DCA stand-in reach the logged-on client as unsolicited messages,
 * the form the main frame handles them in; the short-ship record reads as order, line and quantities.
 */
class ServerPushJobTest {

    private DcaServer stand;
    private Server server;
    private final BlockingQueue<UnsolicitedMessageEvent> pushes = new LinkedBlockingQueue<>();

    @BeforeEach
    void logOn() throws Exception {
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        server = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(),
                "01000012345", "SECRET1", null, "1.0.0", "test", "", false, false);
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
    }

    @AfterEach
    void logOff() {
        server.shutdown();
        stand.stop();
    }

    private UnsolicitedMessageEvent next() throws InterruptedException {
        UnsolicitedMessageEvent e = pushes.poll(10, TimeUnit.SECONDS);
        assertNotNull(e, "no push arrived");
        return e;
    }

    @Test
    void pushesReachTheClient() throws Exception {
        // what the stand-in sends for the command lines "SVR0200 Branch closes at 5 PM today", "SVR0800 1001 2 5 3", "SVR9999 Y"
        stand.push("SVR0200", String.format("%-80s", "Branch closes at 5 PM today"));
        stand.push("SVR0800", "00001001" + "00002" + "000005" + "000003");
        stand.push("SVR9999", "Y");

        UnsolicitedMessageEvent text = next();
        assertEquals("SVR0200", text.getMessageID());
        assertEquals("Branch closes at 5 PM today", text.getData().trim());

        UnsolicitedMessageEvent shortShip = next();
        assertEquals("SVR0800", shortShip.getMessageID());
        ShortShipData data = new ShortShipData(shortShip.getData());
        assertEquals(1001, data.iOrder);
        assertEquals(2, data.iLine);
        assertEquals(5, data.iQtyOrder);
        assertEquals(3, data.iQtyShip);

        UnsolicitedMessageEvent shutdown = next();
        assertEquals("SVR9999", shutdown.getMessageID());
        assertEquals("Y", shutdown.getData().trim());
    }
}
