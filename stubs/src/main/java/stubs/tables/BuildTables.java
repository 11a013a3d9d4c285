/*
 * Stands in for the vehicle and category tables the catalog server ships with an installation (root/tables/*.obj).
 * Builds them, with the program's own table classes, from the small plain-text tables in stubs/tables/*.txt on the
 * class path ('|'-separated, '#' comments), and the brands of the DCA stand-in's price catalog (stubs/dca/brands.txt).
 * Each .obj holds the object graph its reader expects: IGTables (IG*.obj, IG.obj, RelatedCategories.obj,
 * MeasurementUnits.obj, PriceLogo.obj, WPIGMakes.obj), ACESTables (ACES.obj), LocalCache (warehousesht.obj) and
 * DialBrandFactoryImpl (brandsht.obj).
 *
 * Usage: java -cp <class path> stubs.tables.BuildTables <tables folder>
 */
package stubs.tables;

import com.syberex.dca.Category;
import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.IGCategoryTree;
import com.syberex.dca.MeasurementUnit;
import com.syberex.dca.PriceLogo;
import com.syberex.dca.RelatedCategory;
import com.syberex.dca.SerializedBrand;
import com.syberex.dca.SerializedWarehouse;
import com.syberex.igcatalog.CacheFiles;
import com.syberex.igcatalog.IGMake;
import com.syberex.igcatalog.IGModel;
import com.syberex.igcatalog.IGRegion;
import com.syberex.igcatalog.IGSubLine;
import com.syberex.igcatalog.IGVehicle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class BuildTables {

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: BuildTables <tables folder>");
            System.exit(2);
        }
        build(new File(args[0]));
    }

    /** Writes every table into the folder (made if missing). */
    public static void build(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }

        HashMap<String, IGMake> makes = new HashMap<>();
        HashMap<String, IGMake> wpMakes = new HashMap<>();
        for (String[] f : rows("/stubs/tables/makes.txt")) {
            IGMake m = new IGMake(f[0], f[1], f[2], f[3]);
            if (IGMake.MKSRC_ACES.equals(f[3])) {
                makes.put(f[0], m);
            }
            if (!f[2].isEmpty()) {
                wpMakes.put(f[2], m);
            }
        }
        write(dir, CacheFiles.IG_MAKES_OBJ, makes);
        write(dir, CacheFiles.WP_IG_MAKES_OBJ, wpMakes);

        HashMap<String, IGModel> models = new HashMap<>();
        for (String[] f : rows("/stubs/tables/models.txt")) {
            models.put(f[0], new IGModel(f[0], f[1], f[2], f[3]));
        }
        write(dir, CacheFiles.IG_MODELS_OBJ, models);

        HashMap<String, IGVehicle> vehicles = new HashMap<>();
        TreeSet<String> years = new TreeSet<>();
        for (String[] f : rows("/stubs/tables/vehicles.txt")) {
            IGMake make = makes.get(f[2]);
            IGModel model = models.get(f[3]);
            vehicles.put(f[0], new IGVehicle(f[0], model.getTypeID(), model.getTypeDesc(), f[1], f[2],
                    make.getMakeDesc(), f[3], model.getModelDesc()));
            years.add(f[1]);
        }
        write(dir, CacheFiles.IG_VEHICLES_OBJ, vehicles);
        write(dir, CacheFiles.IG_YEARS_OBJ, new ArrayList<>(years));

        HashMap<String, String> positions = new HashMap<>();
        for (String[] f : rows("/stubs/tables/positions.txt")) {
            positions.put(f[0], f[1]);
        }
        write(dir, CacheFiles.IG_POSITIONS_OBJ, positions);

        HashMap<String, IGRegion> regions = new HashMap<>();
        for (String[] f : rows("/stubs/tables/regions.txt")) {
            regions.put(f[0], new IGRegion(f[0], f[1], f[2]));
        }
        write(dir, CacheFiles.IG_REGIONS_OBJ, regions);

        writeCategories(dir);

        HashMap<String, MeasurementUnit> units = new HashMap<>();
        for (String[] f : rows("/stubs/tables/units.txt")) {
            units.put(f[0], new MeasurementUnit(f[0], f[1], f[2], f[3].isEmpty() ? null : f[3], f[4]));
        }
        write(dir, CacheFiles.MEASUREMENT_UNITS_OBJ, units);

        HashMap<String, PriceLogo> logos = new HashMap<>();
        for (String[] f : rows("/stubs/tables/pricelogos.txt")) {
            logos.put(f[0], new PriceLogo(f[0], f[1], f[2], f[3]));
        }
        write(dir, CacheFiles.PRICE_LOGO_OBJ, logos);

        HashMap<String, IGSubLine> subLines = new HashMap<>();
        for (String[] f : rows("/stubs/tables/sublines.txt")) {
            subLines.put(f[0] + f[1], new IGSubLine(f[0], f[1], f[2], f[3], f[4], f[5]));
        }
        write(dir, CacheFiles.IG_SUB_LINES_OBJ, subLines);

        HashMap<String, SerializedWarehouse> warehouses = new HashMap<>();
        for (String[] f : rows("/stubs/tables/warehouses.txt")) {
            // LocalCache looks warehouses up by the id without its leading zeros
            warehouses.put(f[0].replaceFirst("^0+(?=.)", ""),
                    new SerializedWarehouse(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7]));
        }
        write(dir, CacheFiles.WAREHOUSESHT_OBJ, warehouses);

        Hashtable<String, SerializedBrand> brands = new Hashtable<>();
        for (String[] f : rows("/stubs/dca/brands.txt")) {
            brands.put(f[0], new SerializedBrand(f[0], f[1], "", "NO", ""));
        }
        write(dir, "brandsht.obj", brands);
    }

    /**
     * IG.obj: the category tree with every node indexed; ACES.obj: the part types (rows with an ACES id) by row id
     * and ACES id; RelatedCategories.obj: by ACES id, the part types each relates to.
     */
    private static void writeCategories(File dir) throws IOException {
        CategoryTreeNode root = new CategoryTreeNode(new Category(0, "0", "All", "", 0), true);
        IGCategoryTree tree = new IGCategoryTree(root);
        CategoryTreeNode acesRoot = new CategoryTreeNode(new Category(0, "0", "Part Types", "", 0), true);
        IGCategoryTree acesTree = new IGCategoryTree(acesRoot);
        Map<String, CategoryTreeNode> nodes = new HashMap<>();
        Map<String, Category> byAces = new HashMap<>();
        nodes.put("0", root);
        for (String[] f : rows("/stubs/tables/categories.txt")) {
            CategoryTreeNode parent = nodes.get(f[1]);
            int aces = Integer.parseInt(f[4]);
            Category c = new Category(parent.getCategoryLevel() + 1, f[0], f[2], f[3], aces, f[1]);
            c.setQtyFlag("Y".equals(f[5]));
            CategoryTreeNode node = new CategoryTreeNode(c, true);
            parent.add(node);
            tree.addWPCategory(node);
            nodes.put(f[0], node);
            if (aces != 0) {
                Category a = new Category(1, f[0], f[2], f[3], aces, "0");
                acesRoot.add(new CategoryTreeNode(a, false));
                acesTree.addACESCategory(a);
                byAces.put(f[4], c);
            }
        }
        write(dir, CacheFiles.CatFileFormat.IG.getOBJFileName(), tree);
        write(dir, CacheFiles.CatFileFormat.ACES.getOBJFileName(), acesTree);

        HashMap<String, RelatedCategory> related = new HashMap<>();
        for (String[] f : rows("/stubs/tables/related.txt")) {
            RelatedCategory r = new RelatedCategory(byAces.get(f[0]));
            for (String id : f[1].split(",")) {
                r.addRelatedToCategory(byAces.get(id.trim()));
            }
            related.put(f[0], r);
        }
        write(dir, CacheFiles.RELATED_CATEGORIES_OBJ, related);
    }

    private static void write(File dir, String name, Object table) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)))) {
            out.writeObject(table);
        }
    }

    /** The data lines of a text table on the class path, split at '|' (empty trailing fields kept). */
    public static List<String[]> rows(String resource) throws IOException {
        List<String[]> rows = new ArrayList<>();
        InputStream in = BuildTables.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("no data file " + resource);
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }
}
