package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.USERProperties;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.http.HttpStandIn;

/**
 * "Software update available" (job S4): the client compares its own version with the VersionID of the
 * update server's manifest (Boot.properties: Bootstrap.Manifest), here the HTTP stand-in's.
 */
class SoftwareUpdatesJobTest {

    private HttpStandIn http;

    @BeforeEach
    void start(@TempDir Path home, @TempDir Path dist) throws Exception {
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
        // the settings are process-wide and read Boot.properties once: another test of this JVM may have read its own
        assumeTrue(LocalSettings.getInstance().getJarManifestURL().contains(":" + http.getPort() + "/"),
                "manifest setting of another test in this JVM");
    }

    @AfterEach
    void stop() {
        http.stop();
        for (String key : new String[] {"stubs.update.dist", "stubs.update.version", "Syberex.Home", "Syberex.VersionID"}) {
            System.clearProperty(key);
        }
    }

    @Test
    void anotherVersionOnTheServerIsAnUpdate() {
        System.setProperty("Syberex.VersionID", "v1000");
        assertTrue(new SoftwareUpdates().hasUpdate());
        System.setProperty("Syberex.VersionID", "v1001");
        assertFalse(new SoftwareUpdates().hasUpdate());
    }
}
