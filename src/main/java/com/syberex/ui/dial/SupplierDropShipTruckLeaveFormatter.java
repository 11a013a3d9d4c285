package com.syberex.ui.dial;

import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.util.Calendar;

/**
 * The formatter for supplier drop ship order.
 */
class SupplierDropShipTruckLeaveFormatter extends OrderTruckLeaveFormatter {

    public SupplierDropShipTruckLeaveFormatter(OrderLine ol, Calendar calendarToFormat) {
        super(ol, calendarToFormat);
    }

    /**
     * Builds "<date> - <carrier>". The separator and carrier are appended only when a carrier name
     * exists, so a null calendar with a carrier gives " - <carrier>".
     */
    public void buildDisplayStr() {
        StringBuffer buff = new StringBuffer();

        buff.append(getFormattedLocalDate(calendarToFormat));

        String carrierName = getCarrierName();
        if ((!StringUtil.isEmpty(carrierName))) {
            buff.append(" - ");
            buff.append(carrierName);
        }
        displayStr = buff.toString();
    }

    /**
     * Gets formatted date string when a calendar is given; a time of exactly midnight
     * is treated as not available.
     */
    private String getFormattedLocalDate(Calendar cal) {
        if (cal == null) {
            return "";
        }
        if (cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0) {
            return "Not Available";
        } else {
            // The date is shown in the time zone of the customer's default ship-to.
            return CalendarUtil.getLocalizedReadableDateStr(CustomerProfile.getInstance().getCustInfo().getDefaultShipToTimeZone(), cal);
        }
    }
}
