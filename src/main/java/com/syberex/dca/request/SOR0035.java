package com.syberex.dca.request;

import com.syberex.dca.VehicleDescUtil;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.util.Calendar;

/**
 * Title:        SOR0035
 * Description:  represents an SOR0035 response
 */

public class SOR0035 extends Response
{
    public static final String PO_SEQUENCE_NO = "POSequenceNo";
    public static final String ORDER_REQUEST_QTY = "OrderRequestQty";
    public static final String ORDER_LINE_STATUS = "OrderLineStatus";
    public static final String ROUTE_STATUS = "RouteStatus";
    public static final String ESTIMATED_ARRIVAL = "EstimatedArrival";
    public static final String DROP_SHIP_WAREHOUSE = "DropShipWarehouse";
    public static final String MANUFACTURER_PRODUCT = "ManufacturerProduct";
    public static final String LINE = "Line";
    public static final String PRODUCT = "Product";
    public static final String BRAND = "Brand";
    public static final String PRODUCT_DESCRIPTION = "ProductDescription";
    public static final String QUANTITY = "Quantity";
    public static final String UNIT_PRICE = "UnitPrice";
    public static final String UNIT_CORE_VALUE = "UnitCoreValue";
    public static final String WAREHOUSE = "Warehouse";

    public static final String EST_DELIVERY_TIME ="EstDeliveryTime"; // HHMM The Truck leave time of the service level selected.
    public static final String EST_DELIVERY_DAYS_OFFSET ="EstDeliveryDaysOffset"; // Numbers of days from today that the delivery service level leave.
    public static final String APPLICATION_ID = "Application";
    public static final String REQUESTED_PRODUCT = "RequestedProduct";
    public static final String SUBMITTED = "Submitted";
    public static final String LIST_PRICE = "ListPrice";
    public static final String IMAGE_AVAILABLE = "ImageAvailable";
    public static final String WEIGHT = "Weight";
    public static final String QUALITY_OEOEQ = "QualityOEOEQ";
    public static final String VEHICLE_DESCRIPTION = "VehicleDescription";
    public static final String CARRIER = "Carrier";
    public static final String INVOICE = "Invoice";
    public static final String INVOICE_TYPE = "InvoiceType";
    public static final String INVOICE_YEAR = "InvoiceYear";
    public static final String CATEGORY = "Category";
    public static final String PERFORMANCE = "Performance";
    public static final String ADDITIONAL_PRICE_1 = "AdditionalPrice1";
    public static final String ADDITIONAL_PRICE_2 = "AdditionalPrice2";
    public static final String PROOFOF_DELIVERY_AVAILABLE = "ProofofDeliveryAvailable";
    public static final String LIST_PRICE_ORIGIN = "ListPriceOrigin";
    public static final String TAXABLE = "Taxable";
    public static final String BRAND_TIER_ID = "TierID";

    /**
     * contructs a response from the specified message id and data
     *
     * @param requestID String - special IDs for a specific response
     * @param data String
     */
    public SOR0035(String requestID, String data)
    {
        super(requestID, data);
    }

    /*
     * Creates fields
     */
    @Override
    protected void initFields()
    {
        ResFieldBuilder fieldBuilder = new ResFieldBuilder();
        // The append order and widths are the response layout. Add new fields at the end, because
        // inserting one earlier moves every later field.
        fieldBuilder.append(LINE, 5);
        fieldBuilder.append(PRODUCT, 20);
        fieldBuilder.append(BRAND, 3);
        fieldBuilder.append(PRODUCT_DESCRIPTION, 35);
        fieldBuilder.append(QUANTITY, 6);
        fieldBuilder.append(UNIT_PRICE, 8);
        fieldBuilder.append(UNIT_CORE_VALUE, 8);
        fieldBuilder.append(WAREHOUSE, 3);
        // The time is HHMM in 4 characters. The days offset after it is a single character, so it
        // holds 0-9.
        fieldBuilder.append(EST_DELIVERY_TIME, 4);
        fieldBuilder.append(EST_DELIVERY_DAYS_OFFSET, 1);
        fieldBuilder.append(APPLICATION_ID, 9);

        fieldBuilder.append(REQUESTED_PRODUCT, 20);
        fieldBuilder.append(SUBMITTED, 1);
        fieldBuilder.append(LIST_PRICE, 8);
        fieldBuilder.append(IMAGE_AVAILABLE, 1);
        fieldBuilder.append(WEIGHT, 8);
        fieldBuilder.append(QUALITY_OEOEQ, 3);
        fieldBuilder.append(VEHICLE_DESCRIPTION, 60);
        fieldBuilder.append(CARRIER, 10);
        fieldBuilder.append(INVOICE, 8);
        fieldBuilder.append(INVOICE_TYPE, 1);
        fieldBuilder.append(INVOICE_YEAR, 4);
        fieldBuilder.append(CATEGORY, 5);
        fieldBuilder.append(PERFORMANCE, 1);
        fieldBuilder.append(ADDITIONAL_PRICE_1, 8);
        fieldBuilder.append(ADDITIONAL_PRICE_2, 8);
        fieldBuilder.append(PROOFOF_DELIVERY_AVAILABLE, 1);
        fieldBuilder.append(LIST_PRICE_ORIGIN, 3);
        fieldBuilder.append(TAXABLE, 1);
        fieldBuilder.append(BRAND_TIER_ID,5);

        fieldBuilder.append(MANUFACTURER_PRODUCT, 23);
        fieldBuilder.append(DROP_SHIP_WAREHOUSE, 5);
        fieldBuilder.append(ESTIMATED_ARRIVAL, 14);

        fieldBuilder.append(ROUTE_STATUS, 1);
        fieldBuilder.append(ORDER_LINE_STATUS, 1);

        fieldBuilder.append(ORDER_REQUEST_QTY, 6);
        fieldBuilder.append(PO_SEQUENCE_NO, 5);

        addFields(fieldBuilder.getFields());
    }

