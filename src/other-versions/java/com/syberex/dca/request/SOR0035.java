/*
 * Describes one fixed-width response record and reads typed values from it. The constructor passes
 * the message id and the record text to Response, initFields lays out the fields end to end with
 * ResFieldBuilder, and the inherited getters read values by field name. The helpers below turn the
 * delivery, arrival, route-status and warehouse fields into a Calendar, a RouteStatus or a chosen
 * warehouse id, with any date built from the server calendar.
 */
package com.syberex.dca.request;

import com.syberex.dca.VehicleDescUtil;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.util.Calendar;

public class SOR0035 extends Response {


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
    public static final String EST_DELIVERY_TIME = "EstDeliveryTime";
    public static final String EST_DELIVERY_DAYS_OFFSET = "EstDeliveryDaysOffset";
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
    public static final String PROP65_CODE = "Prop65Code";
    public static final String BRAND_LINK_LEVEL1 = "BrandLinkLevel1";
    public static final String BRAND_DESCRIPTION = "BrandDescription";
    public static final String BRAND_LOGO_IMAGE_NAME = "BrandLogoImageName";

    /**
     * AssetName is kept private, unlike the other names, yet it is still appended as the final 80
     * characters, 606 to 686.
     */
    private static final String NEW_ASSET_NAME ="AssetName";


    /**
     * ResponseParserImpl.getResponse calls this (String, String) constructor reflectively, so a
     * changed signature turns that lookup into a logged null.
     */
    public SOR0035(String msgId, String s) {
        super(msgId, s);
    }

    @Override
    protected void initFields() {
        // The append order fixes every offset: LINE takes 0 to 5, WAREHOUSE 85 to 88 and
        // EST_DELIVERY_TIME 88 to 92, and the record totals 686 characters. Inserting or resizing
        // a field shifts every field after it.
        ResFieldBuilder builder = new ResFieldBuilder();
        builder.append(LINE, 5);
        builder.append(PRODUCT, 20);
        builder.append(BRAND, 3);
        builder.append(PRODUCT_DESCRIPTION, 35);
        builder.append(QUANTITY, 6);
        builder.append(UNIT_PRICE, 8);
        builder.append(UNIT_CORE_VALUE, 8);
        builder.append(WAREHOUSE, 3);

        // These four digits are read as HHMM by getTruckLeaveCal(): the first two give the hour
        // and the last two the minute.
        builder.append(EST_DELIVERY_TIME, 4);
        builder.append(EST_DELIVERY_DAYS_OFFSET, 1);
        builder.append(APPLICATION_ID, 9);
        builder.append(REQUESTED_PRODUCT, 20);
        builder.append(SUBMITTED, 1);
        builder.append(LIST_PRICE, 8);

        builder.append(IMAGE_AVAILABLE, 1);
        builder.append(WEIGHT, 8);
        builder.append(QUALITY_OEOEQ, 3);
        builder.append(VEHICLE_DESCRIPTION, 60);
        builder.append(CARRIER, 10);
        builder.append(INVOICE, 8);

        builder.append(INVOICE_TYPE, 1);
        builder.append(INVOICE_YEAR, 4);
        builder.append(CATEGORY, 5);
        builder.append(PERFORMANCE, 1);
        builder.append(ADDITIONAL_PRICE_1, 8);
        builder.append(ADDITIONAL_PRICE_2, 8);

        builder.append(PROOFOF_DELIVERY_AVAILABLE, 1);
        builder.append(LIST_PRICE_ORIGIN, 3);
        builder.append(TAXABLE, 1);
        builder.append(BRAND_TIER_ID, 5);
        builder.append(MANUFACTURER_PRODUCT, 23);
        builder.append(DROP_SHIP_WAREHOUSE, 5);

        // These fourteen characters are parsed by CalendarUtil.parseServerTime in
        // getEstimatedArrivalCal, unless they are all zeros.
        builder.append(ESTIMATED_ARRIVAL, 14);
        builder.append(ROUTE_STATUS, 1);
        builder.append(ORDER_LINE_STATUS, 1);
        builder.append(ORDER_REQUEST_QTY, 6);
        builder.append(PO_SEQUENCE_NO, 5);
        builder.append(PROP65_CODE, 2);

        builder.append(BRAND_LOGO_IMAGE_NAME, 5);
        builder.append(BRAND_DESCRIPTION, 30);
        builder.append(BRAND_LINK_LEVEL1, 256);

        builder.append(NEW_ASSET_NAME, 80);
        addFields(builder.getFields());
    }


