/*
 * Defines a response record of 65 ordered fields, 991 characters when complete, and derives values
 * from them. initVersion, given the raw data, marks the response as version 2.0 when the data is
 * longer than 409 characters. The description, warehouse, asset-name and buy-quantity accessors
 * each combine two fields, and where there is a newer or wider field, they prefer it when it is
 * filled. The delivery and submit-by accessors build server calendars from the OLD_ hour, minute
 * and offset fields. isDynamicQuote and getETAMinutes add DeliveryService carrier checks on top of
 * the delivery offset.
 */
package com.syberex.dca.request;

import com.syberex.dca.DeliveryService;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * CTR0201 Parts Request Services
 */

public class CTR0201 extends Response {

    private static final String NEW_EST_ETA_DELIVERY_MINUTES = "NewEstETADeliveryMinutes";
    public static final String NEW_DELIVERY_OFFSET_DAY = "NewDeliveryOffsetDay";
    public static final String NEW_DELIVERY_HOUR = "NewDeliveryHour";
    public static final String NEW_DELIVERY_MINUTE = "NewDeliveryMinute";
    public static final String NEW_SUBMIT_BY_TIME_OFFSET_DAY = "NewSubmitByTimeOffsetDay";
    public static final String NEW_SUBMIT_BY_TIME_HOUR = "NewSubmitByTimeHour";
    public static final String NEW_SUBMIT_BY_TIME_MINUTE = "NewSubmitByTimeMinute";

    /**
     * The delivery offset has a 1-character form beside the old delivery hour and minute and a
     * 3-character form later in the record; getDeliveryOffSetDay reads the 3-character one first.
     */
    public static final String OLD_DELIVERY_OFFSET_DAY_3_DIGITS = "EstDeliveryOffsetDay3Digits";
    public static final String OLD_DELIVERY_OFFSET_DAY_1_DIGIT = "DeliveryOffsetDay1Digit";
    public static final String OLD_DELIVERY_HOUR = "OldDeliveryHour";
    public static final String OLD_DELIVERY_MINUTE = "OldDeliveryMinute";
    public static final String OLD_SUBMIT_BY_TIME_OFFSET_DAY = "OldSubmitByTimeOffsetDay";
    public static final String OLD_SUBMIT_BY_TIME_HOUR = "OldSubmitByTimeHour";
    public static final String OLD_SUBMIT_BY_TIME_MINUTE = "OldSubmitByTimeMinute";

    public static final String PNA_GROUP_OFFSET_DAY = "PnAGroupOffSetDay";

    public static final String BRAND_LINK_LEVEL1 = "BrandLinkLevel1";
    public static final String BRAND_DESCRIPTION = "BrandDescription";
    public static final String BRAND_LOGO_IMAGE_NAME = "BrandLogoImageName";
    public static final String PRICE_LOGO_TEXT = "PriceLogoText";
    public static final String PRICE_LOG_TYPE = "PriceLogType";
    public static final String PN_A_AVAILABLE_TYPE = "PnAAvailableType";
    public static final String PN_A_DELIVERY_TYPE = "PnADeliveryType";

    public static final String SPECIAL_ORDER_LIMIT_AMOUNT = "SpecialOrderLimitAmount";
    public static final String OVER_SIZED = "OverSize";
    public static final String PRICE_LOGO_ID = "PriceLogoID";
    public static final String GLOBAL_WAREHOUSE_ID = "GlobalWarehouseID";

