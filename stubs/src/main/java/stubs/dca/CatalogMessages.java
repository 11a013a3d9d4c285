/*
 * Part of the DCA server stand-in (see DcaServer): the parts catalog, answered from its catalog data, which ties the
 * base vehicles and categories of the catalog tables (stubs/tables/vehicles.txt, categories.txt) to vehicle
 * configurations, part types, positions and applications of products of the price catalog (products.txt):
 *   catalog-values.txt        restriction names and values (submodel, engine, ...) with their descriptions
 *   catalog-configs.txt       the configurations of each base vehicle (region and restriction values)
 *   catalog-vins.txt          the VINs it decodes
 *   catalog-applications.txt  which product fits which base vehicles as which part type, position, restrictions
 *   catalog-soldwith.txt      part types often sold with a part type
 * Messages:
 *   CTQ0401 decode a VIN -> per vehicle CTR0401 and its attributes as CTR0402; a VIN it doesn't know gets none
 *   CTQ4401 recommended attributes of a base vehicle -> CTR4401 (the restrictions that tell its configurations
 *           and its applications apart; blank for a vehicle with one configuration)
 *   CTQ0403 the values of one restriction for a base vehicle -> CTR0403 per configuration
 *   CTQ0430 engine configurations of a base vehicle -> CTR0430 per configuration
 *   CTQ0304 part types of a category (and the categories under it) for a vehicle -> CTR0314 per part type and
 *           position that has applications fitting the vehicle and its chosen attributes
 *   CTQ0308 text search -> CTR0314 per fitting part type whose name (or a product's description) holds every word
 *   CTQ0301 often sold with a part type -> CTR0301 per fitting part type sold with it, and its CTR0314
 *   CTQ0404 applications of a part type and position -> CTR0414 per fitting application, CTR0415 per value of each
 *           of its restrictions the vehicle's chosen attributes leave open and its configurations have (the fitment
 *           questions)
 *   CTQ0421 / CTQ1422 notes of an application -> CTR0421 / CTR1421
 *   CTQ2120 notes of a product (of a brand) -> CTR0120 per note of the applications naming it, and with
 *           IncludeMarketingDesc Y a CTR1120 per brand with its description
 * Vehicle attributes come as the client writes them: "Name:valueId|Name:valueId| ".
 */
package stubs.dca;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import stubs.dca.Catalog.Product;
import stubs.tables.BuildTables;

public final class CatalogMessages {

    /** The restriction names of a CTR0430 record, in record order. */
    static final String[] ENGINE_CONFIG = {"SubModel", "Region", "EngineConfiguration", "EngineDesignation",
            "EngineVIN", "Valves", "EngineBase", "FuelDeliveryType", "Aspiration", "CylinderHeadType", "FuelType",
            "IgnitionSystemType", "EngineMfr", "EngineVersion", "Power", "FuelDeliverySubType",
            "FuelSystemControlType", "FuelSystemDesign"};

    /** A category of the catalog tables. */
    static final class PartType {
        String id;
        String parent;
        String description;
        String sourceId;
    }

    /** A configuration of a base vehicle: region, submodel and the other restriction values. */
    static final class Config {
        String id;
        String baseVehicle;
        String region;
        final Map<String, String> values = new LinkedHashMap<>();
    }

    /** An application: a product fitting base vehicles as a part type at a position. */
    static final class Application {
        String id;
        final Set<String> baseVehicles = new LinkedHashSet<>();
        String partType;
        String position;
        String part;
        String quantity;
        /** Restriction name -> the values it fits. */
        final Map<String, Set<String>> restrictions = new LinkedHashMap<>();
        String note;
    }

    /** The catalog data of one DcaData. */
    static final class Data {
        final Map<String, PartType> partTypes = new LinkedHashMap<>();
        /** Restriction name -> its description. */
        final Map<String, String> names = new LinkedHashMap<>();
        /** Restriction name + ":" + value id -> value description. */
        final Map<String, String> values = new HashMap<>();
        final List<Config> configs = new ArrayList<>();
        final Map<String, List<Config>> vins = new LinkedHashMap<>();
        final Map<String, Application> applications = new LinkedHashMap<>();
        final List<String[]> soldWith = new ArrayList<>();

