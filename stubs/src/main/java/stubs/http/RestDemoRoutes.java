/*
 * Stand-in for three services of the REST web API (ui.shared.framecatalog.http.RESTAPIEndpoint), at the paths of the
 * real addresses (RESTBaseURL: /web/services/US_PRD, CA_PRD, US_QUA, CA_QUA):
 *   POST <base>/buyersGuide           {customerAccountNo, productCode (part 20 + brand 3), searchOEApplication, ...}:
 *        the vehicles the part fits, from the parts catalog's applications (stubs/dca/catalog-applications.txt) and the
 *        vehicle tables (stubs/tables/vehicles, makes, models, positions)
 *   POST <base>/brandLogoDescription  {callerName, customerAccountNo, productCode}: the brand's name (stubs/dca/brands.txt)
 *   GET  <base>/productDigitalAsset?customerAccountNo=..&productCode=..&catalogRequest=Y|N: the part's pictures and
 *        documents (stubs/http/rest/digital-assets.txt)
 * Answers carry {"status":{"code":..,"message":{"ID":..,"text":..}}} as framecatalog.http.HTTPResponse reads it; a call
 * without the APIKey header the client always sends gets 401.
 */
package stubs.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import stubs.tables.BuildTables;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RestDemoRoutes implements HttpStandIn.Routes {

    private static final String[] BASES = {"US_PRD", "CA_PRD", "US_QUA", "CA_QUA"};

    @Override
    public void register(HttpStandIn server) {
        for (String base : BASES) {
            String path = "/web/services/" + base + "/";
            server.handle(path + "buyersGuide", e -> answer(e, buyersGuide(body(e))));
            server.handle(path + "brandLogoDescription", e -> answer(e, brandLogoDescription(body(e))));
            server.handle(path + "productDigitalAsset", e -> answer(e, productDigitalAsset(query(e))));
        }
    }

    static Map<String, Object> buyersGuide(JsonObject request) throws IOException {
        String code = request.get("productCode").getAsString();
        String part = part(code), brand = brand(code);
        Map<String, String[]> vehicles = table("/stubs/tables/vehicles.txt");
        Map<String, String[]> makes = table("/stubs/tables/makes.txt");
        Map<String, String[]> models = table("/stubs/tables/models.txt");
        Map<String, String[]> positions = table("/stubs/tables/positions.txt");
        String label = brandName(brand);
        List<Map<String, Object>> applications = new ArrayList<>();
        if (label != null && sold(part, brand)) {
            for (String[] a : BuildTables.rows("/stubs/dca/catalog-applications.txt")) {
                if (!a[4].equals(part)) {
                    continue;
                }
                for (String id : a[1].split(",")) {
                    String[] v = vehicles.get(id.trim());
                    if (v == null) {
                        continue;
                    }
                    Map<String, Object> app = new LinkedHashMap<>();
                    app.put("applicationID", Long.parseLong(a[0]));
                    app.put("productCode", code);
                    app.put("manufacturerLabel", label);
                    app.put("applicationNote", a[7]);
                    String[] p = positions.get(a[3]);
                    app.put("position", Map.of("description", p == null ? "" : p[1]));
                    app.put("quantityPerCar", Integer.parseInt(a[5]));
                    app.put("restrictions", restrictions(a[6]));
                    app.put("baseVehicleID", Integer.parseInt(v[0]));
                    app.put("year", Integer.parseInt(v[1]));
                    app.put("ACAMakeID", Integer.parseInt(v[2]));
                    app.put("makeDescription", makes.containsKey(v[2]) ? makes.get(v[2])[1] : "");
                    app.put("modelID", Integer.parseInt(v[3]));
                    app.put("modelDescription", models.containsKey(v[3]) ? models.get(v[3])[1] : "");
                    app.put("requestedProductCode", code);
                    applications.add(app);
                }
            }
        }
        Map<String, Object> answer = status(applications.isEmpty() ? "404" : "200",
            applications.isEmpty() ? "No applications for " + part + " " + brand : "OK");
        answer.put("customerAccountNo", Long.parseLong(request.get("customerAccountNo").getAsString().trim()));
        answer.put("recordsReturned", applications.size());
        answer.put("recordsAvailable", applications.size());
        answer.put("applications", applications);
        return answer;
    }

    static Map<String, Object> brandLogoDescription(JsonObject request) throws IOException {
        String brand = brand(request.get("productCode").getAsString());
        String name = brandName(brand);
        if (name == null) {
            return status("404", "Unknown brand " + brand);
        }
        Map<String, Object> answer = status("200", "OK");
        answer.put("brandCode", brand);
        answer.put("brandDescription", name);
        answer.put("brandLogo", "");
        answer.put("brandLogoLevel1URL", "");
        return answer;
    }

    static Map<String, Object> productDigitalAsset(Map<String, String> query) throws IOException {
        String code = query.getOrDefault("productCode", "");
        String part = part(code), brand = brand(code);
        boolean catalog = "Y".equals(query.get("catalogRequest"));
        List<Map<String, Object>> assets = new ArrayList<>();
        // part|brand|asset name|asset type|file type|language|type description|description|catalog (Y: also for catalog requests)
        for (String[] a : BuildTables.rows("/stubs/http/rest/digital-assets.txt")) {
            if (a[0].equals(part) && a[1].equals(brand) && (!catalog || "Y".equals(a[8]))) {
                Map<String, Object> asset = new LinkedHashMap<>();
                asset.put("assetName", a[2]);
                asset.put("assetType", a[3]);
                asset.put("assetFileType", a[4]);
                asset.put("language", a[5]);
                asset.put("assetTypeDescription", a[6]);
                asset.put("assetDescription", a[7]);
                assets.add(asset);
            }
        }
        Map<String, Object> answer = status(assets.isEmpty() ? "404" : "200",
            assets.isEmpty() ? "No digital assets for " + part + " " + brand : "OK");
        answer.put("digitalAssets", assets);
        return answer;
    }

    private static List<Map<String, String>> restrictions(String field) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String r : field.split(",")) {
            int colon = r.indexOf(':');
            if (colon > 0) {
                String key = r.substring(0, colon).trim(), value = r.substring(colon + 1).trim();
                list.add(Map.of("keyID", key, "keyDescription", key, "valueID", value, "valueDescription", value));
            }
        }
        return list;
    }

    private static String part(String productCode) {
        return productCode.length() > 20 ? productCode.substring(0, 20).trim() : productCode.trim();
    }

    private static String brand(String productCode) {
        return productCode.length() > 20 ? productCode.substring(20).trim() : "";
    }

    private static String brandName(String brand) throws IOException {
        for (String[] b : BuildTables.rows("/stubs/dca/brands.txt")) {
            if (b[0].equals(brand)) {
                return b[1];
            }
        }
        return null;
    }

    private static boolean sold(String part, String brand) throws IOException {
        for (String[] p : BuildTables.rows("/stubs/dca/products.txt")) {
            if (p[0].equals(part) && p[1].equals(brand)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String[]> table(String name) throws IOException {
        Map<String, String[]> t = new HashMap<>();
        for (String[] r : BuildTables.rows(name)) {
            t.put(r[0], r);
        }
        return t;
    }

    private static Map<String, Object> status(String code, String text) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", Map.of("code", code, "message", Map.of("ID", code, "text", text)));
        return answer;
    }

    private static JsonObject body(HttpExchange e) throws IOException {
        return new Gson().fromJson(new String(HttpStandIn.readAll(e.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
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
        if (e.getRequestHeaders().getFirst("APIKey") == null) {
            answer = status("401", "APIKey missing");
            HttpStandIn.send(e, 401, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            return;
        }
        HttpStandIn.send(e, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }
}
