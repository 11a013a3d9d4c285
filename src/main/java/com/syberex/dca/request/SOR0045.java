/*
 * Describes an order-line tracking response with order, line, a fourteen-character estimated
 * arrival time, an order status and a route status, and adds typed access to the arrival time and
 * the route status.
 */
package com.syberex.dca.request;

import com.syberex.util.CalendarUtil;

import java.util.Calendar;

/**
 * Title:        SOR0045
 * Description: represents an SOR0045 response
 *
 */

public class SOR0045 extends Response {

    public static final String ROUTE_STATUS = "RouteStatus";
    public static final String ORDER_STATUS = "OrderStatus";
    public static final String ESTIMATED_ARRIVAL_TIME = "EstimatedArrivalTime";
    public static final String LINE = "Line";
    public static final String ORDER = "Order";

    /**
     * @param requestID String
     * @param data String
     */
    public SOR0045(String requestID, String data) {
        super(requestID, data);
    }

    @Override
    protected void initFields() {
        ResFieldBuilder fieldBuilder = new ResFieldBuilder();
        fieldBuilder.append(ORDER, 8);
        fieldBuilder.append(LINE, 5);
        fieldBuilder.append(ESTIMATED_ARRIVAL_TIME, 14);
        fieldBuilder.append(ORDER_STATUS, 1);
        fieldBuilder.append(ROUTE_STATUS, 1);

        addFields(fieldBuilder.getFields());
    }

    @Override
    public Calendar getCalendarValue(String name) {
        // Only the arrival field goes through CalendarUtil.parseServerTime on its trimmed text;
        // every other name uses the inherited conversion.
        if (ESTIMATED_ARRIVAL_TIME.equals(name)) {
            return CalendarUtil.parseServerTime(super.getTrimValue(ESTIMATED_ARRIVAL_TIME));
        } else {
            return super.getCalendarValue(name);
        }
    }

    /**
     * Reads the one-character route status as an int and maps it through
     * RouteStatus.getRouteStatus; hasDisplayableRouteStatus builds on this result.
     */
    public RouteStatus getRouteStatus() {
        return RouteStatus.getRouteStatus(super.getIntValue(ROUTE_STATUS));
    }

    public boolean hasDisplayableRouteStatus() {
        return RouteStatus.isDisplayable(getRouteStatus());
    }


}
