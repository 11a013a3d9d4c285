/*
 * Checks both ways the client learns the time by listening for ServerTimeUpdateEvent through the
 * EventManager. Each test starts a local DCA server, logs on, installs the Server in
 * DialClientConstants and registers an observer that queues every update's calendar; teardown
 * removes the observer before shutting down. One test sends GetServerTimeRequest, the other runs
 * GetServerTimeTask against a local NTP server answering with a one-hour offset.
 */
package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.Server;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.dial.event.ServerTimeUpdateEvent;
import com.syberex.ui.dial.request.GetServerTimeRequest;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.USERProperties;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.ntp.NtpServer;

/**
 * The clock: the server time request (DAQ0100) posts a server time update with the server's time, and
 * the NTP check posts the time of the time source named by the NTP.Server setting, whose clock runs an hour ahead.
 */
class ServerClockJobTest {

    private DcaServer stand;
    private Server server;
    /**
     * Filled on whatever thread posts the event; the blocking queue lets a test wait up to 10
     * seconds for the first update.
     */
    private final BlockingQueue<Calendar> updates = new LinkedBlockingQueue<>();
    private final EventObserver observer = new EventObserver() {
        public void handleEvent(AbstractEvent event) {
            // The cast relies on the observer being registered for ServerTimeUpdateEvent only.
            updates.add(((ServerTimeUpdateEvent) event).getServerCalendar());
        }
    };

    @BeforeEach
    void logOn() throws Exception {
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
        server = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(),
                "01000012345", "SECRET1", null, "1.0.0", "test", "", false, false);
        server.login();
        DialClientConstants.setServer(server);
        EventManager.getInstance().addListener(observer, ServerTimeUpdateEvent.class);
    }

    @AfterEach
    void logOff() {
        // EventManager is a singleton and each test gets a new observer, so without this removal
        // earlier observers would keep receiving updates.
        EventManager.getInstance().removeListener(observer, ServerTimeUpdateEvent.class);
        server.shutdown();
        stand.stop();
    }

    /**
     * Passes when the calendar minus the expected offset lies within 5 seconds of the local clock.
     * For example, an update one hour ahead with ahead = 3600000 ms leaves a difference near zero.
     */
    private void assertNow(Calendar c, long ahead) {
        assertNotNull(c, "no server time update");
        assertTrue(Math.abs(c.getTimeInMillis() - ahead - System.currentTimeMillis()) < 5000, c.getTime().toString());
    }

    @Test
    void serverTimeRequestPostsTheServerClock() throws Exception {
        GetServerTimeRequest request = new GetServerTimeRequest();
        request.send();
        request.waitUntilDone(10000);
        assertNow(updates.poll(10, TimeUnit.SECONDS), 0);
    }

    @Test
    void ntpCheckSetsTheClockToTheTimeSource() throws Exception {
        // NTPUDPClient asks port 123 only (CI runs as root)
        System.setProperty("stubs.ntp.offset", "3600000");
        // The offset property is set before the NTP server starts and cleared in finally, so it
        // cannot leak into other tests.
        NtpServer ntp = new NtpServer(123);
        ntp.start();
        try {
            LocalSettings.getInstance().setStringValue("NTP.Server", "127.0.0.1");
            // The task runs on this thread; its update still arrives through the observer, and the
            // NTP server must have answered exactly one query.
            new GetServerTimeTask().run();
            assertNow(updates.poll(10, TimeUnit.SECONDS), 3600000);
            assertEquals(1, ntp.getAnswered());
        } finally {
            ntp.stop();
            System.clearProperty("stubs.ntp.offset");
        }
    }
}
