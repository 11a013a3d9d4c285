/*
 * Reads a per-line delivery-scheduling response whose layout splits the submit-by, delivery and
 * truck-leave times into separate day-offset, hour and minute fields, and rebuilds those times on
 * request. getValue joins hour and minute under two names that are not in the layout. The three
 * calendar methods each apply one offset, hour and minute triple to a base date the caller
 * supplies, in the server calendar. initVersion marks data longer than 30 characters as version
 * 2.0, and 30 is the length reached just after LOCAL_SHIPPING.
 */
package com.syberex.dca.request;

import com.syberex.dca.DeliveryService;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Title:        SOR0042
 * Description:  represents an SOR0042 response
 *
 */

public class SOR0042 extends Response {

    public static final String EST_DELIVERY_MINUTES = "EstDeliveryMinutes";//Estimated Delivery Minutes Offset, compare to current time
    public static final String ETA_TIME_DAY_OFF_SET = "ETATimeDayOffSet";//Day offset of the day to provide the Estimated Time of Arrival.to current day
    public static final String ETA_TIME = "ETATime";//The Estimated Time of Arrival in 24 hour format HHMM.
    public static final String NEW_SUBMIT_BY_TIME_DAY_OFFSET = "NewSubmitByTimeDayOffset";//Day offset of the day to provide the Submit By Time.to current day
    public static final String NEW_SUBMIT_BY_TIME = "NewSubmitByTime";//The Submit By Time in 24 hour format HHMM.
    public static final String DROP_SHIP_WAREHOUSE = "DropShipWarehouse";//drop ship warehouse
    /**
     * Equals the summed widths of the first nine appended fields, 5+10+3+3+1+3+2+2+1, ending with
     * LOCAL_SHIPPING.
     */
    private static final int VERSION_1_LENGTH = 30;
    /**
     * TRUCK_LEAVE_TIME and SUBMIT_BY_TIME are never appended to the layout; getValue answers them
     * by joining their hour and minute fields.
     */
    public static final String TRUCK_LEAVE_TIME = "TruckLeaveTime";
    public static final String TRUCK_LEAVE_TIME_HOUR = "TruckLeaveTimeHour";
    public static final String TRUCK_LEAVE_TIME_MINUTE = "TruckLeaveTimeMinute";
    public static final String TRUCK_LEAVE_DAYS_OFFSET = "TruckLeaveDaysOffset";
    public static final String DELIVERY_TIME_HOUR = "DeliveryTimeHour";
    public static final String DELIVERY_TIME_MINUTE = "DeliveryTimeMinute";

    public static final String LINE = "Line";//line number
    public static final String SHIPPING_SERVICE = "ShippingService";
    public static final String WAREHOUSE = "Warehouse";
    public static final String DELIVERY_DAYS_OFFSET = "DeliveryDaysOffset";
    public static final String SELECTED = "Selected";
    public static final String SUBMIT_BY_DAYS_OFFSET = "SubmitByDaysOffset";
    public static final String SUBMIT_BY_TIME = "SubmitByTime";//HHMM in 24 hour format
    public static final String LOCAL_SHIPPING = "localShipping";
    public static final String SUBMIT_BY_TIME_HOUR = "SubmitByTimeHour";
    public static String SUBMIT_BY_TIME_MINUTE = "SubmitByTimeMinute";

    /**
     * @param requestID String
     * @param data String
     */
    public SOR0042(String requestID, String data) {
        super(requestID, data);
    }

    @Override
    protected void initFields() {
        ResFieldBuilder fieldBuilder = new ResFieldBuilder();

        fieldBuilder.append(LINE, 5);
        fieldBuilder.append(SHIPPING_SERVICE, 10);
        fieldBuilder.append(WAREHOUSE, 3);
        fieldBuilder.append(DELIVERY_DAYS_OFFSET, 3);

        fieldBuilder.append(SELECTED, 1);
        fieldBuilder.append(SUBMIT_BY_DAYS_OFFSET, 3);
        fieldBuilder.append(SUBMIT_BY_TIME_HOUR, 2);
        fieldBuilder.append(SUBMIT_BY_TIME_MINUTE, 2);

        fieldBuilder.append(LOCAL_SHIPPING, 1);
        fieldBuilder.append(DELIVERY_TIME_HOUR, 2);
        fieldBuilder.append(DELIVERY_TIME_MINUTE, 2);
        fieldBuilder.append(TRUCK_LEAVE_DAYS_OFFSET, 3);
        fieldBuilder.append(TRUCK_LEAVE_TIME_HOUR, 2);
        fieldBuilder.append(TRUCK_LEAVE_TIME_MINUTE, 2);

        fieldBuilder.append(DROP_SHIP_WAREHOUSE, 5);

        fieldBuilder.append(NEW_SUBMIT_BY_TIME, 4);
        fieldBuilder.append(NEW_SUBMIT_BY_TIME_DAY_OFFSET, 2);
        fieldBuilder.append(ETA_TIME, 4);
        fieldBuilder.append(ETA_TIME_DAY_OFF_SET, 2);
        fieldBuilder.append(EST_DELIVERY_MINUTES, 4);

        addFields(fieldBuilder.getFields());
    }

