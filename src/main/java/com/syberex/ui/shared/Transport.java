/*
 * Resolves the warehouse for an order from a warehouse id and an inventory owner id, then wraps it
 * in a transport whose subclass and type say how the goods move. newTransport calls getWarehouse
 * first and then classifies the owner. An owner id above SUPPLIER_ID_MIN is a supplier. A supplier
 * whose warehouse type names an XCRShuttle constant gives an XCR shuttle transport, any other
 * supplier gives a special one, and a non-supplier gives a normal one. getWarehouse looks in
 * LocalCache and, on a miss, builds a Warehouse from the id, or falls back to the customer's
 * default warehouse.
 */
package com.syberex.ui.shared;

import com.syberex.ui.shared.framecatalog.dataobject.Warehouse;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.StringUtil;

/**
 * Transport of an order, built from its warehouse and inventory owner.
 */
public class Transport {

    /**minimal value of Supplier ID*/
    public static final int SUPPLIER_ID_MIN = 10000;

    /**type of Transport*/
    public static enum TransportType {
        NORMAL,
        SPECIAL,
        XCRSHUTTLE;
    }

    /**warehouse types that are XCR shuttle warehouses*/
    public static enum XCRShuttle {
        SS("Store"), SN("Network"), DC("DC");

        private String desc;
        private XCRShuttle(String desc) {
            this.desc = desc;
        }
        public String getDesc() {
            return desc;
        }

        /**
         * Compares against each constant's name ignoring case, so "ss", "Sn" and "DC" all match; a
         * null type matches nothing and returns false.
         */
        public static boolean isXCRShuttleType(String type) {
            XCRShuttle[] array = XCRShuttle.values();
            for (XCRShuttle shuttle : array) {
                if (shuttle.name().equalsIgnoreCase(type)) {
                    return true;
                }
            }
            return false;
        }
    }
    /**
     * Set once by the constructor; there are no setters, so the warehouse and type stay as
     * newTransport chose them.
     */
    protected Warehouse warehouse;
    protected TransportType transportType;

    protected Transport(Warehouse warehouse, TransportType transportType) {
        this.warehouse = warehouse;
        this.transportType = transportType;
    }

    /**
     * construct a transport object, which is based on warehouseId and inventory owner
     *
     * @param warehouseId
     * @param inventoryOwnerId
     * @return
     */
    public static Transport newTransport(String warehouseId, String inventoryOwnerId) {
        // getWarehouse returns a non-null Warehouse on every branch, so the type check below can
        // dereference it directly.
        Warehouse warehouse = null;

        warehouse = getWarehouse(warehouseId, inventoryOwnerId);

        // The supplier test takes precedence: a supplier never gets a NORMAL transport, whatever
        // its warehouse.
        if (isSupplierID(inventoryOwnerId)) {
            if (XCRShuttle.isXCRShuttleType(warehouse.getWarehouseType())) {
                return new XCRShuttleTransport(warehouse, TransportType.XCRSHUTTLE);
            }
            return new SpecialTransport(warehouse, TransportType.SPECIAL);
        } else {
            return new NormalTransport(warehouse, TransportType.NORMAL);
        }
    }
    /**
     * If inventory owner id is greater than 10000, then it is supplier id
     * @param inventoryOwnerId
     * @return boolean  if the inventory owner id is supplier id or not
     */
    public static boolean isSupplierID(String inventoryOwnerId) {
        // A non-numeric or null id leaves ownerId at 0, which is below the bound, so bad input is
        // treated as "not a supplier" rather than failing.
        int ownerId = 0;
        try {
            ownerId = Integer.valueOf(inventoryOwnerId);
        } catch (Throwable t) {
        }
        return ownerId > SUPPLIER_ID_MIN;
    }

