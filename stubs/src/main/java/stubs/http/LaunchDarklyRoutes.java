/*
 * Stand-in for the LaunchDarkly feature-flag service, which can't be had here. The program's LDFlagMgr reaches it
 * through the LaunchDarkly SDK (com.launchdarkly:launchdarkly-java-server-sdk), with USER.properties LaunchDarkly.URL
 * (http://<host>:8090/ld) as the base address of the service's endpoints:
 *   GET  /ld/all                     the SDK's streaming connection (server-sent events): a "put" event with every
 *                                    flag of ld-flags.json, and a new one whenever the file's flags change; a comment
 *                                    line every half minute keeps the connection open
 *   POST /ld/bulk, /ld/diagnostic    the SDK's analytics and diagnostic events: taken (202) and dropped
 * ld-flags.json (in the data folder given at start, else stubs/http/ on the class path) has the form of the SDK's
 * file data source, {"flagValues": {"<flag key>": <value>}}: each flag is on and serves its value to every context.
 */
package stubs.http;

import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.ObjectBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class LaunchDarklyRoutes implements HttpStandIn.Routes {

    private HttpStandIn server;

    @Override
    public void register(HttpStandIn server) {
        this.server = server;
        server.handle("/ld/", this::answer);
    }

    private void answer(HttpExchange e) throws IOException {
        String path = e.getRequestURI().getPath();
        if ("GET".equals(e.getRequestMethod()) && "/ld/all".equals(path)) {
            stream(e);
        } else if ("POST".equals(e.getRequestMethod()) && ("/ld/bulk".equals(path) || "/ld/diagnostic".equals(path))) {
            HttpStandIn.readAll(e.getRequestBody());
            HttpStandIn.send(e, 202, "text/plain", new byte[0]);
        } else {
            HttpStandIn.send(e, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The flag values of ld-flags.json; an empty object when there is none. */
    private LDValue flagValues() throws IOException {
        try (InputStream in = server.open("ld-flags.json")) {
            return in == null ? LDValue.buildObject().build()
                    : LDValue.parse(new String(HttpStandIn.readAll(in), StandardCharsets.UTF_8)).get("flagValues");
        }
    }

    /** A "put" event's data: the whole data set, each flag on with its value as its one variation. */
    private static String put(LDValue values, int version) {
        ObjectBuilder flags = LDValue.buildObject();
        for (String key : values.keys()) {
            flags.put(key, LDValue.buildObject().put("key", key).put("version", version).put("on", true)
                    .put("variations", LDValue.arrayOf(values.get(key))).put("offVariation", 0)
                    .put("fallthrough", LDValue.buildObject().put("variation", 0).build()).build());
        }
        LDValue data = LDValue.buildObject().put("flags", flags.build()).put("segments", LDValue.buildObject().build())
                .build();
        return LDValue.buildObject().put("path", "/").put("data", data).build().toJsonString();
    }

    /** Sends the flags, and again whenever they change, until the SDK closes the connection. */
    private void stream(HttpExchange e) throws IOException {
        e.getResponseHeaders().set("Content-Type", "text/event-stream");
        e.sendResponseHeaders(200, 0);
        OutputStream out = e.getResponseBody();
        LDValue sent = null;
        int version = 0;
        try {
            for (int second = 0;; second++) {
                LDValue values = flagValues();
                if (!values.equals(sent)) {
                    out.write(("event: put\ndata: " + put(values, ++version) + "\n\n").getBytes(StandardCharsets.UTF_8));
                    sent = values;
                } else if (second % 30 == 0) {
                    out.write(":\n".getBytes(StandardCharsets.UTF_8));
                }
                out.flush();
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException closed) {
            // the SDK closed the stream, or the stand-in stops
        }
    }
}
