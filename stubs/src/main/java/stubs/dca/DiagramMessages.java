/*
 * Part of the DCA server stand-in (see DcaServer): the entries of the catalog's middle column besides the part types
 * of CatalogMessages' answers, and the vehicle diagrams, from catalog-vil.txt and catalog-diagrams.txt.
 *   CTQ0304 (after CatalogMessages.partTypes, data: BaseVehicle 11, CategoryID 11, ...), for a vehicle only:
 *           a CTR0315 (WPSourceCode 5, VILGroupNumber 5, CategoryApplicationType 2, WPVILDescription 50) per
 *           vehicle information library group of the category and the categories under it, and a CTR0314 of
 *           application type SV per diagram of those categories fitting the vehicle; then LaborMessages' labor
 *           operations (CTR0314 of type LO)
 *   CTQ0404 (after CatalogMessages.applications, data: BaseVehicleID 11, CategoryID 11, ...): per diagram of the
 *           category fitting the vehicle a CTR0414 of catalog SV naming the diagram's asset; then LaborMessages'
 *           labor operations of the category (CTR0414 of catalog LO); and per application of CatalogMessages'
 *           answer whose product has a catalog picture (stubs/http/rest/digital-assets.txt, catalog Y, JPG) a CTR0416
 *           (Application 11, ImageFileName 32 = part padded to 20 + brand, Orientation 3, AssetName 20, NewAssetName
 *           80 = the picture's asset), the part tile's picture
 *   CTQ0309 callouts of a diagram (BaseVehicleID 11, AssetName 45, VehicleAttributes 512) -> per callout whose
 *           application fits the vehicle and its chosen attributes a CTR0414 (AssetItemRef = the callout, the SVG's
 *           layer number), a CTR0421 per note, and a CTR0314 per part type and position of the callouts
 */
package stubs.dca;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.dca.Catalog.Product;
import stubs.dca.CatalogMessages.Application;
import stubs.tables.BuildTables;

public final class DiagramMessages {

    /** Diagram entries of CTQ0404 get application ids from here on, one per row of catalog-diagrams.txt. */
    private static final int DIAGRAM_APPLICATION = 900000;

    private DiagramMessages() {
    }

    static void register() {
        DcaServer.register("CTQ0309", DiagramMessages::callouts);
    }

    /** The extra records of a CTQ0304 answer. */
    static void partTypeExtras(DcaServer.Session s, String data, DcaServer.Reply r) {
        String vehicle = id(data, 0, 11);
        if (vehicle.equals("0")) {
            return;
        }
        CatalogMessages.Data c = CatalogMessages.data(s.data());
        Set<String> under = c.under(id(data, 11, 22));
        for (String[] f : rows("catalog-vil.txt")) {
            if (under.contains(f[0])) {
                CatalogMessages.PartType t = c.partTypes.get(f[0]);
                r.record("CTR0315", Fields.pad(t == null ? "" : t.sourceId, 5) + Fields.zp(f[1], 5) + "OE"
                        + Fields.pad(f[2], 50));
            }
        }
        for (String[] d : diagrams(vehicle)) {
            if (under.contains(d[1])) {
                r.record("CTR0314", Fields.zp(d[1], 11) + Fields.zp("0", 11) + Fields.zp(d[3].split(",").length, 3)
                        + "SV" + Fields.zp("1", 4) + "N" + "0" + Fields.zp("0", 11) + Fields.zp("0", 11)
                        + Fields.zp("0", 15));
            }
        }
        LaborMessages.partTypes(c, vehicle, under, r);
    }