    /**
    * A warehouse is unknown if its id is empty, not a number or 0.
    *
    * @param warehouseId
    * @return
    */
   public static boolean isUnknownWarehouse(String warehouseId) {
       // Trimming first means "  42 " is accepted as 42, while blank input is caught by the empty
       // check below.
       String temp = StringUtil.safeTrim(warehouseId);
       if (StringUtil.isEmpty(temp)) {
           return true;
       } else {
           int whId = 0;
           try {
               // Unparseable text such as "A1" keeps whId at 0 and so counts as unknown, the same
               // as "0"; "007" parses to 7 and is known.
               whId = Integer.parseInt(temp);
           } catch (Throwable t) {
           }
           return whId == 0;
       }
   }

   public static Warehouse getWarehouse(String warehouseId, String inventoryOwner) {
       Warehouse warehouse = null;

       // The inventory owner is also tested with isUnknownWarehouse, so an owner of "", "0" or
       // non-numeric text counts as missing. Example: warehouseId "" and owner "12345" take the
       // supplier branch and look up "12345" in the cache. Warehouse "42" with owner "500" looks
       // up "42".
       if (isUnknownWarehouse(warehouseId)) {
           if (isUnknownWarehouse(inventoryOwner)) {
               // Only this branch falls through to the final return; every other branch returns
               // directly.
               warehouse = constructDefaultWarehouse();
           } else if (isSupplierID(inventoryOwner)) {
               warehouse = LocalCache.getWarehouse(inventoryOwner);
               if (warehouse != null) {
                   return warehouse;
               } else {
                   // On a cache miss for a supplier, the owner id doubles as both warehouse id and
                   // description.
                   return new Warehouse(inventoryOwner, inventoryOwner);
               }
           } else {
               warehouse = LocalCache.getWarehouse(warehouseId);
               if (warehouse != null) {
                   return warehouse;
               } else {
                   return constructUnknownWarehouse(warehouseId);
               }
           }
       } else {
           // Even with a known warehouse id, a supplier owner wins and the lookup uses the owner
           // id instead.
           if (isSupplierID(inventoryOwner)) {
               warehouse = LocalCache.getWarehouse(inventoryOwner);
               if (warehouse != null) {
                   return warehouse;
               } else {
                   return new Warehouse(inventoryOwner, inventoryOwner);
               }
           } else {
               warehouse = LocalCache.getWarehouse(warehouseId);
               if (warehouse != null) {
                   return warehouse;
               } else {
                   return constructUnknownWarehouse(warehouseId);
               }
           }
       }
       return warehouse;
   }

   private static Warehouse constructUnknownWarehouse(String warehouseId) {
       return new Warehouse(warehouseId, warehouseId);
   }

   /**
    * return default warehouse of customer
    *
    * @return
    */
   private static Warehouse constructDefaultWarehouse() {
       // The profile's integer id is turned into a String by concatenating an empty string, to
       // match Warehouse's String id.
       String warehouseId = CustomerProfile.getInstance().getDefaultWarehouseIDInt() + "";
       String desc = CustomerProfile.getInstance().getDefaultWarehouseName();
       return new Warehouse(warehouseId, desc);
   }

   /**
    * @return the warehouseId
    */
   public String getWarehouseID() {
       return warehouse.getWarehouseId();
   }

   /**
    * @return the warehouse description
    */
   public String getDisplayDesc() {
       return warehouse.getDescription();
   }

   /**
    * @return the transportType
    */
   public TransportType getTransportType() {
       return transportType;
   }

   /**
     * Implementation of Transport for NORMAL Transport
     */
    public static class NormalTransport extends Transport {
        public NormalTransport(Warehouse warehouse, TransportType transportType) {
            super(warehouse, transportType);
        }
    }
    public static class SpecialTransport extends Transport {
        protected SpecialTransport(Warehouse warehouse, TransportType transportType) {
            super(warehouse, transportType);
        }
    }
    public static class XCRShuttleTransport extends Transport {
        protected XCRShuttleTransport(Warehouse warehouse, TransportType transportType) {
            super(warehouse, transportType);
        }
    }
}
