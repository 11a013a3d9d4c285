/*
 * Runs the launcher's update inside this JVM against a local HTTP server configured to serve a
 * dist directory, then checks the files under home/root and the DIALManifest.xml written beside
 * them. Because Bootstrap shares the test's JVM, the update test saves the system properties and
 * standard streams it touches and restores them in finally. The second test reads a
 * Boot.properties through BootProperties and checks how a list and an int list behave at their
 * empty edges. The write helper creates parent directories before writing, and crc gives the
 * decimal CRC32 text the manifest is compared against.
 */
package com.syberex.boot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import org.apache.crimson.tree.XmlDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import stubs.http.HttpStandIn;

/**
 * The launcher brings an installation up to date with the update server: a file changed on the server is fetched,
 * a new one added, one the server no longer has is deleted, and the server's manifest is written as DIALManifest.xml.
 * LogonScreenJobTest starts the program the launcher hands over to.
 */
class BootstrapUpdateTest {

    @TempDir
    Path tmp;

    @Test
    void updateFetchesChangedAndNewFilesDeletesRemovedOnesAndWritesTheManifest() throws Exception {
        // The two trees differ on purpose: terms.html changed, logo.gif identical, new.html only
        // in dist and old.html only in the installation.
        Path dist = tmp.resolve("dist");
        Path home = tmp.resolve("home");
        write(dist.resolve("doc/terms.html"), "terms, second edition");
        write(dist.resolve("images/logo.gif"), "logo");
        write(dist.resolve("doc/new.html"), "new page");
        write(home.resolve("root/doc/terms.html"), "terms, first edition");
        write(home.resolve("root/images/logo.gif"), "logo");
        write(home.resolve("root/doc/old.html"), "withdrawn page");

        // System properties are global to the JVM, so each prior value is saved (null when unset)
        // and put back afterwards.
        String[] keys = {"Syberex.Home", "stubs.update.dist", "stubs.update.mainclass"};
        Map<String, String> saved = new HashMap<>();
        for (String k : keys) {
            saved.put(k, System.getProperty(k));
        }
        // Kept so the original streams can be restored whatever the launcher does to System.out
        // and System.err.
        PrintStream out = System.out, err = System.err;
        HttpStandIn server = new HttpStandIn(0, null);
        server.start();
        XmlDocument written;
        try {
            int appPort;
            // Binding port 0 and closing the socket yields a port that was free a moment ago, used
            // as Bootstrap.AppPort.
            try (ServerSocket s = new ServerSocket(0)) {
                appPort = s.getLocalPort();
            }
            write(home.resolve("Boot.properties"),
                "Bootstrap.Manifest=http://127.0.0.1:" + server.getPort() + "/distribution/dial/prod/dialManifest\n"
                + "Bootstrap.AppPort=" + appPort + "\nBootstrap.ShowSplash=0\n");
            System.setProperty("Syberex.Home", home.toString());
            System.setProperty("stubs.update.dist", dist.toString());
            System.setProperty("stubs.update.mainclass", "java.lang.Object");

            // The update runs on other threads; joining threadDeferred and, when it was created,
            // thrdClientManifestToFile makes sure the files and the manifest are written before
            // they are read.
            Bootstrap boot = new Bootstrap(false);
            boot.threadDeferred.join();
            if (boot.thrdClientManifestToFile != null) {
                boot.thrdClientManifestToFile.join();
            }
            // its document type is fetched from the update server
            written = XmlDocument.createXmlDocument(home.resolve("DIALManifest.xml").toUri().toString(), false);
        } finally {
            System.setOut(out);
            System.setErr(err);
            server.stop();
            // A property that was unset before is cleared rather than set, since
            // System.setProperty rejects a null value.
            for (String k : keys) {
                if (saved.get(k) == null) {
                    System.clearProperty(k);
                } else {
                    System.setProperty(k, saved.get(k));
                }
            }
        }

        // The changed file now holds the second edition, the new one was fetched and the withdrawn
        // one deleted.
        assertEquals("terms, second edition", Files.readString(home.resolve("root/doc/terms.html")));
        assertEquals("new page", Files.readString(home.resolve("root/doc/new.html")));
        assertFalse(Files.exists(home.resolve("root/doc/old.html")));

        // Each file element's text is its path and its CRC32 attribute the checksum; putting them
        // in a map makes the comparison independent of element order.
        NodeList files = Manifest.getNodeList(written);
        Map<String, String> crcs = new HashMap<>();
        for (int i = 0; i < files.getLength(); i++) {
            Element e = (Element) files.item(i);
            crcs.put(e.getFirstChild().getNodeValue(), e.getAttribute("CRC32"));
        }
        // Map equality demands exactly these three entries, so old.html must also be gone from the
        // manifest.
        assertEquals(Map.of("/doc/terms.html", crc("terms, second edition"), "/images/logo.gif", crc("logo"),
            "/doc/new.html", crc("new page")), crcs);
    }

    @Test
    void bootSettingsReadAListWithALeadingEmptyItemAndAnEmptyIntList() throws Exception {
        // the launcher's settings (Boot.properties): a list whose first item is empty, and an int list stored empty
        Path home = tmp.resolve("home");
        // The value starts with a comma, which makes its first item an empty string.
        write(home.resolve("Boot.properties"), "Bootstrap.Deletion.Exclusions=,/root/tables/,/root/doc/\n");
        String saved = System.getProperty("Syberex.Home");
        System.setProperty("Syberex.Home", home.toString());
        try {
            // Syberex.Home is set just before this, since only the bare file name is passed.
            BootProperties props = new BootProperties("Boot.properties");
            assertArrayEquals(new String[] {"", "/root/tables/", "/root/doc/"},
                props.getStringArray("Bootstrap.Deletion.Exclusions"));
            // An empty int array written with set must come back from getIntArray as an empty
            // array.
            props.set("Bootstrap.Sizes", new int[0]);
            assertArrayEquals(new int[0], props.getIntArray("Bootstrap.Sizes"));
        } finally {
            if (saved == null) {
                System.clearProperty("Syberex.Home");
            } else {
                System.setProperty("Syberex.Home", saved);
            }
        }
    }

    /**
     * Parent directories are created first so nested paths such as root/doc/terms.html can be
     * written into the fresh temporary directory.
     */
    private static void write(Path p, String text) throws Exception {
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    /**
     * getBytes uses the platform charset, which gives the same bytes for the plain ASCII texts
     * here; getValue is the unsigned 32-bit checksum held in a long, so the text is never
     * negative.
     */
    private static String crc(String text) {
        CRC32 c = new CRC32();
        c.update(text.getBytes());
        return Long.toString(c.getValue());
    }
}
