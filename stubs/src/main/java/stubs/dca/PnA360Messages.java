/*
 * Part of the DCA server stand-in (see DcaServer): the PnA360 view's application quotes, answered from the catalog
 * data (CatalogMessages: catalog-applications.txt and the vehicles' configurations) and the price catalog
 * (Catalog: products.txt, warehouses.txt).
 * Messages:
 *   CTQ0360 the applications of a part type (at a position, 0 = any) on a base vehicle with its chosen attributes,
 *           priced -> per fitting application CTR0360 and a CTR0361 per value of each of its restrictions the chosen
 *           attributes leave open; per product of an application CTR0201 (its ApplicationID set) for the customer's
 *           warehouse, and one more for another warehouse that has the product when the home warehouse has less
 *           than the requested quantity; a CTR0362 per product note; a CTR0363 per open restriction value (the
 *           attributes that tell the applications apart). No CTR0364: the stand-in never answers "too many results".
 */
package stubs.dca;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.dca.Catalog.Product;
import stubs.dca.Catalog.Warehouse;
import stubs.dca.DcaServer.DcaError;

final class PnA360Messages {

    private PnA360Messages() {
    }

    static void register() {
        DcaServer.register("CTQ0360", PnA360Messages::applicationQuotes);
    }

    private static String id(String data, int from, int to) {
        return Fields.field(data, from, to).replaceFirst("^0+(?=.)", "");
    }

    /**
     * Data: BaseVehicleID 11, CategoryID 11, PositionID 11, Performance 1, WorkstationID 10, VehicleAttributes 512,
     * CustNo 11, OrderType 2, ExcludeAAP 1, RequestQty 5, VIN 17.
     */
    static void applicationQuotes(DcaServer.Session s, String data, DcaServer.Reply r) throws DcaError {
        DcaData.Customer customer = QuoteMessages.customer(s);
        CatalogMessages.Data c = CatalogMessages.data(s.data());
        Catalog catalog = Catalog.of(s.data());
        String baseVehicle = id(data, 0, 11);
        String category = id(data, 11, 22);
        String position = id(data, 22, 33);
        Map<String, String> chosen = CatalogMessages.attributes(Fields.field(data, 44, 556));
        int qty = (int) Math.max(1, Fields.num(data, 570, 575));
        long request = System.nanoTime() % 100000000000L;
        int response = 1;
        Set<String> open = new LinkedHashSet<>();
        for (CatalogMessages.Application a : c.fitting(baseVehicle, chosen)) {
            if (!a.partType.equals(category) || !position.equals("0") && !a.position.equals(position)) {
                continue;
            }
            List<Product> products = catalog.find(a.part);
            Product first = products.isEmpty() ? null : products.get(0);
            String list = first == null ? Fields.zp("0", 8) : Fields.money(first.listPrice, 8);
            r.record("CTR0360", Fields.zp(a.id, 11) + Fields.pad(a.part, 20) + Fields.yn(!a.note.isEmpty())
                    + Fields.zp(a.quantity, 5) + Fields.zp(first == null ? "0" : first.make, 11)
                    + Fields.zp(a.position, 11) + list + list + Fields.pad("OE", 5) + Fields.zp(a.partType, 11)
                    + Fields.zp("0", 8) + Fields.pad("", 5) + CatalogMessages.availability(s, a.part)
                    + Fields.pad("", 23) + Fields.pad("", 5) + Fields.pad(first == null ? "" : first.brand, 5)
                    + Fields.pad("", 4) + Fields.zp("0", 11));
            for (Map.Entry<String, Set<String>> e : a.restrictions.entrySet()) {
                if (chosen.containsKey(e.getKey())) {
                    continue;
                }
                Set<String> has = c.values(baseVehicle, e.getKey());
                for (String value : e.getValue()) {
                    if (!has.isEmpty() && !has.contains(value)) {
                        continue;
                    }
                    String restriction = Fields.pad(e.getKey(), 32) + Fields.pad(c.names.get(e.getKey()), 32)
                            + Fields.pad(value, 32) + Fields.pad(c.values.get(e.getKey() + ":" + value), 64);
                    r.record("CTR0361", Fields.zp(a.id, 11) + restriction + "Y");
                    if (open.add(restriction)) {
                        r.record("CTR0363", Fields.zp("0", 11) + Fields.zp("0", 11) + restriction
                                + Fields.zp(a.partType, 11));
                    }
                }
            }
            for (Product p : products) {
                Warehouse home = catalog.warehouseFor(p, customer.warehouse);
                r.record("CTR0201", withApplication(QuoteMessages.ctr0201(s, customer, p, home, qty, request,
                        response++), a.id));
                if (!p.isDropShip() && p.available(home.id) < qty) {
                    for (String w : Catalog.STOCK_WAREHOUSES) {
                        if (!w.equals(home.id) && p.available(w) > 0) {
                            r.record("CTR0201", withApplication(QuoteMessages.ctr0201(s, customer, p,
                                    catalog.warehouses.get(w), qty, request, response++), a.id));
                            break;
                        }
                    }
                }
                if (!a.note.isEmpty()) {
                    r.record("CTR0362", Fields.zp(a.id, 11) + Fields.pad(p.part, 20) + Fields.pad(p.brand, 3) + Fields.pad(a.note, 750));
                }
            }
        }
    }

    /** A CTR0201 record with its ApplicationID (11 characters before WarehouseDescription 30, OtherWarehouse 1). */
    private static String withApplication(String ctr0201, String application) {
        int end = ctr0201.length() - 31;
        return ctr0201.substring(0, end - 11) + Fields.zp(application, 11) + ctr0201.substring(end);
    }
}
