/*
 * Stand-in for the VIN decoder service of the REST web API (ui.shared.framecatalog.http.RESTAPIEndpoint.VINDecoder_V2),
 * at the paths of the real addresses (RESTBaseURL: /web/services/US_PRD, CA_PRD, US_QUA, CA_QUA):
 *   GET <base>/VINDecoder_v2?APIKey=..&licensePlate=..&licenseState=..[&callerName=..&customerAccountNo=..]
 *       or ?APIKey=..&VIN=..: the vehicle of a licence plate (stubs/http/vin/plates.txt) or VIN, decoded as the
 *       DCA stand-in's catalog decodes VINs (stubs/dca/catalog-vins.txt, catalog-values.txt), as the client's
 *       VINLicenseNoResponses reads it: {"status":{"code":..,"message":{"ID":..,"text":..}}, "requestedVIN":..,
 *       "vehicle_info":[{"requestedVIN","correctedVIN","vehicleID","baseVehicleID","engineConfigID",
 *       "vehicleAttributes":[{"attrName","attrDesc","attrID","attrValue"}]}]}; a plate or VIN it doesn't know gets
 *       code 404 and no vehicle. A call without the APIKey (query or header) gets 401.
 */
package stubs.http;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import stubs.tables.BuildTables;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VinRoutes implements HttpStandIn.Routes {

    private static final String[] BASES = {"US_PRD", "CA_PRD", "US_QUA", "CA_QUA"};

    @Override
    public void register(HttpStandIn server) {
        for (String base : BASES) {
            server.handle("/web/services/" + base + "/VINDecoder_v2", e -> answer(e, decode(server, query(e))));
        }
    }

    static Map<String, Object> decode(HttpStandIn server, Map<String, String> query) throws IOException {
        String vin = query.getOrDefault("VIN", "").trim().toUpperCase(Locale.ROOT);
        String asked = "VIN " + vin;
        if (vin.isEmpty()) {
            String plate = query.getOrDefault("licensePlate", "").trim();
            String state = query.getOrDefault("licenseState", "").trim();
            asked = "plate " + plate + " (" + state + ")";
            for (String[] f : rows(server, "vin/plates.txt")) {
                if (f[0].equalsIgnoreCase(state) && f[1].replace(" ", "").equalsIgnoreCase(plate.replace(" ", ""))) {
                    vin = f[2];
                }
            }
        }
        Map<String, String[]> values = new HashMap<>();
        for (String[] f : BuildTables.rows("/stubs/dca/catalog-values.txt")) {
            values.put(f[0] + ":" + f[2], f);
        }
        List<Map<String, Object>> vehicles = new ArrayList<>();
        for (String[] f : vin.isEmpty() ? new ArrayList<String[]>() : BuildTables.rows("/stubs/dca/catalog-vins.txt")) {
            if (!f[0].equalsIgnoreCase(vin)) {
                continue;
            }
            List<Map<String, Object>> attributes = new ArrayList<>();
            for (String r : f[2].split(",")) {
                String[] v = values.get(r);
                if (v != null) {
                    Map<String, Object> a = new LinkedHashMap<>();
                    a.put("attrName", v[0]);
                    a.put("attrDesc", v[1]);
                    a.put("attrID", Long.parseLong(v[2]));
                    a.put("attrValue", v[3]);
                    attributes.add(a);
                }
            }
            Map<String, Object> vehicle = new LinkedHashMap<>();
            vehicle.put("requestedVIN", vin);
            vehicle.put("correctedVIN", vin);
            vehicle.put("vehicleID", 0);
            vehicle.put("baseVehicleID", Long.parseLong(f[1]));
            vehicle.put("engineConfigID", 0);
            vehicle.put("vehicleAttributes", attributes);
            vehicles.add(vehicle);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        String code = vehicles.isEmpty() ? "404" : "200";
        answer.put("status", Map.of("code", code, "message",
                Map.of("ID", code, "text", vehicles.isEmpty() ? "No vehicle found for " + asked : "OK")));
        answer.put("requestedVIN", vin);
        answer.put("vehicle_info", vehicles);
        return answer;
    }

    private static List<String[]> rows(HttpStandIn server, String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        String text = new String(HttpStandIn.readAll(server.open(name)), StandardCharsets.UTF_8);
        for (String line : text.split("\r?\n")) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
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

    private static void answer(HttpExchange e, Map<String, Object> answer) throws IOException {
        if (e.getRequestHeaders().getFirst("APIKey") == null && !query(e).containsKey("APIKey")) {
            Map<String, Object> denied = Map.of("status", Map.of("code", "401", "message",
                    Map.of("ID", "401", "text", "APIKey missing")));
            HttpStandIn.send(e, 401, "application/json", new Gson().toJson(denied).getBytes(StandardCharsets.UTF_8));
            return;
        }
        HttpStandIn.send(e, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }
}