    /** The extra records of a CTQ0404 answer: the diagrams and the labor operations of the category. */
    static void diagramApplications(DcaServer.Session s, String data, DcaServer.Reply r) {
        String vehicle = id(data, 0, 11);
        String category = id(data, 11, 22);
        List<String[]> all = rows("catalog-diagrams.txt");
        for (int i = 0; i < all.size(); i++) {
            String[] d = all.get(i);
            if (d[1].equals(category) && List.of(d[2].split(",")).contains(vehicle)) {
                r.record("CTR0414", Fields.zp(DIAGRAM_APPLICATION + i, 11) + Fields.pad(d[0], 20) + "N"
                        + Fields.zp("1", 5) + Fields.zp("0", 11) + Fields.zp("0", 11) + Fields.zp("0", 8)
                        + Fields.zp("0", 8) + Fields.pad("SV", 5) + Fields.zp(category, 11) + Fields.zp("0", 8)
                        + Fields.pad("", 5) + "0" + Fields.pad(d[0], 23) + Fields.pad("", 5) + Fields.pad("", 5)
                        + Fields.pad("", 4) + Fields.zp("0", 11));
            }
        }
        CatalogMessages.Data c = CatalogMessages.data(s.data());
        LaborMessages.applications(c, vehicle, category, r);
        Catalog catalog = Catalog.of(s.data());
        String position = id(data, 22, 33);
        for (Application a : c.fitting(vehicle, CatalogMessages.attributes(Fields.field(data, 44, 556)))) {
            List<Product> products = catalog.find(a.part);
            if (!a.partType.equals(category) || !a.position.equals(position) || products.isEmpty()) {
                continue;
            }
            Product p = products.get(0);
            for (String[] asset : assets()) {
                if (asset[0].equalsIgnoreCase(p.part) && asset[1].equalsIgnoreCase(p.brand) && "Y".equals(asset[8])
                        && "JPG".equalsIgnoreCase(asset[4])) {
                    r.record("CTR0416", Fields.zp(a.id, 11) + Fields.pad(Fields.pad(p.part, 20) + p.brand, 32)
                            + Fields.pad("", 3) + Fields.pad("", 20) + Fields.pad(asset[2], 80));
                    break;
                }
            }
        }
    }

    static void callouts(DcaServer.Session s, String data, DcaServer.Reply r) {
        String vehicle = id(data, 0, 11);
        String asset = Fields.field(data, 11, 56);
        CatalogMessages.Data c = CatalogMessages.data(s.data());
        Catalog catalog = Catalog.of(s.data());
        List<Application> fitting = c.fitting(vehicle, CatalogMessages.attributes(Fields.field(data, 56, 568)));
        Map<String, List<Application>> partTypes = new LinkedHashMap<>();
        for (String[] d : diagrams(vehicle)) {
            if (!d[0].equalsIgnoreCase(asset)) {
                continue;
            }
            for (String callout : d[3].split(",")) {
                String[] ref = callout.split(":");
                Application a = c.applications.get(ref[1]);
                if (a == null || !fitting.contains(a)) {
                    continue;
                }
                List<Product> products = catalog.find(a.part);
                Product p = products.isEmpty() ? null : products.get(0);
                String list = p == null ? Fields.zp("0", 8) : Fields.money(p.listPrice, 8);
                r.record("CTR0414", Fields.zp(a.id, 11) + Fields.pad(a.part, 20) + Fields.yn(!a.note.isEmpty())
                        + Fields.zp(a.quantity, 5) + Fields.zp(p == null ? "0" : p.make, 11) + Fields.zp(a.position, 11)
                        + list + list + Fields.pad("OE", 5) + Fields.zp(a.partType, 11) + Fields.zp("0", 8)
                        + Fields.pad("", 5) + CatalogMessages.availability(s, a.part) + Fields.pad(d[0], 23)
                        + Fields.pad(ref[0], 5) + Fields.pad(p == null ? "" : p.brand, 5) + Fields.pad("", 4)
                        + Fields.zp("0", 11));
                if (!a.note.isEmpty()) {
                    r.record("CTR0421", Fields.pad(a.note, 80) + Fields.zp(a.id, 11));
                }
                partTypes.computeIfAbsent(a.partType + "/" + a.position, k -> new ArrayList<>()).add(a);
            }
        }
        int rank = 1;
        for (List<Application> apps : partTypes.values()) {
            Application a = apps.get(0);
            r.record("CTR0314", Fields.zp(a.partType, 11) + Fields.zp(a.position, 11) + Fields.zp(apps.size(), 3)
                    + "OE" + Fields.zp(rank++, 4) + "N" + CatalogMessages.availability(s, a.part) + Fields.zp("0", 11)
                    + Fields.zp("0", 11) + Fields.zp("0", 15));
        }
    }

    /** The diagrams (catalog-diagrams.txt rows) of a base vehicle. */
    private static List<String[]> diagrams(String vehicle) {
        List<String[]> out = new ArrayList<>();
        for (String[] d : rows("catalog-diagrams.txt")) {
            if (List.of(d[2].split(",")).contains(vehicle)) {
                out.add(d);
            }
        }
        return out;
    }

    private static List<String[]> assets() {
        try {
            return ProductInfoMessages.assets();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A numeric id field without its leading zeros ("0000-240152" gives "-240152"). */
    private static String id(String data, int from, int to) {
        return Fields.field(data, from, to).replaceFirst("^0+(?=.)", "");
    }

    private static List<String[]> rows(String name) {
        try {
            return BuildTables.rows("/stubs/dca/" + name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
