/*
 * Part of the DCA server stand-in (see DcaServer): labor operations and their estimated hours, from
 * catalog-labor.txt.
 * An operation is listed under the parent category of its part type (so the part type's own CTQ0404, the Details of
 * its parts, does not answer with it).
 *   CTQ0304 (through DiagramMessages.partTypeExtras): a CTR0314 of application type LO per operation whose part type
 *           is in the category asked for and which fits the vehicle
 *   CTQ0404 (through DiagramMessages.diagramApplications, data: BaseVehicleID 11, CategoryID 11, ...): a CTR0414 of
 *           catalog LO naming the operation's asset per operation listed under the category, fitting the vehicle
 *   CTQ0320 details of an operation (BaseVehicle 11, CatalogID 5, AssetName 23, WorkStation 10, VehicleAttributes
 *           512) -> CTR0320 (name, part type, position, skill, hours), a CTR0321 per included operation, a CTR0322 per
 *           optional operation with its hours, a CTR0324 (base, additional and all hours with their texts), and for
 *           the part type the operation and each optional operation work on a CTR0414 per application of it fitting
 *           the vehicle and its chosen attributes (LaborCategoyLink: the operation, an optional one by its part type)
 *           and then, when there is one, the part type's CTR0314 with the same link. Hours go in hundredths.
 */
package stubs.dca;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Set;

import stubs.dca.CatalogMessages.Application;
import stubs.tables.BuildTables;

public final class LaborMessages {

    /** Labor operation entries of CTQ0404 get application ids from here on, one per row of catalog-labor.txt. */
    private static final int LABOR_APPLICATION = 800000;

    private LaborMessages() {
    }

    static void register() {
        DcaServer.register("CTQ0320", LaborMessages::details);
    }

    static void partTypes(CatalogMessages.Data c, String vehicle, Set<String> under, DcaServer.Reply r) {
        for (String[] o : rows()) {
            if (under.contains(o[1]) && fits(o, vehicle)) {
                r.record("CTR0314", Fields.zp(labor(c, o), 11) + Fields.zp("0", 11) + Fields.zp("1", 3) + "LO"
                        + Fields.zp("1", 4) + "N" + "0" + Fields.zp("0", 11) + Fields.zp("0", 11) + Fields.zp("0", 15));
            }
        }
    }

    static void applications(CatalogMessages.Data c, String vehicle, String category, DcaServer.Reply r) {
        List<String[]> all = rows();
        for (int i = 0; i < all.size(); i++) {
            String[] o = all.get(i);
            if (labor(c, o).equals(category) && fits(o, vehicle)) {
                r.record("CTR0414", Fields.zp(LABOR_APPLICATION + i, 11) + Fields.pad(o[0], 20) + "N" + Fields.zp("1", 5)
                        + Fields.zp("0", 11) + Fields.zp(o[2], 11) + Fields.zp("0", 8) + Fields.zp("0", 8)
                        + Fields.pad("LO", 5) + Fields.zp(category, 11) + Fields.zp("0", 8) + Fields.pad("", 5) + "0"
                        + Fields.pad(o[0], 23) + Fields.pad("", 5) + Fields.pad("", 5) + Fields.pad("", 4)
                        + Fields.zp("0", 11));
            }
        }
    }

    static void details(DcaServer.Session s, String data, DcaServer.Reply r) {
        String vehicle = Fields.field(data, 0, 11).replaceFirst("^0+(?=.)", "");
        String asset = Fields.field(data, 16, 39);
        CatalogMessages.Data c = CatalogMessages.data(s.data());
        List<Application> fitting = c.fitting(vehicle, CatalogMessages.attributes(Fields.field(data, 49, 561)));
        List<String[]> all = rows();
        for (int i = 0; i < all.size(); i++) {
            String[] o = all.get(i);
            if (!o[0].equalsIgnoreCase(asset) || !fits(o, vehicle)) {
                continue;
            }
            String app = Integer.toString(LABOR_APPLICATION + i);
            String labor = labor(c, o);
            r.record("CTR0320", Fields.pad(name(c, o[1]), 100) + Fields.zp(labor, 11) + Fields.zp(o[2], 11)
                    + Fields.pad(o[4], 1) + Fields.pad(o[5], 30) + Fields.pad(o[6], 500) + hours(o[7]) + Fields.zp(app, 11));
            for (String included : o[11].split(";")) {
                if (!included.isEmpty()) {
                    r.record("CTR0321", Fields.pad(included, 100) + Fields.zp(labor, 11) + Fields.zp(o[2], 11)
                            + Fields.zp(app, 11));
                }
            }
            double all2 = Double.parseDouble(o[7]) + Double.parseDouble(o[9]);
            r.record("CTR0324", hours(o[7]) + Fields.pad(o[8], 100) + hours(o[9]) + Fields.pad(o[10], 100)
                    + hours(Double.toString(all2)) + Fields.pad(o[8] + ", " + o[10].toLowerCase(), 100)
                    + Fields.zp(labor, 11));
            parts(s, fitting, o[1], o[2], labor, 1, r);
            int rank = 2;
            for (String optional : o[12].split(";")) {
                String[] f = optional.split(":");
                if (f.length < 4) {
                    continue;
                }
                r.record("CTR0322", Fields.pad(f[3], 100) + Fields.zp(f[0], 11) + Fields.zp(f[1], 11) + hours(f[2])
                        + Fields.zp(app, 11));
                parts(s, fitting, f[0], f[1], f[0], rank++, r);
            }
        }
    }

    /**
     * The parts of an operation: a CTR0414 per fitting application of the part type at the position, and the part
     * type's CTR0314 when there is any, each linked to the operation (link).
     */
    private static void parts(DcaServer.Session s, List<Application> fitting, String partType, String position,
            String link, int rank, DcaServer.Reply r) {
        int n = 0;
        for (Application a : fitting) {
            if (a.partType.equals(partType) && a.position.equals(position)) {
                r.record("CTR0414", CatalogMessages.ctr0414(s, a, link));
                n++;
            }
        }
        if (n > 0) {
            r.record("CTR0314", Fields.zp(partType, 11) + Fields.zp(position, 11) + Fields.zp(n, 3) + "OE"
                    + Fields.zp(rank, 4) + "N" + "0" + Fields.zp("0", 11) + Fields.zp(link, 11) + Fields.zp("0", 15));
        }
    }

    /**
     * The category an operation is listed and asked for under: the parent of its part type, so that the part type's
     * own applications (the Details of its parts) don't answer with it.
     */
    private static String labor(CatalogMessages.Data c, String[] o) {
        CatalogMessages.PartType t = c.partTypes.get(o[1]);
        return t == null ? o[1] : t.parent;
    }

    private static String name(CatalogMessages.Data c, String partType) {
        CatalogMessages.PartType t = c.partTypes.get(partType);
        return (t == null ? "" : t.description) + " - Replace";
    }

    /** Hours in hundredths, 5 digits. */
    private static String hours(String hours) {
        return Fields.zp(Long.toString(Math.round(Double.parseDouble(hours) * 100)), 5);
    }

    private static boolean fits(String[] o, String vehicle) {
        return List.of(o[3].split(",")).contains(vehicle);
    }

    private static List<String[]> rows() {
        try {
            return BuildTables.rows("/stubs/dca/catalog-labor.txt");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
