package com.syberex.ui.dial;

import com.syberex.ui.shared.framecatalog.dataobject.Warehouse;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.StringUtil;

/**
 * Object representation of warehouse. 
 */
public class Transport
{
    /**
     * Numeric ids strictly greater than this count as supplier ids. 10001 is a supplier id; 10000
     * is not.
     */
    public final static int   SUPPLIER_ID_MIN = 10000;
    
    public enum TransportType { NORMAL, SPECIAL, XCRSHUTTLE };    
      
    protected  Warehouse warehouse;
    protected  TransportType transportType;
    
    /**
     * The constant names are matched case-insensitively against a warehouse type, for example "ss"
     * matches SS.
     */
    public enum XCRShuttle
    {     
        SS       ("Store"),
        SN       ("Network"),
        DC       ("DC");
       
        private String desc;        
        private XCRShuttle(String desc) { this.desc = desc; } 
       
        public String getDesc() { return desc; }        
        /**
         * A null id matches no constant and returns false.
         */
        public static boolean isXCRShuttleType(String id)
        {
            
            XCRShuttle[] xcrShuttles = XCRShuttle.values();
            for (XCRShuttle logType: xcrShuttles)
            {
                if (logType.name().equalsIgnoreCase(id))
                {
                    return true;
                }
            }

            return false;
         }
     } 

    
    /**
     * Protected constructor to prevent explicit construction of Transport objects.
     * Use newTransport method instead.
     * @param warehouse reference to warehouse object.
     * @param transportType identifies normal, special or XCR shuttle.
     */
    protected Transport(Warehouse warehouse, TransportType transportType)
    {
        this.warehouse = warehouse;
        this.transportType = transportType;
    }
    
    /**
     * Constructs and returns appropriate transport objects given the warehouse id and supplier id.
     * A supplier id yields an XCRShuttleTransport when the warehouse type is an XCR shuttle type,
     * otherwise a SpecialTransport; everything else yields a NormalTransport.
     * @param warehouseID intended warehouse id.
     * @param supplierID intended supplier id.
     * @return either NormalTransport, SpecialTransport or XCRShuttleTransport.
     */
    public static Transport newTransport(String warehouseID, String supplierID)
    {
       // The warehouse is resolved first. The transport type then depends only on the supplier id
       // and that warehouse's type.
       Warehouse warehouse = getWarehouse(warehouseID, supplierID);
       if (isSupplierID(supplierID))
       {
           if (XCRShuttle.isXCRShuttleType(warehouse.getWarehouseType()))
           {
               return new XCRShuttleTransport(warehouse, TransportType.XCRSHUTTLE);
           }
           else
           {
           return new SpecialTransport(warehouse, TransportType.SPECIAL);
           }
       }
       else
       {
           return new NormalTransport(warehouse, TransportType.NORMAL);
       }
    }
    
    /**
     * Null, non-numeric, padded (" 10001") or out-of-int-range input counts as 0, so it is never a
     * supplier id.
     */
    public static boolean isSupplierID(String supplierID)
    {
        int supplierIDInt = 0;
        try
        {
           supplierIDInt = Integer.valueOf(supplierID);
        } 
        catch (Throwable t)
        {
            supplierIDInt = 0;
        }        
        return supplierIDInt > SUPPLIER_ID_MIN;                
    }   


    /**
     * The id is trimmed first. Null, blank, non-numeric and zero ids are unknown, while "007"
     * parses to 7 and is known.
     */
    public static boolean isUnknownWarehouse(String wID)
    {
        wID = StringUtil.safeTrim(wID);
        if (StringUtil.isEmpty(wID))
        {
            return true;
        }
        else
        {
            int wIDInt = 0;
            
            try 
            {
                wIDInt = Integer.parseInt(wID);
            }
            catch (Throwable t)
            {
                wIDInt = 0;
            }
            
            return wIDInt == 0;
        }
    }    
     
    /**
     * If both ids are unknown, the default warehouse is returned. Otherwise the cached
     * warehouse for the supplier id (or else the warehouse id) is returned; if it is not
     * cached, a Warehouse using the id as both id and description is constructed.
     * @param warehouseID intended warehouse id.
     * @param supplierID intended supplier id.
     * @return a valid Warehouse object.
     */
    public static Warehouse getWarehouse(String warehouseID, String supplierID)
    {
        Warehouse warehouse = null;
        // The default warehouse is used only when both ids are unknown.
        if (isUnknownWarehouse(warehouseID) && 
            isUnknownWarehouse(supplierID))
        { 
            return constructDefaultWarehouse();
        }
        else if (isSupplierID(supplierID))
        {
            warehouse = LocalCache.getWarehouse(supplierID);
            if (warehouse != null)
            {
                return warehouse;
            }
            else 
                return new Warehouse(supplierID, supplierID);
        }
        else
        {
            warehouse = LocalCache.getWarehouse(warehouseID);
            if (warehouse != null)
            {
                return warehouse;                
            }
            else 
                return constructUnknownWarehouse(warehouseID);
        }
    }   


    
    private static Warehouse constructUnknownWarehouse(String warehouseID)
    {
        return new Warehouse(warehouseID, warehouseID);
    }
    
    private static Warehouse constructDefaultWarehouse()
    {
        // The default warehouse id is an int, turned into a String here.
        return new Warehouse(CustomerProfile.getInstance().getDefaultWarehouseIDInt() + "",
        		CustomerProfile.getInstance().getDefaultWarehouseName());
    }
    
     /**
     * Return the warehouse id. 
     * @return the warehouse id.
     */
     public String getWarehouseID() 
     { 
         return warehouse.getWarehouseId();
     }

    /**
     * Return the warehouse description.
     * @return the warehouse description.
     */
    public String getDisplayDesc() 
    { 
        return warehouse.getDescription();
    }

    /**
     * Identify type of transport object.
     * @return the transport type.
     */
      
    public TransportType getTransportType() 
    { 
        return transportType;
    }
}