        Data(DcaData d) throws IOException {
            for (String[] f : BuildTables.rows("/stubs/tables/categories.txt")) {
                PartType t = new PartType();
                t.id = f[0];
                t.parent = f[1];
                t.description = f[2];
                t.sourceId = f[3];
                partTypes.put(t.id, t);
            }
            for (String[] f : d.rows("catalog-values.txt")) {
                names.put(f[0], f[1]);
                values.put(f[0] + ":" + f[2], f[3]);
            }
            for (String[] f : d.rows("catalog-configs.txt")) {
                Config c = new Config();
                c.id = f[0];
                c.baseVehicle = f[1];
                c.region = f[2];
                c.values.put("Region", f[2]);
                c.values.put("EngineConfiguration", f[0]);
                putValues(c.values, f[3]);
                configs.add(c);
            }
            for (String[] f : d.rows("catalog-vins.txt")) {
                Config c = new Config();
                c.baseVehicle = f[1];
                putValues(c.values, f[2]);
                vins.computeIfAbsent(f[0].toUpperCase(Locale.ROOT), k -> new ArrayList<>()).add(c);
            }
            for (String[] f : d.rows("catalog-applications.txt")) {
                Application a = new Application();
                a.id = f[0];
                a.baseVehicles.addAll(Arrays.asList(f[1].split(",")));
                a.partType = f[2];
                a.position = f[3];
                a.part = f[4];
                a.quantity = f[5];
                for (String r : f[6].split(",")) {
                    if (!r.isEmpty()) {
                        String[] nv = r.split(":");
                        a.restrictions.computeIfAbsent(nv[0], k -> new LinkedHashSet<>()).add(nv[1]);
                    }
                }
                a.note = f[7];
                applications.put(a.id, a);
            }
            soldWith.addAll(d.rows("catalog-soldwith.txt"));
        }

        private static void putValues(Map<String, String> to, String list) {
            for (String r : list.split(",")) {
                if (!r.isEmpty()) {
                    String[] nv = r.split(":");
                    to.put(nv[0], nv[1]);
                }
            }
        }

        /** The part type and every category under it. */
        Set<String> under(String category) {
            Set<String> out = new LinkedHashSet<>();
            out.add(category);
            boolean grew = true;
            while (grew) {
                grew = false;
                for (PartType t : partTypes.values()) {
                    if (out.contains(t.parent) && out.add(t.id)) {
                        grew = true;
                    }
                }
            }
            return out;
        }

        List<Config> configs(String baseVehicle) {
            List<Config> out = new ArrayList<>();
            for (Config c : configs) {
                if (c.baseVehicle.equals(baseVehicle)) {
                    out.add(c);
                }
            }
            return out;
        }

        /** The values of a restriction the configurations of the base vehicle have (empty if none names it). */
        Set<String> values(String baseVehicle, String name) {
            Set<String> out = new LinkedHashSet<>();
            for (Config c : configs(baseVehicle)) {
                if (c.values.containsKey(name)) {
                    out.add(c.values.get(name));
                }
            }
            return out;
        }

        /**
         * The applications fitting the base vehicle and its chosen attributes, in file order: each restriction must
         * allow the chosen value, and one of the values the vehicle's configurations have.
         */
        List<Application> fitting(String baseVehicle, Map<String, String> attributes) {
            List<Application> out = new ArrayList<>();
            for (Application a : applications.values()) {
                if (!a.baseVehicles.contains(baseVehicle)) {
                    continue;
                }
                boolean fits = true;
                for (Map.Entry<String, Set<String>> r : a.restrictions.entrySet()) {
                    String chosen = attributes.get(r.getKey());
                    Set<String> has = values(baseVehicle, r.getKey());
                    has.retainAll(r.getValue());
                    if (chosen != null && !r.getValue().contains(chosen)
                            || !values(baseVehicle, r.getKey()).isEmpty() && has.isEmpty()) {
                        fits = false;
                    }
                }
                if (fits) {
                    out.add(a);
                }
            }
            return out;
        }
    }

