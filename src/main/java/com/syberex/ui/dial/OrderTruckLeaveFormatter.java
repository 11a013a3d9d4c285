package com.syberex.ui.dial;

import com.syberex.dca.DeliveryService;
import com.syberex.dca.request.RouteStatus;
import com.syberex.ui.shared.Transport;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * This class is responsible for formatting OrderLine truck leave or estimated
 * date and time information for display. This class implements the builder pattern.
 * To use this class:
 *
 * 1. Create a new builder instance passing the order line and calendar to format:
 *
 * OrderTruckLeaveFormatter.Builder builder = new OrderTruckLeaveFormatter.Builder(orderLine, calendarToFormat);
 *
 * 2. Build the formatter and get the display string
 *
 * String formattedTruckLeaveStr = builder.build().getDisplayStr();
 *
 */
abstract class OrderTruckLeaveFormatter {

    protected OrderLine orderLine;
    protected String displayStr;
    protected Calendar calendarToFormat;

    /**
     * Class constructor.
     *
     * @param orderLine order line to be formatted
     */
    public OrderTruckLeaveFormatter(OrderLine orderLine, Calendar calendarToFormat) {
        this.orderLine = orderLine;
        this.calendarToFormat = calendarToFormat;
    }

    /**
     * Nested builder class for creating an OrderTruckLeaveFormatter instance.
     *
     */
    public static class Builder {

        protected OrderLine orderLine;
        protected Calendar calendarToFormat;

        /**
         * Class constructor.
         *
         * @param orderLine order line to be formatted
         */
        public Builder(OrderLine orderLine, Calendar calendarToFormat) {
            this.orderLine = orderLine;
            this.calendarToFormat = calendarToFormat;
        }

        /**
         * Build a new OrderTruckLeaveFormatter instance using the order line and
         * calendar to format.
         *
         * @return OrderTruckLeaveFormatter new instance
         */
        public OrderTruckLeaveFormatter build() {

            OrderTruckLeaveFormatter truckLeaveFormatter = null;
            // The checks run in order and the first match picks the formatter, so moving a branch
            // changes which display a line gets. This first branch is skipped for shipped lines.
            if (!orderLine.isShipped() && isLocalOversizedItemWithTruckLeaveInDeliveryField()) {
                truckLeaveFormatter = new LocalOversizedItemWithTruckLeaveInDeliveryFormatter(orderLine, calendarToFormat);
            }
            else if(isDDNonShuttleBeforeETAStatus(orderLine)){
            	truckLeaveFormatter = new SLATruckLeaveFormatter(orderLine, calendarToFormat);
            }
            else if(orderLine.isWillCallLine()) {
            	truckLeaveFormatter = new WillCallTruckLeaveFormatter(orderLine);
            }
            else if (Transport.TransportType.SPECIAL.equals(orderLine.getTransportType())) {
               truckLeaveFormatter = new SupplierDropShipTruckLeaveFormatter(orderLine, calendarToFormat);
            } else if (Transport.TransportType.XCRSHUTTLE.equals(orderLine.getTransportType())) {
               truckLeaveFormatter = new LocalDeliveryTruckLeaveFormatter(orderLine, calendarToFormat);
            } else if (orderLine.isNoneLocalDeliveryLine()) {
               truckLeaveFormatter = new NonLocalDeliveryTruckLeaveFormatter(orderLine, calendarToFormat);
            } else if (orderLine.isSubmittedOrderPassCurrentDay()) {
               truckLeaveFormatter = new ShippedOrderTruckLeaveFormatter(orderLine);
            } else if (isDynamicDeliveryShipped(orderLine)) {
                truckLeaveFormatter = new EstimatedArrivalTruckLeaveFormatter(orderLine);
            } else if (orderLine.isShippedOrder()) {
               truckLeaveFormatter = new ShippedOrderTruckLeaveFormatter(orderLine);
            } else if (orderLine.isEmptyCutoff()) {
                truckLeaveFormatter = new EmptyCutoffTruckLeaveFormatter(orderLine);
            } else {
               // Fallback when no earlier condition matches.
               truckLeaveFormatter = new LocalDeliveryTruckLeaveFormatter(orderLine, calendarToFormat);
            }

            // Build the format string
            truckLeaveFormatter.buildDisplayStr();
            return truckLeaveFormatter;
        }
        // Dynamic Delivery : Before ETA route status given, then SLA truck leave will be used.
        private boolean isDDNonShuttleBeforeETAStatus(OrderLine ol) {
        	boolean isUpToETARouteSt = isUpToETARouteStatus(ol.getRouteStatus());
        	if (ol.isDynamicCutoff() && (isUpToETARouteSt)) {
        		return true;	
        	}
        	return false;	
        }
        
