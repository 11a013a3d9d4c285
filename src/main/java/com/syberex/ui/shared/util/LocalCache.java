package com.syberex.ui.shared.util;

import com.syberex.dca.SerializedWarehouse;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.DCAModel;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.igcatalog.CacheFiles;
import com.syberex.ui.shared.SearchableVehicle;
import com.syberex.ui.shared.framecatalog.dataobject.Warehouse;
import com.syberex.util.FileUtil;
import com.syberex.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local cache of warehouses and searchable vehicles, loaded from serialized files.
 */
public class LocalCache {
    /**
     * Starts empty. The loading thread replaces it wholesale, and it is null when warehousesht.obj
     * cannot be read. Read it only through getWarehousesHash(), which waits for that thread first.
     */
    private static Map<String, Warehouse> htWarehouses = new HashMap<>();
    /**
     * Null until init() runs, so getWarehouse() and getWarehouseDescription() require init() to
     * have been called.
     */
    private static Thread warehouseThread;

    /**
     * Stays empty until the loading thread finishes. It is built after the warehouses, on that
     * same thread, so a completed getWarehouse() call also means this list is ready.
     */
    private static List<SearchableVehicle> vehicleSearchableList = new ArrayList<SearchableVehicle>();

    /**
     * Load the parsed Data of Warehouses from the Objects found in the Installation Directory on a Separated Thread.
     *
     * @param installationDirectory String
     */
    public static void init(final String installationDirectory) {

        // Only creating and starting the thread can throw here. Failures while loading happen on
        // the new thread and end up in deSerialize() as printed stack traces.
        try {
            // Start the Loading of Warehouses.
            warehouseThread = new Thread("Loading Warehouse Tables") {
                // This runs on the loading thread, so callers of init() return before anything is
                // loaded.
                @Override
                public void run() {

                    // Load the Warehouses
                    loadWarehousesObj(installationDirectory);

                } // End of run()

            };

            // Start the Thread
            warehouseThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    } // End of init()


    /**
     * Show the Warehouses as a JSON Object to review the Data.
     */
    public static void printDebug() {

        // Debug
        String debug = JSONUtil.debugJSON(htWarehouses, true);

        // Show it
        System.out.println(debug);

    } // End of printDebug()


    /**
     * Waits for the loading thread to finish and returns the warehouses.
     *
     * @return the warehouses, or null if interrupted while waiting
     */
    private static Map<String, Warehouse> getWarehousesHash() {

        // Blocks until loading ends. Once the thread has finished, join() returns at once, so
        // later calls are cheap.
        try {
            warehouseThread.join();

        } catch (InterruptedException e) {
            // When interrupted, callers get null and treat the warehouse as not found.
            e.printStackTrace();

            // Return null
            return null;

        } // End try catch

        // Return the Object
        return htWarehouses;

    } // End of getWarehousesHash()


    /**
     * Return the Warehouse given its ID.
     *
     * @param warehouseId String
     * @return Warehouse
     */
    public static Warehouse getWarehouse(String warehouseId) {

        // Remove zeros
        warehouseId = StringUtil.removeZeroPrefix(warehouseId);

        // Get the Warehouses
        Map<String, Warehouse> htWarehouses = getWarehousesHash();

        // Return the Warehouse, or NULL.
        return htWarehouses != null ? htWarehouses.get(warehouseId) : null;

    } // End of getWarehouse


    /**
     * Return the Warehouse description given its ID.
     *
     * @param warehouseId String
     * @return Warehouse title, from DCA file
     */
    public static String getWarehouseDescription(String warehouseId) {

        // Logic test
        if ("0".equals(StringUtil.removeZeroPrefix(warehouseId))) {

            // Return empty
            return "";

        } // End if

        // Check warehouses
        Warehouse warehouse = getWarehouse(warehouseId);

        // When the warehouse has no title yet, just show the ID
        return warehouse != null ? warehouse.getDescription() : warehouseId;

    } // End of getWarehouseDescription()


    /**
     * Deserialize a Java Object from a File.
     *
     * @param directory String requires the directory to have the file
     * @param objectName String requires the full file name of the Obj to deSerialize including extension
     * @return Object
     */
    public static Object deSerialize(String directory, String objectName) {

        // Handles
        Object result = null;
        // These are declared outside the try so the finally block can close them. fis is null when
        // the directory is missing, and is is null when opening the stream fails.
        FileInputStream fis = null;
        ObjectInputStream is = null;

        // Try
        try {
            // Check that we have a directory
            File dir = new File(directory);
            // Check that we have a Directory
            if (dir.exists() && dir.isDirectory()) {

                // Create the file
                File file = new File(dir, objectName);

                // Create the Input Strean to load that Objects.
                fis = new FileInputStream(file);

                // Create the object input stream to read the file
                is = new ObjectInputStream(fis);

                // Read the Object
                result = is.readObject();

            } // End if

        } catch (IOException e) {
            // A missing file lands here as FileNotFoundException. A missing directory never throws
            // and just returns null.
            e.printStackTrace();
            result = null;

        } catch (ClassNotFoundException e) {
            // Thrown when the file holds a class that is not on the classpath. It is treated the
            // same as an unreadable file.
            e.printStackTrace();
            result = null;

        } finally {

            // Close the handles
            FileUtil.closeInputStream(fis);
            // This runs on every path, including when readObject() failed partway.
            FileUtil.closeInputStream(is);

        } // End of try {} finally {}

        // Return the Object
        return result;

    } // End of deSerialize


    /**
     * Create a searcheable list of vehicles
     *
     * @param vehicles Vehicles
     * @param makes Makes
     * @param models Models
     * @return vehicles whose make and model are both known
     */
    private static List<SearchableVehicle> createVehicleSearch(HashMap<String, DefaultVehicle> vehicles, HashMap<String, DCAMake> makes, HashMap<String, DCAModel> models) {

        // A vehicle is skipped silently when its make or model ID has no entry. Lookups use the
        // toString() of the IDs, so map keys must match that form.
        DCAMake make;
        DCAModel model;

        List<SearchableVehicle> searchableList = new ArrayList<SearchableVehicle>();

        // Iteration follows HashMap order, so the resulting list has no defined order.
        for (DefaultVehicle vehicle : vehicles.values()) {
            make = makes.get(vehicle.getMakeID().toString());
            if (make == null) {
                continue;
            }

            model = models.get(vehicle.getModelID().toString());
            if (model == null) {
                continue;
            }

            searchableList.add(new SearchableVehicle(vehicle, make, model));
        }

        return searchableList;

    } // End of createVehicleSearch()


    /**
     * Return a preloaded searcheable vehicle list
     *
     * @return Preloaded searcheable list
     *
     */
    public static List<SearchableVehicle> getSearchableVehicleList() {
        // Returns the live list without waiting for loading. Until loading completes, this is the
        // initial empty list, and a reference taken earlier keeps that old list.
        return vehicleSearchableList;
    }

    /**
     * Reads the Installation Directory to retrieve the Warehouses.
     *
     * @param installationDirectory requires the Directory to be valid and not null.
     */
    private static void loadWarehousesObj(String installationDirectory) {

        // Create the Parent Hash Table to put all the Warehouse into it.
        htWarehouses = (Map<String, Warehouse>) deSerialize(installationDirectory, CacheFiles.WAREHOUSESHT_OBJ);

        // Get the Serialized Objects
        Map<String, SerializedWarehouse> serializedWarehouse = (Map) deSerialize(installationDirectory, CacheFiles.WAREHOUSESHT_OBJ);

        // Put all the Serialize Object
        if (serializedWarehouse != null) {
            // Each serialized entry is converted and stored under the same key, replacing the
            // deserialized value.
            for (Map.Entry<String, SerializedWarehouse> pair : serializedWarehouse.entrySet()) {

                // Convert to a "Warehouse" Class.
                Warehouse ware = toWareHouse(pair.getValue());

                // Add it.
                htWarehouses.put(pair.getKey(), ware);

            } // End for
        } // End if

        // Create a searchable vehicle list.
        vehicleSearchableList = createVehicleSearch(
                IGTables.getVehiclesMap(),
                IGTables.getMakesMap(),
                IGTables.getModelsMap());

    } // End loadWarehousesObj()

    /**
     * Just an Serialize Objects to Warehouse Objects.
     *
     * @param aux SerializedWarehouse
     * @return Warehouse
     */
    private static Warehouse toWareHouse(SerializedWarehouse aux) {

        // Create Warehouse
        return new Warehouse(aux.getWarehouseId(), aux.getDescription(), aux.getAddress_line1(),
                aux.getCity(), aux.getState(), aux.getZip(), aux.getRelatedWarehouseId(), aux.getWarehouseType());

    } // End of toWareHouse()


} // End of Class
