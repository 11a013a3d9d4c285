/*
 * Part of the DCA server stand-in (see DcaServer): the buyers guide, which vehicles a product fits, answered from the
 * catalog applications (catalog-applications.txt, read by CatalogMessages) and the price catalog (products.txt).
 *   CTQ0451 ProductNumber 20, SearchOEApplication 1, SearchAfterMarketApplication 1, SearchBrandSpecific 1, BrandID 5
 *           -> per application naming the product and per base vehicle it fits, a CTR0451 (Application 11,
 *           BaseVehicle 11, HasNotes 1, QuantityPerCar 5, Position 11, CatalogID 5, CatalogPart 20) and a CTR0415 per
 *           value of each of its restrictions. The guide keeps its rows by application, so each (application, base
 *           vehicle) pair gets an application number of its own: the application id followed by the 5-digit base
 *           vehicle id. Brand specific (Y): only when the product stands under that brand.
 */
package stubs.dca;

import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.dca.Catalog.Product;
import stubs.dca.CatalogMessages.Application;

public final class BuyersGuideMessages {

    private BuyersGuideMessages() {
    }

    static void register() {
        DcaServer.register("CTQ0451", BuyersGuideMessages::buyersGuide);
    }

    static void buyersGuide(DcaServer.Session s, String data, DcaServer.Reply r) {
        String part = Fields.field(data, 0, 20);
        boolean brandSpecific = "Y".equals(Fields.field(data, 22, 23));
        String brand = Fields.field(data, 23, 28);
        List<Product> products = Catalog.of(s.data()).find(part);
        Product product = null;
        for (Product p : products) {
            if (!brandSpecific || p.brand.equalsIgnoreCase(brand)) {
                product = p;
                break;
            }
        }
        if (product == null) {
            return;
        }
        CatalogMessages.Data c = CatalogMessages.data(s.data());
        for (Application a : c.applications.values()) {
            if (!a.part.equalsIgnoreCase(product.part)) {
                continue;
            }
            for (String vehicle : a.baseVehicles) {
                String application = a.id + Fields.zp(vehicle, 5);
                r.record("CTR0451", Fields.zp(application, 11) + Fields.zp(vehicle, 11) + Fields.yn(!a.note.isEmpty())
                        + Fields.zp(a.quantity, 5) + Fields.zp(a.position, 11) + Fields.pad(product.brand, 5)
                        + Fields.pad(product.part, 20));
                for (Map.Entry<String, Set<String>> e : a.restrictions.entrySet()) {
                    for (String value : e.getValue()) {
                        r.record("CTR0415", Fields.zp(application, 11) + Fields.pad(e.getKey(), 32)
                                + Fields.pad(c.names.get(e.getKey()), 32) + Fields.pad(value, 32)
                                + Fields.pad(c.values.get(e.getKey() + ":" + value), 64) + "Y");
                    }
                }
            }
        }
    }
}