    /**
     * <p> vehicle description may contain invalid characters such as \0.  So in this method,  we do the following 2 steps.</p>
     * -# we first trim from the raw string
     * -# then we format the string with VehicleDescUtil
     * @param name String
     * @return String - formatted vehicle description
     */
    @Override
    public String getValue(String name)
    {
        // Only the vehicle description is trimmed and formatted. Every other name returns the raw,
        // untrimmed value.
        if (VEHICLE_DESCRIPTION.equals(name))
        {
            return VehicleDescUtil.getFormattedVehicleStr(StringUtil.safeTrim(super.getValue(name)));
        }
        return super.getValue(name);
    }

    /**
     * get the truck leave time, shifted by the estimated delivery days offset
     *
     * @return the truck leave time.
     */
    public Calendar getTruckLeaveCal()
    {
        // Needs EST_DELIVERY_TIME as four digits, e.g. "1020" gives hour 10 and minute 20. A
        // shorter value throws from substring, and a non-digit value throws NumberFormatException.
        return getTruckLeaveCal(getIntValue(EST_DELIVERY_DAYS_OFFSET),
                                Integer.parseInt(getValue(EST_DELIVERY_TIME).substring(0, 2)),
                                Integer.parseInt(getValue(EST_DELIVERY_TIME).substring(2, 4)));
    }

    /**
     * get the truck leave time.   Note the hour and minute is not in "h:m" format.  For example, 100 is the same as 1:0
     *
     * @param daysOffset the day shift based on today's date
     * @param hourMin int  should be 3 or 4 digits integer, 1020 means truck leaves at 10:20
     * @return Calendar
     */
    public Calendar getTruckLeaveCal(int daysOffset, int hourMin)
    {
        // Left-padding to 4 digits lets 3-digit times split correctly: 930 becomes "0930", which
        // gives hour 9 and minute 30.
        String hh = Integer.toString(hourMin);
        hh = StringUtil.padLeft(hh, "0", 4);
        int hour = Integer.parseInt(hh.substring(0, 2));
        int minute = Integer.parseInt(hh.substring(2, 4));
        return getTruckLeaveCal(daysOffset, hour, minute);
    }

    /**
     * get the truck leave time, with a day shift.
     *
     * @param daysOffset the day shift based on today's date
     * @param hourInDay the hour in day specified in a 24 hours format.  For example 1 stands for 1AM, 13 stands for 1PM.
     * @param minuteInHour the minute in hour
     * @return the truck leave time.
     */
    public Calendar getTruckLeaveCal(int daysOffset, int hourInDay, int minuteInHour)
    {
        // Starts from the current server calendar. The date shift is applied before the clock
        // fields are set.
        Calendar truckLeaveCal = CalendarUtil.getServerCalendar();
        // An offset of 1 gives tomorrow. Calendar.add carries the change across month and year
        // ends.
        truckLeaveCal.add(Calendar.DATE, daysOffset);
        truckLeaveCal.set(Calendar.HOUR_OF_DAY, hourInDay);
        truckLeaveCal.set(Calendar.MINUTE, minuteInHour);
        // Seconds and milliseconds are zeroed, so two results with the same offset, hour and
        // minute compare equal.
        truckLeaveCal.set(Calendar.SECOND, 0);
        truckLeaveCal.set(Calendar.MILLISECOND, 0);
        return truckLeaveCal;
    }

    /**
     * get the truck leave day shift.   If the day shift is 0, means that <b>today</b> is the truck leave date.  If the
     * day shift is 1, <b>tomorrow</b> is the truck leave date.
     * @return the day shift for the truck leave date.
     */
    public int getTruckLeaveDayOffset()
    {
        return getIntValue(EST_DELIVERY_DAYS_OFFSET);
    }

    /**
     * get warehouse id, preferring the drop ship warehouse when present
     *
     * @return String
     */
    public String getWarehouseID()
    {
        // The drop ship warehouse wins whenever its trimmed value is non-empty. Otherwise
        // WAREHOUSE is returned, and it may itself be empty.
        String wh = super.getTrimValue(WAREHOUSE);
        String dropshipWH = super.getTrimValue(DROP_SHIP_WAREHOUSE);
        if (StringUtil.isNotEmpty(dropshipWH))
        {
            return dropshipWH;
        }
        return wh;
    }

    /**
     * get the estimated arrival time.  might be null because estimated tracking time might not available.
     * @return the estimated arrival time.  might be null
     */
    public Calendar getEstimatedArrivalCal()
    {
        String estArrTime = super.getTrimValue(ESTIMATED_ARRIVAL);
        // An all-zero value means no estimate and yields null instead of a parsed calendar.
        return hasEstimateArrivalTime(estArrTime) ? CalendarUtil.parseServerTime(estArrTime) : null;
    }

    /**
     * check if the estimated arrival has any meaning.
     * @param estArrTime String all 0 means not available (not reachable now)
     * @return true if there is estimated time
     */
    private boolean hasEstimateArrivalTime(String estArrTime)
    {
        // Returns true at the first character that is not '0'. Both "00000000000000" and an empty
        // value return false.
        for (int i = 0; i < estArrTime.length(); i++)
        {
            if (!"0".equals(estArrTime.charAt(i) + ""))
            {
                return true;
            }
        }
        return false;
    }

    public RouteStatus getRouteStatus()
    {
        // ROUTE_STATUS is one character, read as an int and mapped through RouteStatus.
        return RouteStatus.getRouteStatus(super.getIntValue(ROUTE_STATUS));
    }

}
