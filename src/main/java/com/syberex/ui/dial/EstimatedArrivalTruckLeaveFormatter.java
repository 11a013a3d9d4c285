/*
 * Builds order-line display text from the route status. An ETA status uses the ETA label with the
 * local arrival date-time. An Arrived status uses the Arrived label with a short "MMM d h:mm a"
 * delivered date. In every other case, including a missing calendar in either branch, it falls
 * back to the ETA label with the estimated arrival time. The result is null when the line has no
 * estimated arrival calendar at all.
 */
package com.syberex.ui.dial;

import com.syberex.dca.request.RouteStatus;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;

class EstimatedArrivalTruckLeaveFormatter extends OrderTruckLeaveFormatter {

    public EstimatedArrivalTruckLeaveFormatter(OrderLine orderLine) {
        super(orderLine, null);
    }

    public void  buildDisplayStr() {
        displayStr = getEstimatedArriveDateTimeStr();
    }

    private String getEstimatedArriveDateTimeStr() {
        String  etaStr = null;
        
        String carrierName = getCarrierName();
        
        if ( orderLine.hasDisplayableRouteStatus()) {
            RouteStatus rs = orderLine.getRouteStatus();
            
            if (RouteStatus.ETA.equals(rs)) {
                // show the estimated arrival date and time at ship to
                Calendar estimateArriveCal = orderLine.getEstimatedArrivalCal();
                if (estimateArriveCal != null) {
                    etaStr = getFormattedLocalDateTime(estimateArriveCal);
                    return formatTruckLeaveArriveTime(RouteStatus.ETA.getDesc(), etaStr, carrierName);
                }
            } else if (RouteStatus.Arrived.equals(rs)) {
                // show the delivered date and time at ship to
                Calendar estimateArriveCal =orderLine.getEstimatedArrivalCal(); 
                if (estimateArriveCal != null) {
                	// This pattern renders a delivered time such as "Mar 5 2:07 PM".
                	String dateFormat = "MMM d h:mm a";
                	etaStr = getFormattedLocalDeliveredDate(estimateArriveCal, dateFormat);
                    return formatTruckLeaveArriveTime(RouteStatus.Arrived.getDesc(), etaStr, carrierName);
                }
            }
        }
        
        // Otherwise fall back to the estimated arrival time, if there is one
        Calendar estimateArriveCal = orderLine.getEstimatedArrivalCal();
        // Reaching here with a null calendar means nothing can be shown, and the method returns
        // null.
        if (estimateArriveCal != null) {
            etaStr = getFormattedLocalDateTime(estimateArriveCal);
            return formatTruckLeaveArriveTime(RouteStatus.ETA.getDesc(), etaStr, carrierName);
        }
        
        return null;
    }

    private String getFormattedLocalDateTime(Calendar estimateArriveCal) {
    	
        // An exact midnight time is treated as having no known time of day. For example, 00:00 on
        // any date shows "Not Available", while 00:01 is formatted.
        if (estimateArriveCal.get(Calendar.HOUR_OF_DAY) == 0 && 
        		estimateArriveCal.get(Calendar.MINUTE) == 0) {
            return "Not Available";  
        } 
        
		// The time is localized to the customer's default ship-to time zone, which requires the
		// profile and its customer info to be present.
		return CalendarUtil.getLocalizedReadableDateTimeStr(CustomerProfile.getInstance().getCustInfo().getDefaultShipToTimeZone(), estimateArriveCal);        
    }
}
