package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Histories kept across starts (job S9, and the logon's password-share warning of S2, which shows only when the
 * last logon is not known): the logon history written at exit is read back on the next start.
 */
class LogonHistoryJobTest {

    @AfterEach
    void forget() {
        LogonHistory.getInstance().dispose();
        System.clearProperty("Syberex.Home");
    }

    @Test
    void logonHistoryIsReadBackOnTheNextStart(@TempDir Path home) {
        System.setProperty("Syberex.Home", home.toString());
        LogonHistory.getInstance().addEntry(new LogonEntry("01000012345", 1797471224514L, "FRPERG6", "2010"));
        LogonHistory.getInstance().save();
        assertTrue(new File(home.toFile(), "logonHistory_v3.data").isFile());

        // next start: a fresh history loads the file
        LogonHistory.getInstance().dispose();
        LogonHistory.getInstance().load();
        LogonEntry entry = LogonHistory.getInstance().getEntry("01000012345");
        assertNotNull(entry);
        assertEquals(1797471224514L, entry.getLastLogonDateInMillis());
        assertEquals("2010", entry.getPort());
    }
}
