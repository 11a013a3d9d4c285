/*
 * Part of the DCA server stand-in (see DcaServer): the vehicle searches the shop-management software link (WCAP) starts
 * besides the VIN search (CTQ0401 in CatalogMessages), answered from the catalog tables (stubs/tables/vehicles.txt,
 * the base vehicles) and the catalog's vehicle configurations (stubs/dca/catalog-configs.txt):
 *   CTQ3401 search by year, make and model -> per fitting configuration a CTR0401 (its base vehicle) and a CTR0402
 *           per attribute, as CTQ0401 does
 *   CTQ2401 search by AAIA vehicle number -> the same for the configuration of that number (the configuration id of
 *           catalog-configs.txt stands as the AAIA vehicle number); a number it doesn't know gets none
 */
package stubs.dca;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.tables.BuildTables;

final class WcapVehicleMessages {

    private WcapVehicleMessages() {
    }

    static void register() {
        DcaServer.register("CTQ3401", WcapVehicleMessages::searchByYearMakeModel);
        DcaServer.register("CTQ2401", WcapVehicleMessages::searchByAaiaNumber);
    }

    /**
     * Data: Year 4, Make 5 (make id), Model 4 (model id), additional configuration 10 (an EngineBase value id, blank
     * for any), additional description 5 (not used to choose).
     */
    static void searchByYearMakeModel(DcaServer.Session s, String data, DcaServer.Reply r) throws IOException {
        String year = Fields.field(data, 0, 4).trim();
        String make = Fields.field(data, 4, 9).trim();
        String model = Fields.field(data, 9, 13).trim();
        String engine = Fields.field(data, 13, 23).trim();
        CatalogMessages.Data c = CatalogMessages.data(s.data());
        List<CatalogMessages.Config> found = new ArrayList<>();
        for (String[] v : BuildTables.rows("/stubs/tables/vehicles.txt")) {
            if (v[1].equals(year) && v[2].equals(make) && v[3].equals(model)) {
                for (CatalogMessages.Config config : c.configs(v[0])) {
                    if (engine.isEmpty() || engine.equals(config.values.get("EngineBase"))) {
                        found.add(config);
                    }
                }
            }
        }
        answer(c, found, r);
    }

    /** Data: AAIA vehicle number 7 (zero-padded). */
    static void searchByAaiaNumber(DcaServer.Session s, String data, DcaServer.Reply r) {
        String number = Long.toString(Fields.num(data, 0, 7));
        CatalogMessages.Data c = CatalogMessages.data(s.data());
        List<CatalogMessages.Config> found = new ArrayList<>();
        for (CatalogMessages.Config config : c.configs) {
            if (config.id.equals(number)) {
                found.add(config);
            }
        }
        answer(c, found, r);
    }

    private static void answer(CatalogMessages.Data c, List<CatalogMessages.Config> found, DcaServer.Reply r) {
        int result = 1;
        for (CatalogMessages.Config v : found) {
            String resultId = Fields.zp(result++, 11);
            r.record("CTR0401", resultId + Fields.zp(v.baseVehicle, 11));
            for (Map.Entry<String, String> e : v.values.entrySet()) {
                if (!c.names.containsKey(e.getKey())) {
                    continue;
                }
                r.record("CTR0402", resultId + Fields.pad(e.getKey(), 32) + Fields.pad(c.names.get(e.getKey()), 32)
                        + Fields.pad(e.getValue(), 32) + Fields.pad(c.values.get(e.getKey() + ":" + e.getValue()), 64));
            }
        }
    }
}