    @Override
    public String getValue(String fieldName) {
        String v = null;
        // Only the vehicle description is changed: it is trimmed, then formatted by
        // VehicleDescUtil. Every other name returns the inherited value unchanged.
        if (VEHICLE_DESCRIPTION.equals(fieldName)) {
            v = VehicleDescUtil.getFormattedVehicleStr(StringUtil.safeTrim(super.getValue(fieldName)));
        } else {
            v = super.getValue(fieldName);
        }
        return v;
    }

    public Calendar getTruckLeaveCal() {
        // The time field must hold at least four digits, or substring or parseInt throws. Example:
        // offset 1 and time "1430" give the next server day at 14:30:00.000.
        Calendar cal = getTruckLeaveCal(
                getIntValue(EST_DELIVERY_DAYS_OFFSET),
                Integer.parseInt(getValue(EST_DELIVERY_TIME).substring(0, 2)),
                Integer.parseInt(getValue(EST_DELIVERY_TIME).substring(2, 4))
        );
        return cal;
    }

    public Calendar getTruckLeaveCal(int offset, int time) {
        // Zero-padding keeps the HHMM split for early times: 930 becomes "0930", which gives hour
        // 9 and minute 30.
        String timeStr = StringUtil.padLeft(Integer.toString(time), "0", 4);
        Calendar cal = getTruckLeaveCal(
                offset,
                Integer.parseInt(timeStr.substring(0, 2)),
                Integer.parseInt(timeStr.substring(2, 4))
        );
        return cal;
    }

    public Calendar getTruckLeaveCal(int offset, int hOfDay, int min) {
        // Takes the current server date and shifts it by offset days, with Calendar.add rolling
        // over month and year ends. It then replaces the hour and minute and zeroes the seconds
        // and milliseconds, so only the date of now survives.
        Calendar cal = CalendarUtil.getServerCalendar();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        cal.set(Calendar.HOUR_OF_DAY, hOfDay);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public int getTruckLeaveDayOffset() {
        return getIntValue(EST_DELIVERY_DAYS_OFFSET);
    }

    public String getWarehouseID() {
        // The drop-ship warehouse wins whenever StringUtil.isNotEmpty accepts it; otherwise the
        // record's own warehouse is returned.
        String myWHouse = super.getTrimValue(WAREHOUSE);
        String wHouse = super.getTrimValue(DROP_SHIP_WAREHOUSE);
        if (StringUtil.isNotEmpty(wHouse)) {
            return wHouse;
        } else {
            return myWHouse;
        }
    }


    public Calendar getEstimatedArrivalCal() {
        // Returns null when the value has no character other than '0', so callers must handle a
        // missing arrival. An empty value takes the same path, because the loop below never runs.
        String s = super.getTrimValue(ESTIMATED_ARRIVAL);
        if (hasEstimateArrivalTime(s)) {
            Calendar c = CalendarUtil.parseServerTime(s);
            return c;
        } else {
            return null;
        }
    }

    // an all-zero value means no arrival time was sent
    private boolean hasEstimateArrivalTime(String estimateArrivalTimeStr) {
        String oConst = "0";
        // Stops at the first character that is not '0': "00000000000000" returns false, while a
        // value with any other digit or a space returns true.
        for (int i = 0; i < estimateArrivalTimeStr.length(); i++) {
            if (!oConst.equals("" + estimateArrivalTimeStr.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public RouteStatus getRouteStatus() {
        // The one-character route status is read as an int and translated by
        // RouteStatus.getRouteStatus.
        return RouteStatus.getRouteStatus(super.getIntValue(ROUTE_STATUS));
    }


}
