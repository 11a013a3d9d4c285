/*
 * Holds one warehouse's id, description, address, related warehouse id and type. Both constructors
 * route through one init method, and the fields have no setters, so values never change after
 * construction. isRelated is the only method with logic: it tests whether an id refers to this
 * warehouse or its linked warehouse, and only for warehouses that have a link.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.util.StringUtil;

public class Warehouse {
    public static final String WAREHOUSE_ID_ZERO = "0";
    private String warehouseId;
    private String description;
    private String address_line1;
    private String city;
    private String state;
    private String zip;
    private String relatedWarehouseId;
    private String warehouseType;
    
    /**
     * Id-and-description form: address, city, state, zip, related id and type all stay null, so
     * this warehouse has no related id for isRelated to match.
     */
    public Warehouse(final String warehouseId, final String description){
        init(warehouseId, description, null, null, null, null ,null, null);
    }
    
    public Warehouse(final String warehouseId, final String description, final String address_line1, 
            final String city, final String state, final String zip, 
            final String relatedWarehouseId, final String warehouseType){
        init(warehouseId, 
                description, 
                address_line1, 
                city, 
                state, 
                zip, 
                relatedWarehouseId, 
                warehouseType);        
    }
    
    /**
     * Shared by both constructors so every field is assigned in one place; arguments are stored as
     * given, with no trimming or null checks.
     */
    private void init(final String warehouseId, 
            final String description, 
            final String address_line1, 
            final String city, 
            final String state, 
            final String zip, 
            final String relatedWarehouseId, 
            final String warehouseType){
        this.warehouseId = warehouseId;
        this.description = description;
        this.address_line1 = address_line1;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.relatedWarehouseId = relatedWarehouseId;
        this.warehouseType = warehouseType;
        
    }

    public final String getWarehouseId() {
        return warehouseId;
    }

    public final String getDescription() {
        return description;
    }

    public final String getAddress_line1() {
        return address_line1;
    }

    public final String getCity() {
        return city;
    }

    public final String getState() {
        return state;
    }

    public final String getZip() {
        return zip;
    }
    
    /**
     * A warehouse with a related warehouse matches either its own id or the related id.
     */
    public boolean isRelated(final String warehouseId){
        // A warehouse without a related id never matches, not even its own id. For example, with
        // id "12" and no related id, isRelated("12") returns false.
        if(StringUtil.isEmpty(this.relatedWarehouseId)){
            return false;
        }
        // With related id "7" and own id "12", both "7" and "12" return true and any other value
        // returns false; a null argument gives false because String.equals(null) is false.
        return relatedWarehouseId.equals(warehouseId) || this.warehouseId.equals(warehouseId);
    }

    /**
     * 
     * @return warehouseType the type of warehouse
     */
    public String getWarehouseType() {
        return warehouseType;
    }
    
    
    
}
