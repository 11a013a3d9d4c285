/*
 * Stand-in for the web hosts the program fetches from over HTTP, which can't be had here (update manifest and files,
 * upgrade files, image server, promotion and catalog pages, REST services, SVG diagrams, signature images, feature
 * flags): one HTTP server on loopback (the JDK's com.sun.net.httpserver). Each family of routes is a class that
 * registers its contexts in the static block below; files it serves come from stubs/http/ on the class path or from a
 * folder given at start, and its answers are computed from the request and that data.
 *
 * Start: java [-Dstubs.host=<loopback address>] stubs.http.HttpStandIn [port] [data folder]
 */
package stubs.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class HttpStandIn {

    /** A family of routes: registers its handlers on the server. */
    public interface Routes {
        void register(HttpStandIn server);
    }

    private static final Map<String, Routes> ROUTES = new LinkedHashMap<>();

    static {
        add("update", new UpdateRoutes());
        add("signature", new SignatureRoutes());
        add("restdemo", new RestDemoRoutes());
        add("vin", new VinRoutes());
        add("image", new ImageRoutes());
        add("promo", new PromoRoutes());
        add("vil", new VilRoutes());
        add("svg", new SvgRoutes());
        add("gp", new GpRoutes());
        add("ld", new LaunchDarklyRoutes());
    }

    private final HttpServer server;
    private final File folder;

    public HttpStandIn(int port, File folder) throws IOException {
        this.folder = folder;
        System.setProperty("sun.net.httpserver.nodelay", "true"); // answers go out at once (no 40 ms wait per request)
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("stubs.host", "127.0.0.1")), port), 50);
        server.setExecutor(Executors.newCachedThreadPool());
        for (Routes r : ROUTES.values()) {
            r.register(this);
        }
    }

    static void add(String name, Routes routes) {
        ROUTES.put(name, routes);
    }

    public void handle(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                log(path + " failed: " + e);
                send(exchange, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public File getFolder() {
        return folder;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** A data file: from the folder given at start if it is there, else from stubs/http/ on the class path; null if neither. */
    public InputStream open(String name) throws IOException {
        if (folder != null && new File(folder, name).isFile()) {
            return new FileInputStream(new File(folder, name));
        }
        return HttpStandIn.class.getResourceAsStream("/stubs/http/" + name);
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static void log(String text) {
        System.err.println("[http-stand-in] " + text);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpStandIn s = new HttpStandIn(port, args.length > 1 ? new File(args[1]) : null);
        s.start();
        log("listening on " + s.server.getAddress().getAddress().getHostAddress() + ":" + s.getPort());
    }
}
