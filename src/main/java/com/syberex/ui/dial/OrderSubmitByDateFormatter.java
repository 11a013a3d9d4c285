package com.syberex.ui.dial;

import com.syberex.dca.OrderStatusEnum;
import com.syberex.logging.ApplLog;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * This class is responsible for formatting OrderLine submit by date or time information
 * for display. This class implements the builder pattern. To use this class:
 *
 * 1. Create a new builder instance passing the order line:
 *
 * OrderSubmitByDateFormatter.Builder builder = new OrderSubmitByDateFormatter.Builder(orderLine);
 *
 * 2. Format the date time:
 *
 * String formattedSubmitByDateStr = orderSubmitByDateFormatter.format();
 *
 */
public abstract class OrderSubmitByDateFormatter {

    protected OrderLine orderLine;

    /**
     * Class constructor.
     *
     * @param orderLine order line to be formatted
     */
    public OrderSubmitByDateFormatter(OrderLine orderLine) {
        this.orderLine = orderLine;
    }

    /**
     * Nested builder class for creating an OrderSubmitByDateFormatter instance.
     *
     */
    public static class Builder {

        private OrderLine orderLine;

        /**
         * Class constructor.
         *
         * @param orderLine order line to be formatted
         */
        public Builder(OrderLine orderLine) {
            this.orderLine = orderLine;
        }

        /**
         * Build a new OrderSubmitByDateFormatter instance using the order line specified
         * on the constructor.
         *
         * @return OrderSubmitByDateFormatter new instance
         */
        public OrderSubmitByDateFormatter build() {
            // Dynamic delivery lines get the DD formatter and every other line gets the RD
            // formatter. Each call returns a new instance.
            if (orderLine.isDynamicDelivery()) {
                return new DDSubmitByDateBuilder(orderLine);
            } else {
                return new RDSubmitByDateBuilder(orderLine);
            }
        }
    }

    /**
     * Format the order line pass in in the constructor for display.
     */
    public String format() {
        // Submitted is checked before reserved, so a submitted line always shows the submitted
        // description whatever its reserved flag.
        if (isSubmitted()) {
            return getSubmittedDateDescription();
        } else  if (!isReserved()) {
            return getNotReservedDateDescription();
        } else {
            return getReservedNotSubmittedDateDescription();
        }
    }

    protected boolean isSubmitted() {
        return orderLine.isSubmitted();
    }

    protected abstract String getSubmittedDateDescription();

    private boolean isReserved() {
        return orderLine.getReserved();
    }

    protected String getNotReservedDateDescription() {
        return "Not reserved";
    }

    protected String getReservedNotSubmittedDateDescription() {

        Integer submitByDayOffset = orderLine.getSubmitByDayOffset();
        int     offsetFromToday = 0;

        String dtStr = "";
        // A missing day offset is treated as 0, which formats relative to today.
        if (submitByDayOffset != null) {
            offsetFromToday = submitByDayOffset.intValue();
        }

        Calendar calendarToFormat = orderLine.getSubmitByCal();
        dtStr = SubmitDeliveryDateTimeUtil.getFormattedLocalDate(calendarToFormat, offsetFromToday);
      
        return dtStr;
    }

    protected String getOrderStatusDescription() {
        StringBuffer sb = new StringBuffer();
        OrderStatusEnum status = orderLine.getOrderLineStatus();
        if (status != null) {
            sb.append(status.getName());
        }
        // The submit-by suffix is added only in the Eclipse environment. There it is appended as "
        // ()" even when the line is not dynamic cutoff or has no submit-by calendar.
        if (ApplLog.isEClipseEnv()) {
            String submitByStr = "";
            if (orderLine.isDynamicCutoff()) {
                TimeZone shipToTimeZone = CustomerProfile.getInstance().getCustInfo().getDefaultShipToTimeZone();
                Calendar submitByCal = orderLine.getSubmitByCal();
                if (submitByCal != null) {
                    // Shown in the customer's default ship-to time zone.
                    submitByStr = CalendarUtil.toLocalDate(shipToTimeZone, submitByCal.getTime(), "MMM d h:mm a");
                }
            }
            sb.append(" (").append(submitByStr).append(")");
        }
        return sb.toString();
    }
}
