/*
 * Checks that the Terms and Conditions dialog falls back to the terms page copied under the client
 * doc folder when the configured terms URL refuses connections. The test points the home property
 * at a temporary folder and copies the shipped terms page into that home's doc folder. It then
 * sets the terms URL to a loopback port with no listener, builds the dialog, and polls its text
 * pane until the page text appears.
 */
package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.ui.shared.LocalSettings;
import com.syberex.util.OSUtils;
import com.syberex.util.USERProperties;

import java.awt.Frame;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import javax.swing.text.Document;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Help > Terms and Conditions: the page comes from the terms server first and from the installation's
 * root/doc when that server cannot be had.
 */
class TermsPageTest {

    @Test
    void theInstalledCopyIsShownWhenTheTermsServerIsDown(@TempDir Path home) throws Exception {
        // Set before getClientDocDir is called, so the doc folder resolves inside the temporary
        // home.
        System.setProperty("Syberex.Home", home.toString());
        File doc = new File(OSUtils.getClientDocDir());
        doc.mkdirs();
        Files.copy(new File("src/main/install/root/doc/terms.html").toPath(),
                new File(doc, "terms.html").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Port 0 asks the OS for a free port. Closing the socket at once leaves nothing listening
        // there, so connecting to it is refused instead of hanging.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        String termsServer = "http://127.0.0.1:" + closedPort + "/doc/";
        LocalSettings.init(new USERProperties() {
            @Override
            public Properties setDefaults(Properties p) {
                p.setProperty("TermsConditions.URL", termsServer);
                return p;
            }
        }, "test");

        TermsConditionsDialog dialog = new TermsConditionsDialog(TermsConditionsDialog.SD_TERMS_DIALOG_KEY, (Frame) null);
        try {
            dialog.build();
            Document page = dialog.txtpTerms.getDocument();
            // The page may arrive after build returns. The loop makes up to 100 tries of 100 ms
            // each, about ten seconds, and stops as soon as the document holds any text.
            for (int i = 0; i < 100 && page.getLength() == 0; i++) {
                Thread.sleep(100);
                page = dialog.txtpTerms.getDocument();
            }
            assertTrue(page.getText(0, page.getLength()).contains("terms and conditions of use"));
        } finally {
            // Disposed in finally, so the dialog goes away even when the assertion fails.
            dialog.dispose();
        }
    }
}