    public static final String VARIOUS_MAKE_ID = "99999";
    public static final String LAST30_DAYS_QTY = "Last30DaysQty";
    public static final String SUGGEST_BUY_QTY = "SuggestBuyQty";
    public static final String AVG_MONTHLY_QTY = "AvgMonthlyQty";
    public static final String MANUFACTURER_PRODUCT = "ManufacturerProduct";
    public static final String STOCK_ORDER_UNIT_PRICE = "StockOrderUnitPrice";
    public static final String TIER_ID = "TierId";
    public static final String PNA_REQUEST_ID = "PnARequestId";
    public static final String PNA_RESPONSE_ID = "PnAResponseId";
    public static final String SERIES_ID = "Series";
    public static final String FREIGHT_CHARGES_APPLY_ID = "FreightChargesApply";
    public static final String UNAVAILABILITY_MESSAGE_ID = "UnavailabilityMessage";
    public static final String LIST_PRICE_ORIGIN_ID = "ListPriceOrigin";
    public static final String ADDITIONAL_PRICE_2_ID = "AdditionalPrice2";
    public static final String ADDITIONAL_PRICE_1_ID = "AdditionalPrice1";
    public static final String CARRIER_ID = "Carrier";
    public static final String PERFORMANCE_ID = "Performance";
    public static final String ADDITIONAL_BRANDED_PRODUCT_DESCRIPTION_ID = "AdditionalBrandedProductDescription";
    public static final String CATEGORY_ID = "Category";
    public static final String MAKE_ID = "Make";
    public static final String SELLING_INCREMENT_ID = "SellingIncrement";
    public static final String QUALITY_OE_OEQ_ID = "QualityOEOEQ";
    public static final String WEIGHT_ID = "Weight";
    public static final String IMAGE_AVAILABLE_ID = "ImageAvailable";
    public static final String CORE_PRICE_ID = "CorePrice";
    public static final String LIST_PRICE_ID = "ListPrice";
    public static final String UNIT_PRICE_ID = "UnitPrice";
    public static final String QUANTITY_AVAILABLE_ID = "QuantityAvailable";
    public static final String WAREHOUSE_ID = "Warehouse";
    public static final String RELATIONSHIP_TO_REQUESTED_PRODUCT_ID = "RelationshipToRequestedProduct";
    public static final String BRANDED_PRODUCT_DESCRIPTION_ID = "BrandedProductDescription";
    public static final String PRODUCT_DESCRIPTION_ID = "ProductDescription";
    public static final String PRODUCT_ID = "Product";
    public static final String BRAND_ID = "Brand";
    public static final String CONTAINER_CONVERSION_FACTOR = "ContainerConversionFactor";
    public static final String CONTAINER_UNIT_CODE = "ContainerUnitCode";
    public static final String PROP65_CODE = "Prop65Code";
    public static final String BRAND_CAT3_ID = "BrandCat3";

    /* switch version current compare to next by the data length */
    private static final int VERSION_CURRENT_LEN = 409;
    /**
     * Equals 620, the combined width of every field from Product through PnAGroupOffSetDay in
     * initFields.
     */
    private static final int VERSION_NEXT_LEN = VERSION_CURRENT_LEN +211;
    // OldAssetName for response 1.0
    public static final String ASSET_NAME = "OldAssetName";
    // newly added for response 2.0
    private static final String NEW_ASSET_NAME = "NewAssetName";

    /**
     * Passes both arguments straight to Response in the positions the other responses fill with id
     * and data; the parameter names do not change that.
     */
    public CTR0201(String name, String type) {
        super(name, type);
    }

