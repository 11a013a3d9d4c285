/*
 * Stand-in for the update server the launcher (com.syberex.boot.Bootstrap) and the manifest tool
 * (com.syberex.ui.dial.patches.WriteManifest) fetch from (Boot.properties: Bootstrap.Manifest, Bootstrap.AlternateManifestServer):
 *   GET /distribution/dial/prod/dialManifest    the server manifest (DIALManifest XML), computed at each request by the
 *                                               program's own com.syberex.boot.Manifest over the distribution folders
 *   GET /distribution/dial/prod/root/<path>     a file of the distribution (the manifest's Codebase is .../prod/root)
 *   GET /distribution/dial/prod/DIALManifest.dtd  the manifest's document type, which the XML parser fetches
 * The distribution is the system property stubs.update.dist: folders separated by ',', each 'folder' (its files are served
 * at root/) or 'prefix=folder' (served at root/<prefix>/), e.g. src/main/install/root,classes=target/classes
 * (default: src/main/install/root below the working folder). stubs.update.mainclass names the main class
 * (default com.syberex.ui.dial.speedDIAL); files whose names hold one of the ','-separated strings of stubs.update.deferred
 * are marked Deferred (a changed one is fetched while the program runs and put in place at the next start).
 * stubs.update.version is the manifest's VersionID (default none, and the launcher compares file by file); 'build' makes it
 * v and the time (yyyyMMddHHmmss) of the distribution's newest file, so a changed or rebuilt file hands out another one.
 * A running client of another version shows "software update available" once the server clock has moved six days.
 */
package stubs.http;

import com.syberex.boot.DIALFile;
import com.syberex.boot.Manifest;
import com.sun.net.httpserver.HttpExchange;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class UpdateRoutes implements HttpStandIn.Routes {

    static final String BASE = "/distribution/dial/prod/";

    @Override
    public void register(HttpStandIn server) {
        server.handle(BASE + "dialManifest", this::manifest);
        server.handle(BASE + "root/", this::file);
        server.handle(BASE + "DIALManifest.dtd", exchange ->
            HttpStandIn.send(exchange, 200, "application/xml-dtd", HttpStandIn.readAll(server.open("update/DIALManifest.dtd"))));
    }

    /** The distribution folders by the path prefix they are served at ("" for root/ itself). */
    static Map<String, File> distribution() throws IOException {
        Map<String, File> dist = new LinkedHashMap<>();
        String setting = System.getProperty("stubs.update.dist", "src/main/install/root");
        for (String entry : setting.split(",")) {
            entry = entry.trim();
            if (entry.isEmpty()) {
                continue;
            }
            int eq = entry.indexOf('=');
            String prefix = eq == -1 ? "" : "/" + entry.substring(0, eq).trim();
            dist.put(prefix, new File(entry.substring(eq + 1).trim()).getCanonicalFile());
        }
        return dist;
    }

    private void manifest(HttpExchange exchange) throws IOException {
        Manifest manifest = null;
        String server = "http://" + exchange.getRequestHeaders().getFirst("Host") + BASE;
        String mainClass = System.getProperty("stubs.update.mainclass", "com.syberex.ui.dial.speedDIAL");
        String version = System.getProperty("stubs.update.version", "");
        if ("build".equals(version)) {
            long newest = 0;
            for (File dir : distribution().values()) {
                try (Stream<Path> files = Files.walk(dir.toPath())) {
                    newest = Math.max(newest, files.mapToLong(f -> f.toFile().lastModified()).max().orElse(0));
                }
            }
            version = "v" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(newest));
        }
        for (Map.Entry<String, File> e : distribution().entrySet()) {
            String dir = e.getValue().getPath();
            Manifest m = new Manifest(dir);
            m.constructMasterAL();
            if (manifest == null) {
                manifest = m;
                manifest.createXMLDoc(server + "root", mainClass, version, server + "DIALManifest.dtd");
            }
            List<?> files = new ArrayList<>(m.getMasterAL());
            for (Object o : files) {
                DIALFile f = (DIALFile) o;
                manifest.addElement(e.getKey() + Manifest.getRelPath(f.getAbsolutePath(), dir),
                    Long.toString(f.getChkSum()), Long.toString(f.getModDate()));
            }
        }
        // files whose names hold one of the stubs.update.deferred strings are fetched after the program has started
        for (String crit : System.getProperty("stubs.update.deferred", "").split(",")) {
            NodeList files = Manifest.getNodeList(manifest.getXMLDoc());
            for (int i = 0; !crit.trim().isEmpty() && i < files.getLength(); i++) {
                Element file = (Element) files.item(i);
                String path = file.getFirstChild().getNodeValue();
                if (path.substring(path.lastIndexOf('/') + 1).contains(crit.trim())) {
                    file.setAttribute("Deferred", "true");
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        manifest.getXMLDoc().write(out);
        HttpStandIn.send(exchange, 200, "text/xml", out.toByteArray());
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring((BASE + "root").length());
        for (Map.Entry<String, File> e : distribution().entrySet()) {
            String prefix = e.getKey();
            if (!prefix.isEmpty() && !path.startsWith(prefix + "/")) {
                continue;
            }
            File base = e.getValue();
            File f = new File(base, path.substring(prefix.length())).getCanonicalFile();
            if (f.isFile() && f.getPath().startsWith(base.getPath() + File.separator)) {
                String type = URLConnection.guessContentTypeFromName(f.getName());
                HttpStandIn.send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
                return;
            }
        }
        HttpStandIn.send(exchange, 404, "text/plain", ("no file " + path).getBytes());
    }
}
