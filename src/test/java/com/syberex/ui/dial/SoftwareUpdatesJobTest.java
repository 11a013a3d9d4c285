package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.Server;
import com.syberex.ui.dial.event.ServerTimeUpdateEvent;
import com.syberex.ui.dial.request.GetServerTimeRequest;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.USERProperties;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.http.HttpStandIn;

/**
 * "Software update available": the main frame's indicator compares the client's own version with the
 * VersionID of the update server's manifest (Boot.properties: Bootstrap.Manifest), here the HTTP stand-in's, once the
 * DCA server's clock has moved more than six days past the frame's start.
 */
// LocalSettings keeps the manifest URL of its first read in this JVM, so the update case (whose stand-in it names) runs first
@TestMethodOrder(MethodOrderer.MethodName.class)
class SoftwareUpdatesJobTest {

    private Path home;
    private HttpStandIn http;
    private DcaServer stand;
    private Server server;

    @BeforeEach
    void start(@TempDir Path home, @TempDir Path dist) throws Exception {
        this.home = home;
        Files.writeString(dist.resolve("readme.txt"), "distribution");
        System.setProperty("stubs.update.dist", dist.toString());
        System.setProperty("stubs.update.version", "v1001");
        http = new HttpStandIn(0, null);
        http.start();
        Files.writeString(home.resolve("Boot.properties"), "Bootstrap.Manifest=http://127.0.0.1:" + http.getPort()
                + "/distribution/dial/prod/dialManifest\n");
        System.setProperty("Syberex.Home", home.toString());
        LocalSettings.init(new USERProperties() {
            @Override
            public Properties setDefaults(Properties p) {
                return p;
            }
        }, "test");
        // read from Boot.properties as the start does
        LocalSettings.getInstance().getRelease();
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        server = new Server("127.0.0.1", stand.getPort(), "01000012345", "SECRET1", null, "1.0.0", "test", "", false,
                false);
        server.login();
        DialClientConstants.setServer(server);
    }

    @AfterEach
    void stop() {
        server.shutdown();
        stand.stop();
        http.stop();
        for (String key : new String[] {"stubs.update.dist", "stubs.update.version", "Syberex.Home", "Syberex.VersionID"}) {
            System.clearProperty(key);
        }
    }

    @Test
    void anotherVersionOnTheServerLightsTheIndicatorOnceTheClockHasMovedSixDays() throws Exception {
        // the version the launcher installed; the frame starts its indicator at the server time of the logon
        System.setProperty("Syberex.VersionID", "v1000");
        SoftwareUpdateLabel indicator = new SoftwareUpdateLabel(ClockTimerController.getCurrentServerCalendar());
        assertFalse(indicator.hasUpdates(ClockTimerController.getCurrentServerCalendar()));

        // a week later on the server's clock: the client logs on again and asks the server time
        stand.moveClock(7);
        for (int i = 0; i < 100 && server.hasConnection(); i++) {
            Thread.sleep(50);
        }
        BlockingQueue<Calendar> times = new LinkedBlockingQueue<>();
        EventObserver observer = event -> times.add(((ServerTimeUpdateEvent) event).getServerCalendar());
        EventManager.getInstance().addListener(observer, ServerTimeUpdateEvent.class);
        try {
            GetServerTimeRequest request = new GetServerTimeRequest();
            request.send();
            request.waitUntilDone(10000);
            Calendar weekLater = times.poll(10, TimeUnit.SECONDS);
            assertNotNull(weekLater, "no server time");
            indicator.updateStatus(indicator.hasUpdates(weekLater));
            assertTrue(indicator.isOutOfDate());
        } finally {
            EventManager.getInstance().removeListener(observer, ServerTimeUpdateEvent.class);
        }
        // the same version as the server's is no update
        System.setProperty("Syberex.VersionID", "v1001");
        assertFalse(new SoftwareUpdates().hasUpdate());
    }

    @Test
    void theReleaseIsTheChannelSegmentOfTheManifestUrl() throws Exception {
        // .../distribution/dial/prod/dialManifest: the release channel is "prod", not the product "dial"
        assertEquals("prod", LocalSettings.getInstance().getRelease());
        assertFalse(LocalSettings.getInstance().isRisky());

        // Environment settings: choosing another release rewrites that segment of Boot.properties
        LocalSettings.getInstance().changeRelease("risky");
        assertTrue(Files.readString(home.resolve("Boot.properties")).contains("/distribution/dial/risky/dialManifest"),
                Files.readString(home.resolve("Boot.properties")));
    }
}