    @Override
    public String getValue(String name) {
        // Names match case-insensitively here; for example, hour "09" and minute "45" give "0945",
        // and neither part is trimmed.
        if (SUBMIT_BY_TIME.equalsIgnoreCase(name)) {
            return super.getValue(SUBMIT_BY_TIME_HOUR) + super.getValue(SUBMIT_BY_TIME_MINUTE);
        } else if (TRUCK_LEAVE_TIME.equalsIgnoreCase(name)) {
            return super.getValue(TRUCK_LEAVE_TIME_HOUR) + super.getValue(TRUCK_LEAVE_TIME_MINUTE);
        } else {
            return super.getValue(name);
        }

    }

    /**
     * data longer than the 30 byte version 1 layout is treated as version 2.0
     * @param data String
     */
    @Override
    protected void initVersion(String data) {
        // Data of 30 characters or fewer leaves the version untouched, so it keeps whatever
        // Response set.
        if (data.length() > VERSION_1_LENGTH) {
            setVersion(DCAVersion.VERSION_2_0);
        }
    }

    /**
     * Copies the base date into a server calendar, moves it by SUBMIT_BY_DAYS_OFFSET whole days,
     * then sets the hour and minute and zeroes seconds and milliseconds. Calendar.add rolls across
     * month ends, so a base date on the 31st with offset 1, hour 9 and minute 45 yields
     * 09:45:00.000 on the first of the next month.
     */
    public Calendar getSubmitByCal(Date date) {
        Calendar result = CalendarUtil.getServerCalendar();
        result.setTime(date);

        int dayOffset = getIntValue(SUBMIT_BY_DAYS_OFFSET);
        int hour = getIntValue(SUBMIT_BY_TIME_HOUR);
        int minute = getIntValue(SUBMIT_BY_TIME_MINUTE);

        result.add(Calendar.DATE, dayOffset);
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, minute);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);

        return result;
    }

    /**
     * Same steps as getSubmitByCal, but driven by DELIVERY_DAYS_OFFSET and the delivery hour and
     * minute, which sit after LOCAL_SHIPPING in the layout.
     */
    public Calendar getDeliveryCal(Date date) {
        Calendar result = CalendarUtil.getServerCalendar();
        result.setTime(date);

        int dayOffset = getIntValue(DELIVERY_DAYS_OFFSET);
        int hour = getIntValue(DELIVERY_TIME_HOUR);
        int minute = getIntValue(DELIVERY_TIME_MINUTE);

        result.add(Calendar.DATE, dayOffset);
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, minute);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);

        return result;
    }

    /**
     * Same steps again with the truck-leave offset, hour and minute fields; the caller's Date is
     * only read and never changed.
     */
    public Calendar getTruckLeaveCal(Date date) {
        Calendar result = CalendarUtil.getServerCalendar();
        result.setTime(date);

        int dayOffset = getIntValue(TRUCK_LEAVE_DAYS_OFFSET);
        int hour = getIntValue(TRUCK_LEAVE_TIME_HOUR);
        int minute = getIntValue(TRUCK_LEAVE_TIME_MINUTE);

        result.add(Calendar.DATE, dayOffset);
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, minute);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    /**
     * Returns the same untrimmed four characters that getValue gives for SUBMIT_BY_TIME.
     */
    public String getSubmitByTimeHourMinute() {
        return super.getValue(SUBMIT_BY_TIME_HOUR) + super.getValue(SUBMIT_BY_TIME_MINUTE);
    }

    /**
     * True only when those four characters exactly equal DeliveryService.DYNAMIC_SUBMITBY_TIME, so
     * padding or spaces in the fields make it false.
     */
    public boolean isAnytimeSubmitBy() {
        return DeliveryService.DYNAMIC_SUBMITBY_TIME.equals(getSubmitByTimeHourMinute());
    }
}
