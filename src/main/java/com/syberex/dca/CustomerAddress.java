/*
 * Holds one customer ship-to address, built either from separate field values or by parsing a
 * server record through DAR1025. Only the record form fills the index, time zone and coordinates.
 * Addresses sort by their numeric index.
 */
package com.syberex.dca;

import com.syberex.dca.request.DAR1025;

/**
 * Holds a customer ship-to address.
 * 
 */

public class CustomerAddress implements Comparable<CustomerAddress> {

    // Customer Address number
    private int iIndex;
    /**
     * Raw text of the index, kept next to its parsed int; it stays null when the field-value
     * constructor is used.
     */
    private String indexStr;
    
    private String sName;
    private String sAdd1;
    private String sAdd2;
    private String sCity;
    private String sState;
    private String sPostalCode;
    private String sCountry;    
    
    private String timezoneId;
    private double latitude;
    private double longitude;

    /**
     * Leaves the index at 0, indexStr and timezoneId null, and latitude and longitude at 0.0.
     */
    public CustomerAddress(String sName, String sAdd1, String sAdd2, String sCity, String sState, String sPostalCode, String sCountry) {
        this.sName = sName;
        this.sAdd1 = sAdd1;
        this.sAdd2 = sAdd2;
        this.sCity = sCity;
        this.sState = sState;
        this.sPostalCode = sPostalCode;
        this.sCountry = sCountry;
    }


    /**
     * Fields are read by name from the record and trimmed. The country is not read here, so
     * getCountry returns null for addresses built this way.
     */
    public CustomerAddress(String sData) {
        
        DAR1025 dar = new DAR1025("DAR1025", sData);

        indexStr = dar.getTrimValue("Index");
        // Integer.valueOf throws NumberFormatException when the trimmed Index is blank or not
        // numeric, so the whole construction fails.
        iIndex = Integer.valueOf(indexStr);
        
        sName = dar.getTrimValue("Name");
        sAdd1 = dar.getTrimValue("Addr1");
        sAdd2 = dar.getTrimValue("Addr2");
        sCity = dar.getTrimValue("City");
        sState = dar.getTrimValue("State");
        sPostalCode = dar.getTrimValue("PostalCode");
        
        timezoneId = dar.getTrimValue("TimeZoneID");
        latitude = dar.getFormattedDoubleValue("LatitudeID");
        longitude = dar.getFormattedDoubleValue("LongitudeID");
    }

    public int getIndex() {
        return iIndex;
    }
    
    public String getIndexStr() {
        return indexStr;
    }
    
    public String getName() {
        return sName;
    }
    
    public String getAdd1() {
        return sAdd1;
    }

    public String getAdd2() {
        return sAdd2;
    }

    public String getCity() {
        return sCity;
    }

    public String getState() {
        return sState;
    }

    public String getPostalCode() {
        return sPostalCode;
    }

    public String getCountry() {
        return sCountry;
    }
    
    public String getTimezoneId() {
        return timezoneId;
    }
    
    public double getLatitude() {
        return latitude;
    }
    
    public double getLongitude() {
        return longitude;
    }
    
	@Override
	public int compareTo(CustomerAddress item) {
		// Compares the numeric index rather than indexStr, so index 2 sorts before 10, where a
		// text comparison would put "10" first.
		return Integer.valueOf(getIndex()).compareTo(item.getIndex());
	}
}
