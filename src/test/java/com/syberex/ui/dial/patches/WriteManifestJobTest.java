package com.syberex.ui.dial.patches;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.boot.Manifest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import org.apache.crimson.tree.XmlDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import stubs.http.HttpStandIn;

/**
 * The install manifest tool, started as its users start it (java ...WriteManifest installDir): it fetches
 * the update server's manifest named by the installation's Boot.properties and writes it as DIALManifest.xml, which
 * lists each file of the distribution with its CRC; a manifest address the server doesn't have writes nothing.
 */
class WriteManifestJobTest {

    @Test
    void theServersManifestIsWrittenIntoTheInstallation(@TempDir Path tmp) throws Exception {
        Path dist = tmp.resolve("dist");
        Files.createDirectories(dist.resolve("doc"));
        Files.writeString(dist.resolve("doc/terms.html"), "terms");
        Files.writeString(dist.resolve("logo.gif"), "logo");
        String before = System.getProperty("stubs.update.dist");
        System.setProperty("stubs.update.dist", dist.toString());
        HttpStandIn server = new HttpStandIn(0, null);
        server.start();
        try {
            String manifests = "http://127.0.0.1:" + server.getPort() + "/distribution/dial/";
            Path good = tmp.resolve("good");
            Path wrong = tmp.resolve("wrong");
            assertEquals("Syberex.WriteManifest=1", writeManifest(good, manifests + "prod/dialManifest"));
            // the mistake: a release the server doesn't have
            assertEquals("Syberex.WriteManifest=0", writeManifest(wrong, manifests + "beta/dialManifest"));
            assertFalse(Files.exists(wrong.resolve("DIALManifest.xml")));

            NodeList files = Manifest.getNodeList(XmlDocument.createXmlDocument(good.resolve("DIALManifest.xml").toUri().toString(), false));
            Map<String, String> crcs = new HashMap<>();
            for (int i = 0; i < files.getLength(); i++) {
                Element e = (Element) files.item(i);
                crcs.put(e.getFirstChild().getNodeValue(), e.getAttribute("CRC32"));
            }
            assertEquals(Map.of("/doc/terms.html", crc("terms"), "/logo.gif", crc("logo")), crcs);
        } finally {
            server.stop();
            if (before == null) {
                System.clearProperty("stubs.update.dist");
            } else {
                System.setProperty("stubs.update.dist", before);
            }
        }
    }

    /** Runs the tool on an installation whose Boot.properties names the manifest; returns the outcome line of its log. */
    private static String writeManifest(Path install, String manifest) throws Exception {
        Files.createDirectories(install);
        Files.writeString(install.resolve("Boot.properties"), "Bootstrap.Manifest=" + manifest + "\n");
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), WriteManifest.class.getName(), install.toString()).inheritIO().start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        String log = Files.readString(install.resolve("logs/WriteManifest.log"));
        return log.lines().filter(l -> l.startsWith("Syberex.WriteManifest=")).findFirst().orElse(log);
    }

    private static String crc(String text) {
        CRC32 c = new CRC32();
        c.update(text.getBytes());
        return Long.toString(c.getValue());
    }
}
