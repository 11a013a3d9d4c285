/*
 * Stand-in for the vehicle information library service of the REST web API
 * (ui.shared.framecatalog.http.RESTAPIEndpoint.MotorVIL) and for the library's pages, at the paths of the real
 * addresses (RESTBaseURL: /web/services/US_PRD, CA_PRD, US_QUA, CA_QUA):
 *   GET <base>/motorVILURL?userID=..&APIKey=..[&motorVILContentGroup=g[,g..] | &searchString=..]
 *       (&VIN=.. | &baseVehicleID=..[&subModelID=..&engineBaseID=..])
 *       -> {"status":{"code":"200","message":{"ID":"200","text":"OK"}},"VILURL":"http://<this host>/vil/page?..."}
 *       as the client's VILResponse reads it; a content group stubs/http/vil/ has no page for, or no vehicle,
 *       gets code 404 and no address; a call without the APIKey gets 401.
 *   GET /vil/page?group=g[,g..]&vehicle=<base vehicle id or VIN>[&search=..] -> the HTML page of the first group
 *       (stubs/http/vil/<group>.html) naming the vehicle (year make model from stubs/tables), or a list of the
 *       groups (stubs/dca/catalog-vil.txt) whose title holds the search text; group All (complete vehicle
 *       information) lists them all.
 */
package stubs.http;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import stubs.tables.BuildTables;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class VilRoutes implements HttpStandIn.Routes {

    private static final String[] BASES = {"US_PRD", "CA_PRD", "US_QUA", "CA_QUA"};

    @Override
    public void register(HttpStandIn server) {
        for (String base : BASES) {
            server.handle("/web/services/" + base + "/motorVILURL", e -> vilUrl(server, e));
        }
        server.handle("/vil/page", e -> page(server, e));
    }

    private static void vilUrl(HttpStandIn server, HttpExchange e) throws IOException {
        Map<String, String> q = query(e);
        if (e.getRequestHeaders().getFirst("APIKey") == null && !q.containsKey("APIKey")) {
            json(e, 401, status("401", "APIKey missing"));
            return;
        }
        String vehicle = q.getOrDefault("VIN", q.getOrDefault("baseVehicleID", "")).trim();
        String groups = q.getOrDefault("motorVILContentGroup", "").trim();
        String search = q.getOrDefault("searchString", "").trim();
        String first = groups.split(",")[0].trim();
        boolean page;
        try (InputStream in = server.open("vil/" + first + ".html")) {
            page = in != null;
        }
        Map<String, Object> answer;
        if (vehicle.isEmpty() || search.isEmpty() && !page && !"All".equalsIgnoreCase(first)) {
            answer = status("404", "No vehicle information for group " + groups);
        } else {
            answer = status("200", "OK");
            answer.put("VILURL", "http://" + e.getRequestHeaders().getFirst("Host") + "/vil/page?group="
                    + enc(groups) + "&vehicle=" + enc(vehicle) + (search.isEmpty() ? "" : "&search=" + enc(search)));
        }
        json(e, 200, answer);
    }

    private static void page(HttpStandIn server, HttpExchange e) throws IOException {
        Map<String, String> q = query(e);
        String vehicle = describe(q.getOrDefault("vehicle", ""));
        String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        boolean all = "All".equalsIgnoreCase(q.getOrDefault("group", ""));
        StringBuilder html = new StringBuilder();
        if (!search.isEmpty() || all) {
            html.append("<html><body><h1>").append(all ? "Complete Vehicle Information" : "Search: " + search)
                    .append("</h1><p>Vehicle: ").append(vehicle)
                    .append("</p><ul>");
            for (String[] f : BuildTables.rows("/stubs/dca/catalog-vil.txt")) {
                if (f[2].toLowerCase(Locale.ROOT).contains(search)) {
                    html.append("<li><a href=\"/vil/page?group=").append(f[1]).append("&vehicle=")
                            .append(enc(q.getOrDefault("vehicle", ""))).append("\">").append(f[2]).append("</a></li>");
                }
            }
            html.append("</ul></body></html>");
        } else {
            try (InputStream in = server.open("vil/" + q.getOrDefault("group", "").split(",")[0].trim() + ".html")) {
                if (in == null) {
                    HttpStandIn.send(e, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                html.append(new String(HttpStandIn.readAll(in), StandardCharsets.UTF_8).replace("{vehicle}", vehicle));
            }
        }
        HttpStandIn.send(e, 200, "text/html", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** "2013 Honda Civic" for a base vehicle id of the catalog tables; a VIN as it is. */
    private static String describe(String vehicle) throws IOException {
        Map<String, String> makes = new HashMap<>();
        Map<String, String> models = new HashMap<>();
        for (String[] f : BuildTables.rows("/stubs/tables/makes.txt")) {
            makes.put(f[0], f[1]);
        }
        for (String[] f : BuildTables.rows("/stubs/tables/models.txt")) {
            models.put(f[0], f[1]);
        }
        for (String[] f : BuildTables.rows("/stubs/tables/vehicles.txt")) {
            if (f[0].equals(vehicle)) {
                return f[1] + " " + makes.get(f[2]) + " " + models.get(f[3]);
            }
        }
        return vehicle;
    }

    private static Map<String, Object> status(String code, String text) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", Map.of("code", code, "message", Map.of("ID", code, "text", text)));
        return answer;
    }

    private static void json(HttpExchange e, int code, Map<String, Object> answer) throws IOException {
        HttpStandIn.send(e, code, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(HttpExchange e) {
        Map<String, String> q = new HashMap<>();
        String raw = e.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }
}
