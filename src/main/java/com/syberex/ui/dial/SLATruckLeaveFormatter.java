/*
 * Builds the delivery text shown for an order line to Dynamic Delivery customers. buildDisplayStr
 * stores the result in the inherited displayStr, choosing by route status and whether the line was
 * submitted. Submitted lines show a computed ETA, unsubmitted ones the shipping option's truck
 * leave time, and the rest the line's formatted leave value.
 */
package com.syberex.ui.dial;

import com.syberex.dca.ShippingOption;
import com.syberex.dca.request.RouteStatus;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;

class SLATruckLeaveFormatter extends OrderTruckLeaveFormatter {

    /** Constructor
	 * @param orderLine
	 * @param orderHeaderDate
	 */
	public SLATruckLeaveFormatter(OrderLine orderLine, Calendar orderHeaderDate) {
		super(orderLine, orderHeaderDate);
	}

	/** 
	 * Builds the display string for Dynamic Delivery Service Level customers
	 */
    public void buildDisplayStr() {
        this.displayStr = buildDeliveryServiceLevelDateStr(orderLine);
    }

    //Builds String for Dynamic Delivery (SLA) customers, if SLA is available for the customer.
    private String buildDeliveryServiceLevelDateStr(OrderLine line) {
        // Stays empty when there is no profile or the customer is not a Dynamic Delivery customer,
        // so the display is blank in that case.
        String dateDisplayStr = "";
        CustomerProfile profile = CustomerProfile.getInstance();
        if(profile != null && profile.isDynamicDeliveryCustomer()) {
            String etaValue = line.getLeaveFormatted();
            // The carrier value is used as the truck leave time both in the ETA text and as the
            // fallback for unsubmitted lines without a shipping option.
            String truckLeaveTime = line.getCarrier();
            RouteStatus status = line.getRouteStatus();
            //If route status is up to ETA and order has been submitted, then the order has a SLA
            if(isUpToETARouteStatus(status) && line.isSubmitted()) {
               Calendar orderSubmitted = line.getOrderSubmittedAtCalendar();
               if(orderSubmitted != null) {
                  Integer deliveryService = line.getDynamicDeliverySLA();
                  // A missing SLA counts as 0 minutes, so the ETA then equals the submission time.
                  int deliveryServiceMinutes = deliveryService != null ? deliveryService : 0;
                  Calendar deliveryCal = CalendarUtil.getServerCalendar();
                  deliveryCal.setTime(orderSubmitted.getTime());
                  // Example: submitted at 10:15 with an SLA of 90 gives an ETA of 11:45.
                  // Calendar.add rolls into the next day when the minutes pass midnight.
                  deliveryCal.add(Calendar.MINUTE, deliveryServiceMinutes);
                  etaValue = SubmitDeliveryDateTimeUtil.getFormattedLocalDate(deliveryCal, 0);
                  dateDisplayStr = formatTruckLeaveArriveTime(RouteStatus.ETA.getDesc(), etaValue, truckLeaveTime);
               } else {
                  // Without a submission time no ETA can be computed, so the line's formatted
                  // leave value is shown instead.
                  dateDisplayStr = etaValue;
               }
            } else if(isUpToETARouteStatus(status) && !line.isSubmitted()) {
                   ShippingOption option = line.getShippingOption();
                   if(option != null) {
                        // Shows the option's truck leave time followed by a localized minutes
                        // label.
                        String dstMin = UIMessages.getString("Dynamic.Delivery.Service.Minutes");
                        dateDisplayStr = option.getTruckLeaveTime() + " " + dstMin;
                   } else {
                       dateDisplayStr = truckLeaveTime;
                   }
            } else {
                // Any other route status shows the line's formatted leave value unchanged.
                dateDisplayStr = etaValue;
            } 
        }
        return dateDisplayStr;   
    }  
	
}
