/*
 * Part of the DCA server stand-in (see DcaServer): a product's digital assets (pictures, documents, safety data
 * sheets), listed in stubs/http/rest/digital-assets.txt (shared with the REST stand-in); the files themselves come
 * from the image-server stand-in (stubs.http.ImageRoutes). The quotes (QuoteMessages' CTR0201) take from here whether a
 * product has a picture and its California Proposition 65 warning code (productinfo.txt).
 *   CTQ0850 digital assets: ProductID 20, Brand 3, catalog request 1 (Y: only the assets listed for the catalog)
 *           -> one CTR0850 per asset: OldAssetName 20, AssetType 3, AssetFileType 4, Language 2, AssetTypeDesc 60,
 *           AssetDesc 80, NewAssetName 80
 */
package stubs.dca;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ProductInfoMessages {

    private ProductInfoMessages() {
    }

    static void register() {
        DcaServer.register("CTQ0850", ProductInfoMessages::digitalAssets);
    }

    static void digitalAssets(DcaServer.Session s, String data, DcaServer.Reply r) throws Exception {
        String part = Fields.field(data, 0, 20);
        String brand = Fields.field(data, 20, 23);
        boolean catalog = "Y".equals(Fields.field(data, 23, 24));
        for (String[] a : assets()) {
            if (a[0].equalsIgnoreCase(part) && a[1].equalsIgnoreCase(brand) && (!catalog || "Y".equals(a[8]))) {
                r.record("CTR0850", Fields.pad(a[2].length() <= 20 ? a[2] : "", 20) + Fields.pad(a[3], 3) + Fields.pad(a[4], 4)
                        + Fields.pad(a[5], 2) + Fields.pad(a[6], 60) + Fields.pad(a[7], 80) + Fields.pad(a[2], 80));
            }
        }
    }

    /** Y when the product has a picture among its digital assets (CTR0201 ImageAvailable). */
    static char imageFlag(Catalog.Product p) {
        for (String[] a : rows(null, null)) {
            if (a[0].equalsIgnoreCase(p.part) && a[1].equalsIgnoreCase(p.brand) && "JPG".equalsIgnoreCase(a[4])) {
                return 'Y';
            }
        }
        return 'N';
    }

    /** The product's Proposition 65 warning code (CTR0201 Prop65Code), blank for none. */
    static String prop65(DcaData data, Catalog.Product p) {
        for (String[] f : rows(data, "productinfo.txt")) {
            if ("PROP65".equals(f[0]) && f[1].equalsIgnoreCase(p.part) && f[2].equalsIgnoreCase(p.brand)) {
                return f[3];
            }
        }
        return "";
    }

    /** The rows of a data file (null: digital-assets.txt), for the quote records, which throw no IOException. */
    private static List<String[]> rows(DcaData data, String name) {
        try {
            return data == null ? assets() : data.rows(name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The rows of digital-assets.txt: part|brand|asset name|asset type|file type|language|type description|description|catalog. */
    public static List<String[]> assets() throws IOException {
        List<String[]> out = new ArrayList<>();
        InputStream in = ProductInfoMessages.class.getResourceAsStream("/stubs/http/rest/digital-assets.txt");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    out.add(line.split("\\|", -1));
                }
            }
        }
        return out;
    }
}