        private boolean isDynamicDeliveryShipped(OrderLine ol) {
            if (ol.isDynamicCutoff() && ol.isShippedOrder() && ol.hasDisplayableRouteStatus()) {
                return true;
            }
            return false;
        }
        
        /**
         * True when the current customer is a dynamic delivery customer and the line's
         * carrier is W&P.
         *
         * @return
         */
        private boolean isLocalOversizedItemWithTruckLeaveInDeliveryField() {
            boolean isLocalOversizedItemWithTruckLeaveInDeliveryField = false;

            CustomerProfile customerProfile = CustomerProfile.getInstance();
            boolean enableDynamicDeliveryForCurrentCustomer = customerProfile.isDynamicDeliveryCustomer();
            String carrierID = getCarrierID();
            boolean isWPLine = DeliveryService.W_P.isMatchCarrier(carrierID);


            if (enableDynamicDeliveryForCurrentCustomer && isWPLine ) {
                isLocalOversizedItemWithTruckLeaveInDeliveryField = true;
            }

            return isLocalOversizedItemWithTruckLeaveInDeliveryField;
        }
    
        private String getCarrierID() {

            // A blank carrier ID is passed on as an empty string.
            String carrierId = StringUtil.safeTrim(orderLine.getCarrierID());
            if (StringUtil.isNotEmpty(carrierId)) {
                return carrierId;
            }
            return "";

        }
    }

    /**
     * Build the string to display for the order line
     */
    public abstract void buildDisplayStr();

    public String getDisplayStr() {
        return displayStr;
    }

    protected String getCarrierName() {
        // Uses getCarrier rather than getCarrierID. It returns an empty name when the carrier is
        // blank.
        String carrierId = StringUtil.safeTrim(orderLine.getCarrier());
        if (StringUtil.isNotEmpty(carrierId)) {
            return BrandManager.getInstance().getDeliveryCarrierName(carrierId);
        }
        return "";
    }

    protected String getFormattedLocalDeliveredDate(Calendar calendar, String format) {
        // A time of exactly 00:00 in the calendar's own fields is treated as unknown, before any
        // time zone conversion.
        if ((calendar.get(Calendar.HOUR_OF_DAY) == 0) && (calendar.get(Calendar.MINUTE) == 0)) {
            return "Not Available";
        } else {
            TimeZone defaultShipToTimeZone = CustomerProfile.getInstance().getCustInfo().getDefaultShipToTimeZone();
            String formattedTime = CalendarUtil.toLocalDate(defaultShipToTimeZone, calendar.getTime(), format);
            formattedTime = CalendarUtil.adjustAmPmMarker(formattedTime);
            return formattedTime;
        }
    }

    // A missing route status counts as up to ETA.
    protected static boolean isUpToETARouteStatus(RouteStatus routeStatus) {
    	boolean	isUpToETARouteSt = true;
    	
    	if (routeStatus == null) {
    		return	true;
    	}
    	
    	// Returns false only when a status is present and reports it is not up to ETA.
    	if(!routeStatus.isUpToETAStatus()) {
   			return	false;
    	}
    	
    	return	isUpToETARouteSt;
    }
    
    /**
     * Example: "8:00 AM", "10:30 AM" and "Out" give "8:00 AM - 10:30 AM - Out". If the arrival is
     * empty or "Not Available", the truck leave text is dropped too and only "Out" remains.
     */
    protected String formatTruckLeaveArriveTime(String truckLeaveStr, String arriveStr, String routeStatusStr) {
        StringBuffer sb = new StringBuffer();

        // The comparison ignores case and matches the text returned by
        // getFormattedLocalDeliveredDate.
        if (StringUtil.isNotEmpty(arriveStr) && !"Not Available".equalsIgnoreCase(arriveStr)) {
            sb.append(truckLeaveStr);
            sb.append(" - ");
            sb.append(arriveStr);
        }
        if (!StringUtil.isEmpty(routeStatusStr)) {
            if (sb.length() > 0) {
                sb.append(" - ");
            }
            sb.append(routeStatusStr);
        }
        return sb.toString();
    }
}