    /**
     * Maps each two-letter delivery code to a readable description; the codes are as wide as the
     * 2-character PnADeliveryType field.
     */
    public static enum PnADeliveryType {
        LD("Local Delivery"),
        HS("Hotshot Delivery"),
        DD("DC Direct Delivery"),
        SO("Special Order"),
        TS("Carrier Shipment"),
        WC("Will Call");
        private String desc;
        PnADeliveryType(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Appends 65 fields whose widths add up to 991 characters, with the first 620 ending at
     * PnAGroupOffSetDay.
     */
    protected void initFields() {
        ResFieldBuilder fb = new ResFieldBuilder();

        // order must match the sequence in the document!!!
        fb.append(PRODUCT_ID, 20);
        fb.append(BRAND_ID, 3);
        fb.append(PRODUCT_DESCRIPTION_ID, 35);
        fb.append(BRANDED_PRODUCT_DESCRIPTION_ID, 12);
        fb.append(RELATIONSHIP_TO_REQUESTED_PRODUCT_ID, 1);
        fb.append(WAREHOUSE_ID, 3);

        // These 5 characters of submit-by hour, minute and day offset feed getSubmitByTimeCal,
        // getSubmitByTimeHourMinute and isAnytimeSubmitBy.
        fb.append(OLD_SUBMIT_BY_TIME_HOUR, 2);
        fb.append(OLD_SUBMIT_BY_TIME_MINUTE, 2);
        fb.append(OLD_SUBMIT_BY_TIME_OFFSET_DAY, 1);

        // These 5 characters of delivery hour, minute and 1-digit day offset feed
        // getDeliveryTimeCal and the HHMM string that getETAMinutes parses.
        fb.append(OLD_DELIVERY_HOUR, 2);
        fb.append(OLD_DELIVERY_MINUTE, 2);
        fb.append(OLD_DELIVERY_OFFSET_DAY_1_DIGIT, 1);

        fb.append(QUANTITY_AVAILABLE_ID, 6);
        fb.append(UNIT_PRICE_ID, 8);
        fb.append(LIST_PRICE_ID, 8);
        fb.append(CORE_PRICE_ID, 8);
        fb.append(IMAGE_AVAILABLE_ID, 1);
        fb.append(WEIGHT_ID, 8);
        fb.append(QUALITY_OE_OEQ_ID, 3);
        fb.append(SELLING_INCREMENT_ID, 6);
        fb.append(MAKE_ID, 5);
        fb.append(CATEGORY_ID, 5);
        fb.append(ADDITIONAL_BRANDED_PRODUCT_DESCRIPTION_ID, 11);
        fb.append(PERFORMANCE_ID, 1);
        fb.append(CARRIER_ID, 10);

        fb.append(ADDITIONAL_PRICE_1_ID, 8);
        fb.append(ADDITIONAL_PRICE_2_ID, 8);
        fb.append(LIST_PRICE_ORIGIN_ID, 3);
        fb.append(UNAVAILABILITY_MESSAGE_ID, 35);
        fb.append(FREIGHT_CHARGES_APPLY_ID, 1);

        fb.append(SERIES_ID, 30);
        fb.append(PNA_REQUEST_ID, 11);
        fb.append(PNA_RESPONSE_ID, 5);
        fb.append(TIER_ID, 5);
        fb.append(STOCK_ORDER_UNIT_PRICE, 8);
        fb.append(MANUFACTURER_PRODUCT, 23);
        fb.append(AVG_MONTHLY_QTY, 9);
        fb.append(LAST30_DAYS_QTY, 9);
        fb.append(SUGGEST_BUY_QTY, 9);

        // 15 characters, read back through getBigDecimalValue by getContainerConversionFactor for
        // the buy-quantity rule.
        fb.append(CONTAINER_CONVERSION_FACTOR, 15);
        fb.append(CONTAINER_UNIT_CODE, 5);
        fb.append(GLOBAL_WAREHOUSE_ID, 5);
        // The 3-character delivery offset, preferred over the 1-character one whenever it is
        // nonzero.
        fb.append(OLD_DELIVERY_OFFSET_DAY_3_DIGITS, 3);
        fb.append(PRICE_LOGO_ID, 3);
        fb.append(PROP65_CODE, 2);
        fb.append(ASSET_NAME, 20);
        fb.append(OVER_SIZED, 1);
        fb.append(SPECIAL_ORDER_LIMIT_AMOUNT, 8);

        fb.append(BRAND_CAT3_ID, 5);
        fb.append(PN_A_DELIVERY_TYPE, 2);
        fb.append(PN_A_AVAILABLE_TYPE, 1);

        fb.append(NEW_EST_ETA_DELIVERY_MINUTES, 4);
        fb.append(PRICE_LOG_TYPE, 24);
        fb.append(PRICE_LOGO_TEXT, 180);

        // The NEW_ submit-by and delivery groups give the day offset 2 characters instead of 1.
        fb.append(NEW_SUBMIT_BY_TIME_HOUR, 2);
        fb.append(NEW_SUBMIT_BY_TIME_MINUTE, 2);
        fb.append(NEW_SUBMIT_BY_TIME_OFFSET_DAY, 2);

        fb.append(NEW_DELIVERY_HOUR, 2);
        fb.append(NEW_DELIVERY_MINUTE, 2);
        fb.append(NEW_DELIVERY_OFFSET_DAY, 2);

        fb.append(PNA_GROUP_OFFSET_DAY, 2);
        fb.append(BRAND_LOGO_IMAGE_NAME, 5);
        fb.append(BRAND_DESCRIPTION, 30);
        fb.append(BRAND_LINK_LEVEL1, 256);
        // The 80-character asset name closes the layout at 991 characters and wins over the
        // 20-character ASSET_NAME in getAssetName.
        fb.append(NEW_ASSET_NAME, 80);

        addFields(fb.getFields());
    }

    /**
     * Sets VERSION_2_0 only when the raw data is longer than 409 characters, so a 409-character
     * record keeps whatever version Response assigned and a 410-character one becomes 2.0; null
     * data throws NullPointerException at length().
     */
    protected void initVersion(String data) {
        int size = data.length();
        if (size > VERSION_CURRENT_LEN) {
            setVersion(DCAVersion.VERSION_2_0);
        }
    }

    /**
     * Returns the trimmed product description, then one space and the series and branded text only
     * when that text is non-empty, for example "BRAKE PAD" plus "GOLD HD" gives "BRAKE PAD GOLD
     * HD".
     */
    public String getFullDescription() {
        String productDescription = getTrimValue(PRODUCT_DESCRIPTION_ID); // 35
        StringBuffer finalDescription = new StringBuffer();
        finalDescription.append(productDescription);

        String brandDescription = getSeriesAndBrandedDescriptions();
        if (StringUtil.isNotEmpty(brandDescription)) {
            finalDescription.append(" "+brandDescription);
        }
        return finalDescription.toString();
    }

    /**
     * Puts the series first and then the branded description, with a single space between them
     * when both are present; when both are blank the result is an empty string.
     */
    public String getSeriesAndBrandedDescriptions() {
        StringBuffer buff = new StringBuffer();
        String str = getTrimValue(SERIES_ID); //30
        if (!StringUtil.isEmpty(str)) {
            if (buff.length() > 0) {
                buff.append(" ");
            }
            buff.append(str);
        }
        //AdditionalBrandedProductDescription
        str = StringUtil.safeTrim(getValue(BRANDED_PRODUCT_DESCRIPTION_ID)+getValue(ADDITIONAL_BRANDED_PRODUCT_DESCRIPTION_ID)); // 12 + 11 = 23      
        if (!StringUtil.isEmpty(str)) {
            if (buff.length() > 0) {
                buff.append(" ");
            }
            buff.append(str);
        }
        return buff.toString();
    }

    /**
     * Builds the delivery calendar in server time, then CalendarUtil.toLocalDate formats its
     * instant for dcTimezone using the caller's pattern.
     */
    public String getFormattedLocalDeliverTime(TimeZone dcTimezone, String format) {
        Calendar c = getDeliveryTimeCal();
        Date time = c.getTime();
        String str = CalendarUtil.toLocalDate(dcTimezone, time, format);
        return str;
    }

    public String getCarrier() {
        return getTrimValue(CARRIER_ID); // 10
    }

    /**
     * Reads the 15-character factor through getBigDecimalValue with argument 9 and converts it to
     * double; getSuggestBuyQty treats results of 0 or less as an unknown factor.
     */
    public double getContainerConversionFactor() {
        BigDecimal BA = getBigDecimalValue(CONTAINER_CONVERSION_FACTOR, 9);
        return BA.doubleValue();
    }


    /**
     * A non-empty 5-character global warehouse id overrides the 3-character warehouse; for example
     * global "G0001" wins over "012", while a blank global id returns "012".
     */
    public String getWarehouseID() {
        String warehouseID = super.getTrimValue(WAREHOUSE_ID); // 3
        String globalID = super.getTrimValue(GLOBAL_WAREHOUSE_ID); // 5
        if (StringUtil.isNotEmpty(globalID)) {
            return globalID;
        } else {
            return warehouseID;
        }
    }

    /*  The calculated number of containers.

        The business rules used to calculate are

         if unit =  'EA' (EACH), the calculated suggested buy quantity should be 1
         else if conversion factor > 0 AND the requested quantity > 0 then
            requested quantity / conversion factor rounded up
            ex:  ( 10 oz = 1 container and requested is 12 oz, the suggested buy is 2 containers )
                else the suggested buy is
                1 ... in the case where the conversion factor = 0  ( means un-known )
      */
    public int getSuggestBuyQty(String orderUnitCode, double totalQty) {
        boolean hasValue = false;
        int containerQty = 1;
        // Matching ignores case, so "ea" also returns 1 without reading the conversion factor.
        if ("EA".equalsIgnoreCase(orderUnitCode)) {
            containerQty = 1;
        } else {
            double conversionFactor = getContainerConversionFactor();
            // hasValue guards the division: a zero or negative requested quantity leaves the
            // result at 1.
            if (totalQty > 0) {
                hasValue = true;
            }
            if (conversionFactor > 0 && hasValue) {
                // Rounds the container count up, e.g. factor 4 and quantity 10 give ceil(2.5) = 3;
                // a factor of 0 keeps the default of 1.
                containerQty = (int) (Math.ceil(totalQty / conversionFactor));
            }
        }
        return containerQty;
    }

    /*
    Prefers the 3 digit delivery offset; if it's zero then uses the 1 digit value. */
    public int getDeliveryOffSetDay() {
        // A 3-character value of 0 cannot be told apart from none, so the code falls back to the
        // 1-character field; for example, 3-digit 0 and 1-digit 2 give 2, while 3-digit 12 gives
        // 12.
        int newOffset = getIntValue(OLD_DELIVERY_OFFSET_DAY_3_DIGITS);  // 3 digits
        if (newOffset == 0) {
            newOffset = getIntValue(OLD_DELIVERY_OFFSET_DAY_1_DIGIT); // 1 digit  
        }
        return newOffset;
    }


    /**
     * Starts from the current server time, replaces its hour and minute with the old delivery
     * fields and zeroes seconds and milliseconds, then moves forward by the delivery offset; hour
     * 14, minute 30 and offset 1 give tomorrow at 14:30:00.
     */
    public Calendar getDeliveryTimeCal() {
        Calendar deliveryTime = CalendarUtil.getServerCalendar();
        deliveryTime.set(Calendar.MILLISECOND, 0);
        deliveryTime.set(Calendar.SECOND, 0);
        deliveryTime.set(Calendar.MINUTE, getDeliveryMinuteInt());
        deliveryTime.set(Calendar.HOUR_OF_DAY, getDeliveryHourInt());
        // Delivery Time = (hour and minute) + current date + delta day
        deliveryTime.add(Calendar.DAY_OF_MONTH, getDeliveryOffSetDay());
        return deliveryTime;
    }

    public int getDeliveryHourInt() {
        return getIntValue(OLD_DELIVERY_HOUR); // 2
    }

    public int getDeliveryMinuteInt() {
        return getIntValue(OLD_DELIVERY_MINUTE);  // 2
    }

    /**
     * Built the same way as getDeliveryTimeCal, but from the old submit-by hour and minute and the
     * 1-character submit-by offset.
     */
    public Calendar getSubmitByTimeCal() {
        Calendar submitByTime = CalendarUtil.getServerCalendar();
        submitByTime.set(Calendar.SECOND, 0);
        submitByTime.set(Calendar.MILLISECOND, 0);
        int hour = getSubmitByTimeHourInt();
        int minute = getSubmitByTimeMinuteInt();
        submitByTime.set(Calendar.HOUR_OF_DAY, hour);
        submitByTime.set(Calendar.MINUTE, minute);
        submitByTime.add(Calendar.DAY_OF_MONTH, getSubmitByTimeOffsetDay());
        return submitByTime;
    }

    public int getSubmitByTimeMinuteInt() {
        return getIntValue(OLD_SUBMIT_BY_TIME_MINUTE); // 2
    }

    public int getSubmitByTimeHourInt() {
        return getIntValue(OLD_SUBMIT_BY_TIME_HOUR);  // 2
    }

    /**
     * Concatenates the raw 2-character hour and minute into an HHMM string such as "0930";
     * getETAMinutes parses this string as an integer.
     */
    public String getDeliveryHourMinute() {
        return super.getValue(OLD_DELIVERY_HOUR) + super.getValue(OLD_DELIVERY_MINUTE); // 2+2
    }

    public String getSubmitByTimeHourMinute() {
        return super.getValue(OLD_SUBMIT_BY_TIME_HOUR) + super.getValue(OLD_SUBMIT_BY_TIME_MINUTE); // 2+2
    }


    public int getSubmitByTimeOffsetDay() {
        return super.getIntValue(OLD_SUBMIT_BY_TIME_OFFSET_DAY); // 1
    }

    /**
     * Only a same-day delivery (offset 0) can be dynamic; otherwise DeliveryService decides by the
     * trimmed carrier code.
     */
    public boolean isDynamicQuote() {
        if (getDeliveryOffSetDay() != 0) {
            return false;
        }
        String carrier = super.getTrimValue(CARRIER_ID); //10
        return DeliveryService.isDynamicDeliveryCarrier(carrier);
    }

    /**
     * Unlike isDynamicQuote, ignores the delivery offset and asks DeliveryService about the
     * carrier alone.
     */
    public boolean isDynamicShuttleQuote() {
        String carrier = super.getTrimValue(CARRIER_ID); //10
        return DeliveryService.isDynamicShuttleDeliveryCarrier(carrier);
    }

    /**
     * True only when the raw submit-by hour and minute read "99" and "99".
     */
    public boolean isAnytimeSubmitBy() {
        return "9999".equals(getSubmitByTimeHourMinute());
    }

    /**
     * Estimated Time Arrival minutes
     */
    public Integer getETAMinutes() {
        // Both branches require isDynamicQuote, which already needs a zero delivery offset, so a
        // dynamic quote yields the parsed delivery HHMM string and any other quote yields 0.
        int deliveryOffSetDay = getDeliveryOffSetDay();
        int minutesOfEta = 0;
        if (isDynamicQuote() && isAnytimeSubmitBy()) { // <-- for anytime
            try {
                // The HHMM digits become the integer itself, so "0145" gives 145; a non-numeric
                // string such as blanks is swallowed and leaves 0.
                minutesOfEta = Integer.valueOf(getDeliveryHourMinute()).intValue();
            } catch (Throwable e) {/* ignore */}
        } else if (isDynamicQuote() && deliveryOffSetDay == 0) { //<-- for regular quote
            try {
                minutesOfEta = Integer.valueOf(getDeliveryHourMinute()).intValue();
            } catch (Throwable e) {/* ignore */}
        }
        return new Integer(minutesOfEta);      
    }

    // prioritize New over Old
    public String getAssetName() {
        // Returns the trimmed 80-character new asset name when it is non-empty, otherwise the
        // trimmed 20-character old one, which may itself be empty.
        String old = super.getTrimValue(ASSET_NAME);
        String newOne = super.getTrimValue(NEW_ASSET_NAME);
        if (StringUtil.isNotEmpty(newOne)) {
            return newOne;
        } else {
            return old;
        }
    }

}
