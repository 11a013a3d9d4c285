/*
 * Carries one warehouse's ID, description, address, related-warehouse ID and type in serializable
 * form. The public constructor hands every argument to init, which stores them unchanged. No
 * setters exist here, so the values stay as constructed. isRelated is the only method with logic:
 * it tests a warehouse ID against this warehouse and its related warehouse.
 */
package com.syberex.dca;

import com.syberex.util.StringUtil;

import java.io.Serializable;

/**
 * This class contains warehouse data for the purpose of serialization.
 */
public class SerializedWarehouse implements Serializable
{
	//---------------------------------
	//-- private members
	//---------------------------------
    private String warehouseId;
    private String description;
    private String address_line1;
    private String city;
    private String state;
    private String zip;
    private String relatedWarehouseId;
    private String warehouseType;

    public SerializedWarehouse(String warehouseId, String description, String address_line1, String city,
                              String state, String zip, String relatedWarehouseId, String warehouseType)
	{
        // All construction goes through init, so a new field has to be added to both parameter
        // lists and assigned there.
        init(warehouseId, description, 
                address_line1, city, 
                state, zip,
                relatedWarehouseId, warehouseType);
	}

	//---------------------------------
	//-- private constructor methods
	//---------------------------------
    private void init(String warehouseId, String description, 
            String address_line1, String city, 
            String state, String zip,
            String relatedWarehouseId, String warehouseType)
	{
		this.warehouseId	    = warehouseId;
		this.description	    = description;
		this.address_line1	    = address_line1;
		this.city               = city;
		this.state	            = state;
		this.zip	            = zip;
		this.relatedWarehouseId = relatedWarehouseId;
		this.warehouseType      = warehouseType;
	}

	//---------------------------------
	//-- public methods
	//---------------------------------
    public final String getWarehouseId()
    {
        return this.warehouseId;
    }
    public final String getDescription()
    {
        return this.description;
    }
    public final String getAddress_line1()
    {
        return this.address_line1;
    }
    public final String getCity()
    {
        return this.city;
    }
    public final String getState()
    {
        return this.state;
    }
    public final String getZip()
    {
        return this.zip;
    }
    
    public boolean isRelated(String pWarehouse_id)
    {
    	// A warehouse with no related warehouse is never related to anything, not even to its own
    	// ID.
    	if (StringUtil.isEmpty(this.relatedWarehouseId))
    		return false;
    	// Example: with warehouseId "01" and relatedWarehouseId "05", both "01" and "05" return
    	// true and "07" returns false.
    	return this.relatedWarehouseId.equals(pWarehouse_id) || this.warehouseId.equals(pWarehouse_id);
    }
    
    public String getWarehouseType()
    {
    	return warehouseType;
    }
    
    public String getRelatedWarehouseId()
    {
    	return this.relatedWarehouseId;
    }
    
}
