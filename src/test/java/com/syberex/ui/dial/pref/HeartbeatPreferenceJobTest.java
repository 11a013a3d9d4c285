/*
 * Checks that the heartbeat checkbox on PanelOptApplication writes Application.Heartbeat to
 * USER.properties and starts a PingThread on the live connection. Each test gets a fresh temporary
 * home holding its own USER.properties, a local DcaServer and a logged-in Server registered in
 * DialClientConstants, so the panel saves into that file and reaches that connection. The checks
 * read the file through a new DialUSERProperties each time and find the ping by scanning the JVM's
 * live threads.
 */
package com.syberex.ui.dial.pref;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.dca.Server;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.DialUSERProperties;
import com.syberex.ui.shared.LocalSettings;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;

/**
 * Preferences > Advanced: the heartbeat setting is saved in USER.properties, read back from there, and turns the
 * connection's heartbeat (DCA0001 once a minute to the DCA stand-in) on.
 */
class HeartbeatPreferenceJobTest {

    private DcaServer stand;
    private Server server;

    @BeforeEach
    void logOn(@TempDir Path home) throws Exception {
        // Set before DialUSERProperties is built, so USER.properties lives in the temporary
        // folder; the second test deletes it from exactly there.
        System.setProperty("Syberex.Home", home.toString());
        DialUSERProperties settings = new DialUSERProperties("USER.properties");
        // process-wide; each test class runs in a JVM of its own, so these are the program's settings
        LocalSettings.init(settings, "test");
        // The server listens on a port chosen at start, and getPort() below gives the client that
        // port.
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        server = new Server("127.0.0.1", stand.getPort(), "01000012345", "SECRET1", "", "v1", "test", "", false, false);
        server.login();
        // The panel reaches the connection through here, which is how saving the option can start
        // the heartbeat.
        DialClientConstants.setServer(server);
    }

    @AfterEach
    void logOff() {
        // Turned off before shutdown so no PingThread outlives the test, since pinging() sees
        // every live thread in the JVM and would count a leftover one.
        server.setHeartBeat(false, 0);
        server.shutdown();
        stand.stop();
    }

    /**
     * Depth-first search that returns the first JCheckBox found, so the tests rely on the
     * heartbeat box being the first checkbox in the panel; returns null if there is none.
     */
    private static JCheckBox checkBox(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JCheckBox) {
                return (JCheckBox) child;
            }
            if (child instanceof Container) {
                JCheckBox b = checkBox((Container) child);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * The ping thread is found by its class name among every live thread, since the test holds no
     * reference to it.
     */
    private static boolean pinging() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getClass().getName().equals("com.syberex.dca.PingThread")) {
                return true;
            }
        }
        return false;
    }

    @Test
    void heartbeatIsSavedAndStartsThePing() throws Exception {
        assertFalse(new DialUSERProperties("USER.properties").getBooleanVal("Application.Heartbeat"));
        assertFalse(pinging());

        PanelOptApplication panel = new PanelOptApplication(null);
        // One click turns the unchecked box on, which the panel must report as an unsaved change.
        checkBox(panel).doClick();
        assertTrue(panel.hasChanges());
        assertTrue(panel.saveOptions());

        // saved in the file, and the connection pings the server
        assertTrue(new DialUSERProperties("USER.properties").getBooleanVal("Application.Heartbeat"));
        assertTrue(pinging());

        // A second click turns it back off; only the file is checked afterwards, not the thread.
        checkBox(panel).doClick();
        assertTrue(panel.saveOptions());
        assertFalse(new DialUSERProperties("USER.properties").getBooleanVal("Application.Heartbeat"));
    }

    @Test
    void aSettingThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
        PanelOptApplication panel = new PanelOptApplication(null);
        checkBox(panel).doClick();
        // USER.properties can't be written: a folder stands in its place
        Path file = Path.of(System.getProperty("Syberex.Home"), "USER.properties");
        // Replacing the file with a folder makes the write fail, and saveOptions must then return
        // false.
        Files.delete(file);
        Files.createDirectory(file);
        assertFalse(panel.saveOptions());
    }
}
