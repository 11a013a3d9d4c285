/*
 * Wraps a CTR0201 response to give a product quote's delivery or truck-leave time in raw and
 * formatted forms. The constructor copies the hour-minute string and day offset from the response,
 * then builds a calendar and a localized string in the customer's time zone. For quotes that are
 * both dynamic and anytime-submit-by, the calendar is left null and the string empty.
 * getLeaveFormatted reformats on each call for dynamic quotes and otherwise returns the string
 * built at construction.
 */
package com.syberex.ui.dial;

import com.syberex.dca.request.CTR0201;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Delivery or truck leave time of a product quote, taken from a CTR0201
 * response.
 */
public class PnADeliveryTime
{

    private AbstractProductQuote quote;

    public PnADeliveryTime(AbstractProductQuote pieceApartProduct, CTR0201 ctr0201)
    {
        quote = pieceApartProduct;
        // The response must be stored before initDeliveryTime runs, because that method reads
        // every value from it.
        this.ctr0201 = ctr0201;
        initDeliveryTime();
    }

    private void initDeliveryTime()
    {
        TimeZone timeZone = CustomerProfile.getInstance().getCustomerTimeZone();
        deliveryOrTruckLeaveTime = ctr0201.getDeliveryHourMinute();
        deliveryOrTruckLeaveDayOffset = ctr0201.getDeliveryOffSetDay();

        // In this case getLeaveCalendar returns null afterwards, so callers must handle a missing
        // calendar.
        if (isDynamicCutoff() && isAnytimeSubmitBy())
        {
            deliveryOrTruckLeaveCal = null;
            deliveryOrTruckLeaveFormatted = "";
        }
        else
        {
            deliveryOrTruckLeaveCal = ctr0201.getDeliveryTimeCal();
            deliveryOrTruckLeaveFormatted = CalendarUtil
                    .getLocalizedReadableDateStr(timeZone,
                            deliveryOrTruckLeaveCal, deliveryOrTruckLeaveDayOffset);
        }
    }

    public String getLeaveTimeString()
    {
        return deliveryOrTruckLeaveTime;
    }

    public Integer getLeaveTime()
    {
        // Parses the stored hour-minute string on each call; a null or non-numeric value throws
        // NumberFormatException.
        return Integer.valueOf(deliveryOrTruckLeaveTime);
    }

    public String getLeaveDayString()
    {
        return "" + deliveryOrTruckLeaveDayOffset;
    }

    public Integer getLeaveDay()
    {
        return this.deliveryOrTruckLeaveDayOffset;
    }

    public String getLeaveFormatted()
    {
        if (isDynamicCutoff())
        {
            // Dynamic quotes skip the string built at construction and format the quote with the
            // stored calendar, which may be null here.
            return SubmitDeliveryDateTimeUtil.formatPQTruckLeave(quote,
                    getLeaveCalendar());
        }
        else
        {
            return deliveryOrTruckLeaveFormatted;
        }
    }

    public Calendar getLeaveCalendar()
    {
        return deliveryOrTruckLeaveCal;
    }

    private String deliveryOrTruckLeaveTime;
    private int deliveryOrTruckLeaveDayOffset;
    private String deliveryOrTruckLeaveFormatted;
    private Calendar deliveryOrTruckLeaveCal;
    private CTR0201 ctr0201;

    public boolean isDynamicCutoff()
    {
        return ctr0201.isDynamicQuote();
    }

    public boolean isAnytimeSubmitBy()
    {
        return ctr0201.isAnytimeSubmitBy();
    }

    public Integer getETAMinutes()
    {
        return ctr0201.getETAMinutes();
    }

}
