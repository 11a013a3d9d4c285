/*
 * Models one delivery choice for an order line, built by parsing an SOR0042 record from compressed
 * text against a base date. The constructor resolves the line, service ID, warehouse and selected
 * flag. It then turns the record's day offsets into calendars for delivery, submit-by and, for
 * version 2.0 records only, truck departure. The optional Shipping reference lets description,
 * charge and display text come from the service index or the static name table, and Shipping
 * groups and sorts these objects by line and delivery date.
 */
package com.syberex.dca;

import com.syberex.dca.request.DCAVersion;
import com.syberex.dca.request.SOR0042;
import com.syberex.logging.ApplLog;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShippingOption {
	/**
	 * SimpleDateFormat is not thread-safe, so this one shared instance is used only through the
	 * synchronized formatDelivery.
	 */
	private static SimpleDateFormat DELIVERY_FORMATTER = CalendarUtil.getSimpleDateFormat("EEE MMM d");

	private static synchronized String formatDelivery(Date date) {
		return DELIVERY_FORMATTER.format(date);
	}

    /**
     *  line number
     */
    private Integer line;
    private String shippingServiceID;
    private String shippingServiceDesc;
    private String warehouseID;
    private Calendar deliveryOnCal;

    private boolean selected;
    
    /**
     * Submit by date/time
     */
    protected Calendar submitByCal;

    private Shipping shipping;

    private int submitByOffset;

    private int submitByTime;
    
    private int truckLeaveOffset;
    private int truckLeaveTime;
    

    protected SOR0042 sor0042;

	protected Calendar truckLeaveCal;

	private String dropShipWarehouse;

    
    public ShippingOption(Date bodDate, String compressedText) {
        this (bodDate, compressedText, null);
    }
    
    /**
     * shipping may be null; getShippingServiceDesc, getShippingServiceDelivery and toString then
     * fall back to the name table or to empty text.
     */
    public ShippingOption(Date bodDate, String compressedText, Shipping shipping) {
    	sor0042 = new SOR0042("SOR0042", compressedText);
        
        line = sor0042.getIntegerValue("Line");
        shippingServiceID = sor0042.getTrimValue("ShippingService");
        dropShipWarehouse = sor0042.getTrimValue("DropShipWarehouse");
        // A non-empty drop-ship warehouse takes precedence over the regular warehouse field.
        if(!StringUtil.isEmpty(dropShipWarehouse)){
        	warehouseID = dropShipWarehouse;
        }else{
        	warehouseID = sor0042.getTrimValue("Warehouse");
        }
        // Delivery falls at midnight of bodDate plus the offset days, so Shipping can divide
        // delivery differences into whole days.
        this.deliveryOnCal = getDateOffsetDate(bodDate, sor0042.getIntValue("DeliveryDaysOffset"), 0, 0);
        selected = sor0042.getBooleanValue("Selected");
        this.submitByOffset = sor0042.getIntValue("SubmitByDaysOffset");
        this.submitByTime = sor0042.getIntValue("SubmitByTime");
        
        // Must run after submitByOffset is assigned, because createSubmitByCal reads that field.
        createSubmitByCal(bodDate);
        
        
        // Only version 2.0 records supply truck-leave fields; for other records truckLeaveCal
        // stays null and the truck offset and time stay 0.
        if(sor0042.getVersion().getVersionIndex() == DCAVersion.VERSION_2_0.getVersionIndex()){
        	this.truckLeaveOffset = sor0042.getIntValue("TruckLeaveDaysOffset");
        	this.truckLeaveTime = sor0042.getIntValue("TruckLeaveTime");
        	// Create truck shipping leave out of facility calendar obj
        	createTruckLeaveCal(bodDate);
        }

        this.shipping = shipping;
    }

	protected void createTruckLeaveCal(Date bodDate) {
		// Create truck shipping leave out warehouse calendar obj
        int hour = sor0042.getIntValue("TruckLeaveTimeHour");
        int minute = sor0042.getIntValue("TruckLeaveTimeMinute");
        // Relies on truckLeaveOffset having been assigned by the constructor first.
        this.truckLeaveCal = getDateOffsetDate(bodDate, truckLeaveOffset, hour, minute);
	}


	protected void createSubmitByCal(Date bodDate) {
		// Create submit by calendar obj
        this.submitByCal = getDateOffsetDate(bodDate, submitByOffset, sor0042.getIntValue("SubmitByTimeHour"),
        		sor0042.getIntValue(SOR0042.SUBMIT_BY_TIME_MINUTE));
	}

	/**
	 * Starts from bodDate in the server calendar, adds offset days (Calendar rolls over months and
	 * years), then pins the time to hour:minute:00.000. Example: offset 2, hour 14, minute 30
	 * gives two days after bodDate at 14:30.
	 */
	private Calendar getDateOffsetDate(Date bodDate, int offset, int hour, int minute) {
		Calendar rtn = CalendarUtil.getServerCalendar();
        rtn.setTime(bodDate);
        // Add the day offset
        rtn.add(Calendar.DATE, offset);
        // Set the time of day
        rtn.set(Calendar.HOUR_OF_DAY, hour);
        rtn.set(Calendar.MINUTE, minute);
		rtn.set(Calendar.SECOND, 0);
		rtn.set(Calendar.MILLISECOND, 0);
        
		return rtn;
	}
    
    public DCAVersion getVersion () {
        return sor0042.getVersion();
    }

    /**
     * Tries the cached value, then the static name table, then the shipping index; the first
     * non-empty result stays cached in shippingServiceDesc.
     */
    public String getShippingServiceDesc () {
        if (!StringUtil.isEmpty(this.shippingServiceDesc))
            return shippingServiceDesc;
        
        // Overwrites the field even with null; the later checks handle that case.
        shippingServiceDesc = Shipping.getShippingName(shippingServiceID);
        if (!StringUtil.isEmpty(shippingServiceDesc))
            return shippingServiceDesc;
        
        if (shipping != null) {
            ShippingService shippingService = shipping.getShippingServiceIndex(shippingServiceID);

            if (shippingService != null)
                shippingServiceDesc = shippingService.description;
        }
        if (!StringUtil.isEmpty(shippingServiceDesc))
            return shippingServiceDesc;
            
        // Never return null
        if (shippingServiceDesc == null)
            return "";
        else
            return shippingServiceDesc;
    }

    public Date getDeliveryOn () {
        return deliveryOnCal.getTime();
    }

    public Calendar getDeliveryOnCal () {
        return deliveryOnCal;
    }
    
    /**
     * Needs a non-null shipping whose index holds shippingServiceID, otherwise a
     * NullPointerException is thrown.
     */
    public BigDecimal getShippingServiceCharge() {
        return shipping.getShippingServiceIndex(shippingServiceID).getCompleteFreight();
    }

    /**
     * Empty when there is no shipping or the ID is not indexed.
     */
    public String getShippingServiceDelivery() {
    	if (shipping == null)
    		return "";
    	ShippingService shippingService = shipping.getShippingServiceIndex(shippingServiceID);
    	if (shippingService != null)
    		return shippingService.description + " / " + formatDelivery(deliveryOnCal.getTime());
    	else
    		return "";
    }
    
    /**
     * Same text as getShippingServiceDelivery, but NONE for an unindexed ID, with line and service
     * ID prefixed when UI debug logging is on.
     */
    public String toString() {
    	if (shipping == null)
    		return "";
    	ShippingService shippingService = shipping.getShippingServiceIndex(shippingServiceID);
    	if (shippingService != null) {
            String displayTxt = shippingService.description + " / " + formatDelivery(deliveryOnCal.getTime());
            if (ApplLog.getUILog().isDebugEnabled())
                return "(" + line + " - " + shippingServiceID + ") " + displayTxt;
            else
                return displayTxt;
    	} else
    		return "NONE";
    }
    
    public boolean isSelected() {
        return selected;
    }
    /**
     * Returns the line.
     * @return Integer
     */
    public Integer getLine() {
        return line;
    }

    /**
     * Returns the shippingService.
     * @return String
     */
    public String getShippingServiceID() {
        return shippingServiceID;
    }
    
    /**
     * This and getActualWarehouseID read raw record fields, unlike getWarehouseID, which holds the
     * drop-ship-or-regular choice made in the constructor.
     */
    public String getSupplierWarehouseID() {
        return sor0042.getNonZeroPrefixValue("DropShipWarehouse");
    }
    
    public String getActualWarehouseID() {
        return sor0042.getNonZeroPrefixValue("Warehouse");
    }    
    
    public String getWarehouseID() {
		return warehouseID;
	}

	/**
     * Returns the submitByOffset in days.
     */
    public int getSubmitByOffset () {
        return submitByOffset;
    }

    /**
     * Returns the time of submit by date.
     */
    public int getSubmitByTime() {
        return submitByTime;
    }

    public Date getSubmitBy() {
        return submitByCal.getTime();
    }

    public Calendar getSubmitByCal() {
        return submitByCal;
    }

	public int getTruckLeaveOffset() {
		return truckLeaveOffset;
	}
	
	/**
	 * Read from the record on each call rather than stored in a field.
	 */
	public int getTruckLeaveHour() {
		return sor0042.getIntValue("TruckLeaveTimeHour");
	}

	public int getTruckLeaveTime() {
		return truckLeaveTime;
	}
	
	/**
	 * truckLeaveCal is set only for version 2.0 records; for other records this throws
	 * NullPointerException.
	 */
	public Date getTruckLeaveDate() {
		return truckLeaveCal.getTime();
	}

	public Calendar getTruckLeaveCal() {
		return truckLeaveCal;
	}


	public String getDropshipWarehouse() {
		return dropShipWarehouse;
	}


	/**
	 * False when there is no parsed record; otherwise the record decides.
	 */
	public boolean isAnytimeSubmitBy() {
		boolean rtn = false;
		if(null != sor0042){
			rtn = sor0042.isAnytimeSubmitBy();
		}
		return rtn;
	}

}