    private static final Map<DcaData, Data> DATA = new WeakHashMap<>();

    private CatalogMessages() {
    }

    static synchronized Data data(DcaData d) {
        return DATA.computeIfAbsent(d, k -> {
            try {
                return new Data(k);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    static void register() {
        DcaServer.register("CTQ0401", CatalogMessages::decodeVin);
        DcaServer.register("CTQ4401", CatalogMessages::recommendedAttributes);
        DcaServer.register("CTQ0403", CatalogMessages::restrictionValues);
        DcaServer.register("CTQ0430", CatalogMessages::engineConfigurations);
        DcaServer.register("CTQ0304", CatalogMessages::partTypes);
        DcaServer.register("CTQ0308", CatalogMessages::textSearch);
        DcaServer.register("CTQ0301", CatalogMessages::soldWith);
        DcaServer.register("CTQ0404", CatalogMessages::applications);
        DcaServer.register("CTQ0421", CatalogMessages::applicationNotes);
        DcaServer.register("CTQ1422", CatalogMessages::aftermarketNotes);
        DcaServer.register("CTQ2120", CatalogMessages::productNotes);
    }

    /** "Name:id|Name:id| " as the client writes the chosen vehicle attributes. */
    static Map<String, String> attributes(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String e : text.trim().split("\\|")) {
            int c = e.indexOf(':');
            if (c > 0) {
                out.put(e.substring(0, c).trim(), e.substring(c + 1).trim().replaceFirst("^0+(?=.)", ""));
            }
        }
        return out;
    }

    /** A numeric id field without its leading zeros ("0000-240152", the Performance Parts node, gives "-240152"). */
    private static String id(String data, int from, int to) {
        String s = Fields.field(data, from, to).replaceFirst("^0+(?=.)", "");
        return s.isEmpty() ? "0" : s;
    }

    /** Data: VIN 17 (then Make 11 and Year 4). */
    static void decodeVin(DcaServer.Session s, String data, DcaServer.Reply r) {
        Data c = data(s.data());
        List<Config> found = c.vins.get(Fields.field(data, 0, 17).toUpperCase(Locale.ROOT));
        if (found == null) {
            return;
        }
        int result = 1;
        for (Config v : found) {
            String resultId = Fields.zp(result++, 11);
            r.record("CTR0401", resultId + Fields.zp(v.baseVehicle, 11));
            for (Map.Entry<String, String> e : v.values.entrySet()) {
                r.record("CTR0402", resultId + Fields.pad(e.getKey(), 32) + Fields.pad(c.names.get(e.getKey()), 32)
                        + Fields.pad(e.getValue(), 32) + Fields.pad(c.values.get(e.getKey() + ":" + e.getValue()), 64));
            }
        }
    }

    /**
     * Data: BaseVehicle 11. Recommends the restrictions (at most 6) on which the vehicle's applications depend and
     * its configurations differ; the percentage (one implied decimal) is the share of its applications they restrict.
     * Every vehicle gets the record, one whose configurations don't differ with none named.
     */
    static void recommendedAttributes(DcaServer.Session s, String data, DcaServer.Reply r) {
        Data c = data(s.data());
        String vehicle = id(data, 0, 11);
        List<Config> configs = c.configs(vehicle);
        List<Application> apps = c.fitting(vehicle, new HashMap<>());
        StringBuilder names = new StringBuilder();
        StringBuilder percentages = new StringBuilder();
        int n = 0;
        for (String name : c.names.keySet()) {
            Set<String> seen = new LinkedHashSet<>();
            for (Config k : configs) {
                if (k.values.containsKey(name)) {
                    seen.add(k.values.get(name));
                }
            }
            int restricted = 0;
            for (Application a : apps) {
                if (a.restrictions.containsKey(name)) {
                    restricted++;
                }
            }
            if (n < 6 && seen.size() > 1 && restricted > 0) {
                names.append(Fields.pad(name, 32)).append(Fields.pad(c.names.get(name), 32));
                percentages.append(Fields.zp(restricted * 1000 / apps.size(), 4));
                n++;
            }
        }
        for (; n < 6; n++) {
            names.append(Fields.pad("", 64));
            percentages.append(Fields.zp(0, 4));
        }
        r.record("CTR4401", names.toString() + percentages);
    }

    /** Data: VehicleID 11, RestrictionName 32. One CTR0403 per configuration holding a value for the name. */
    static void restrictionValues(DcaServer.Session s, String data, DcaServer.Reply r) {
        Data c = data(s.data());
        String vehicle = id(data, 0, 11);
        String name = Fields.field(data, 11, 43);
        Set<String> sent = new LinkedHashSet<>();
        for (Config k : c.configs(vehicle)) {
            String value = k.values.get(name);
            String subModel = k.values.getOrDefault("SubModel", "0");
            if (value != null && sent.add(k.region + "/" + subModel + "/" + value)) {
                r.record("CTR0403", Fields.zp(k.region, 11) + Fields.zp(subModel, 11) + Fields.pad(value, 32)
                        + Fields.pad(c.values.get(name + ":" + value), 64));
            }
        }
    }

    /** Data: BaseVehicle 11. One CTR0430 per configuration (18 value ids of 11, 0 where it has none). */
    static void engineConfigurations(DcaServer.Session s, String data, DcaServer.Reply r) {
        Data c = data(s.data());
        for (Config k : c.configs(id(data, 0, 11))) {
            StringBuilder b = new StringBuilder();
            for (String name : ENGINE_CONFIG) {
                b.append(Fields.zp(k.values.getOrDefault(name, "0"), 11));
            }
            r.record("CTR0430", b.toString());
        }
    }

    /** Data: BaseVehicle 11, Category 11, Performance 1, VehicleAttributes 512, ... */
    static void partTypes(DcaServer.Session s, String data, DcaServer.Reply r) {
        Data c = data(s.data());
        Set<String> under = c.under(id(data, 11, 22));
        List<Application> apps = new ArrayList<>();
        for (Application a : c.fitting(id(data, 0, 11), attributes(Fields.field(data, 23, 535)))) {
            if (under.contains(a.partType)) {
                apps.add(a);
            }
        }
        sendPartTypes(s, apps, new HashMap<>(), r);
        DiagramMessages.partTypeExtras(s, data, r);
    }

    /** Data: BaseVehicle 11, SearchText 35, VehicleAttributes 512, ... */
    static void textSearch(DcaServer.Session s, String data, DcaServer.Reply r) {
        Data c = data(s.data());
        Catalog catalog = Catalog.of(s.data());
        String[] words = Fields.field(data, 11, 46).toUpperCase(Locale.ROOT).split("\\s+");
        String vehicle = id(data, 0, 11);
        List<Application> apps = new ArrayList<>(c.fitting(vehicle, attributes(Fields.field(data, 46, 558))));
        if (!"0".equals(vehicle)) {
            apps.addAll(c.fitting("0", new HashMap<>()));
        }
        List<Application> found = new ArrayList<>();
        for (Application a : apps) {
            StringBuilder text = new StringBuilder(c.partTypes.get(a.partType).description);
            for (Product p : catalog.find(a.part)) {
                text.append(' ').append(p.description);
            }
            String t = text.toString().toUpperCase(Locale.ROOT);
            boolean all = words.length > 0 && !words[0].isEmpty();
            for (String w : words) {
                all &= t.contains(w);
            }
            if (all) {
                found.add(a);
            }
        }
        sendPartTypes(s, found, new HashMap<>(), r);
    }

    /** Data: VehicleID 11, CategoryID 11, VehicleAttributes 512, ... */
    static void soldWith(DcaServer.Session s, String data, DcaServer.Reply r) {
        Data c = data(s.data());
        String category = id(data, 11, 22);
        List<Application> fitting = c.fitting(id(data, 0, 11), attributes(Fields.field(data, 22, 534)));
        List<Application> found = new ArrayList<>();
        Map<String, String> scores = new HashMap<>();
        for (String[] w : c.soldWith) {
            if (!w[0].equals(category)) {
                continue;
            }
            for (Application a : fitting) {
                if (a.partType.equals(w[1])) {
                    found.add(a);
                    scores.put(a.partType, w[2]);
                }
            }
        }
        for (Map.Entry<String, List<Application>> e : byPartTypeAndPosition(found).entrySet()) {
            Application a = e.getValue().get(0);
            r.record("CTR0301", Fields.zp(a.partType, 11) + score(scores.get(a.partType)) + Fields.zp(a.position, 11)
                    + Fields.zp(e.getValue().size(), 3));
        }
        sendPartTypes(s, found, scores, r);
    }

    /**
     * Availability and shipping of a part's products for the session's customer (the client's AvailShipInfo ids):
     * 1 on hand at the customer's warehouse, 3 at another warehouse (next day), 4 from a supplier (multi-day),
     * 9 none (price to find out).
     */
    static int availability(DcaServer.Session s, String part) {
        String home = s.activeCustomer == null ? "" : s.activeCustomer.warehouse;
        int best = 9;
        for (Product p : Catalog.of(s.data()).find(part)) {
            if (p.available(home) > 0) {
                best = Math.min(best, 1);
            } else if (p.isDropShip()) {
                best = Math.min(best, 4);
            } else {
                for (String w : Catalog.STOCK_WAREHOUSES) {
                    if (p.available(w) > 0) {
                        best = Math.min(best, 3);
                    }
                }
            }
        }
        return best;
    }

    /** One CTR0314 per part type and position, in the order the applications come. */
    private static void sendPartTypes(DcaServer.Session s, List<Application> apps, Map<String, String> scores, DcaServer.Reply r) {
        int rank = 1;
        for (Map.Entry<String, List<Application>> e : byPartTypeAndPosition(apps).entrySet()) {
            Application a = e.getValue().get(0);
            int availability = 9;
            for (Application each : e.getValue()) {
                availability = Math.min(availability, availability(s, each.part));
            }
            r.record("CTR0314", Fields.zp(a.partType, 11) + Fields.zp(a.position, 11) + Fields.zp(e.getValue().size(), 3)
                    + "OE" + Fields.zp(rank++, 4) + "N" + availability + Fields.zp("0", 11) + Fields.zp("0", 11)
                    + score(scores.get(a.partType)));
        }
    }

    private static Map<String, List<Application>> byPartTypeAndPosition(List<Application> apps) {
        Map<String, List<Application>> out = new LinkedHashMap<>();
        for (Application a : apps) {
            out.computeIfAbsent(a.partType + "/" + a.position, k -> new ArrayList<>()).add(a);
        }
        return out;
    }

    /** A score 0..1 (catalog-soldwith.txt) sent in hundredths, 15 digits; the client reads it with no implied decimals. */
    private static String score(String score) {
        return Fields.zp(score == null ? "0" : Long.toString(Math.round(Double.parseDouble(score) * 100)), 15);
    }

    /**
     * Data: BaseVehicleID 11, CategoryID 11, PositionID 11, Performance 1, WorkStation 10, VehicleAttributes 512,
     * AssetBrand 5, AssetSource 4. Per fitting application of the part type at the position: CTR0414, and a CTR0415
     * for each value of each of its restrictions that the chosen attributes leave open.
     */
    static void applications(DcaServer.Session s, String data, DcaServer.Reply r) {
        Data c = data(s.data());
        String category = id(data, 11, 22);
        String position = id(data, 22, 33);
        Map<String, String> chosen = attributes(Fields.field(data, 44, 556));
        for (Application a : c.fitting(id(data, 0, 11), chosen)) {
            if (!a.partType.equals(category) || !a.position.equals(position)) {
                continue;
            }
            r.record("CTR0414", ctr0414(s, a, "0"));
            for (Map.Entry<String, Set<String>> e : a.restrictions.entrySet()) {
                if (chosen.containsKey(e.getKey())) {
                    continue;
                }
                Set<String> has = c.values(id(data, 0, 11), e.getKey());
                for (String value : e.getValue()) {
                    if (!has.isEmpty() && !has.contains(value)) {
                        continue;
                    }
                    r.record("CTR0415", Fields.zp(a.id, 11) + Fields.pad(e.getKey(), 32)
                            + Fields.pad(c.names.get(e.getKey()), 32) + Fields.pad(value, 32)
                            + Fields.pad(c.values.get(e.getKey() + ":" + value), 64) + "Y");
                }
            }
        }
        DiagramMessages.diagramApplications(s, data, r);
    }

    /** The CTR0414 of an application; laborLink names the labor operation it is a part of ("0": none). */
    static String ctr0414(DcaServer.Session s, Application a, String laborLink) {
        List<Product> products = Catalog.of(s.data()).find(a.part);
        Product p = products.isEmpty() ? null : products.get(0);
        String list = p == null ? Fields.zp("0", 8) : Fields.money(p.listPrice, 8);
        return Fields.zp(a.id, 11) + Fields.pad(a.part, 20) + Fields.yn(!a.note.isEmpty())
                + Fields.zp(a.quantity, 5) + Fields.zp(p == null ? "0" : p.make, 11) + Fields.zp(a.position, 11)
                + list + list + Fields.pad("OE", 5) + Fields.zp(a.partType, 11) + Fields.zp("0", 8)
                + Fields.pad("", 5) + availability(s, a.part) + Fields.pad("", 23) + Fields.pad("", 5)
                + Fields.pad(p == null ? "" : p.brand, 5) + Fields.pad("", 4) + Fields.zp(laborLink, 11);
    }

    /** Data: ApplicationID 11. */
    static void applicationNotes(DcaServer.Session s, String data, DcaServer.Reply r) {
        Application a = data(s.data()).applications.get(id(data, 0, 11));
        if (a != null && !a.note.isEmpty()) {
            r.record("CTR0421", Fields.pad(a.note, 80) + Fields.zp(a.id, 11));
        }
    }

    /** Data: ApplicationID 11, CatalogID 5. */
    static void aftermarketNotes(DcaServer.Session s, String data, DcaServer.Reply r) {
        Application a = data(s.data()).applications.get(id(data, 0, 11));
        if (a != null && !a.note.isEmpty()) {
            r.record("CTR1421", Fields.pad(a.note, 80) + Fields.zp(a.id, 11) + Fields.pad(Fields.field(data, 11, 16), 5)
                    + " ");
        }
    }

    /** Data: Product 20, Brand 3, IncludeMarketingDesc 1. */
    static void productNotes(DcaServer.Session s, String data, DcaServer.Reply r) {
        Catalog catalog = Catalog.of(s.data());
        String part = Fields.field(data, 0, 20);
        String brand = Fields.field(data, 20, 23);
        List<Product> products = new ArrayList<>();
        for (Product p : catalog.find(part)) {
            if (brand.isEmpty() || p.brand.equals(brand)) {
                products.add(p);
            }
        }
        if (products.isEmpty()) {
            return;
        }
        Set<String> notes = new LinkedHashSet<>();
        for (Application a : data(s.data()).applications.values()) {
            if (Catalog.key(a.part).equals(Catalog.key(part)) && !a.note.isEmpty()) {
                notes.add(a.note);
            }
        }
        for (String note : notes) {
            r.record("CTR0120", Fields.pad(note, 75));
        }
        if ("Y".equals(Fields.field(data, 23, 24))) {
            for (Product p : products) {
                r.record("CTR1120", Fields.pad(p.part, 20) + Fields.pad(p.make, 5) + Fields.pad("", 30)
                        + Fields.pad(p.brand, 3) + Fields.pad(p.category, 5)
                        + Fields.pad(p.description + " (" + catalog.brands.get(p.brand) + ")", 1500));
            }
        }
    }
}
