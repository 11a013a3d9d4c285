/*
 * Builds the truck-leave display text for an order line, but only for dynamic-delivery customers;
 * others get an empty string. Submitted lines with an SLA show an ETA of submission time plus SLA
 * minutes, unsubmitted ones show the promised minutes, and lines without an SLA use their
 * preformatted leave text.
 */
package com.syberex.ui.dial;

import com.syberex.dca.ShippingOption;
import com.syberex.dca.request.RouteStatus;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.util.CalendarUtil;

import java.util.Calendar;

/**
 * The Class DynamicDeliveryTruckLeaveFormatter.
 */
class DynamicDeliveryTruckLeaveFormatter extends OrderTruckLeaveFormatter {

	public DynamicDeliveryTruckLeaveFormatter(OrderLine orderLine, Calendar calendarToFormat) {
		super(orderLine, calendarToFormat);
	}
	
	@Override
    public void buildDisplayStr() {
		// Overwrites the inherited displayStr; it may be empty.
		displayStr = buildDeliveryServiceLevelDateStr(orderLine);
	}
		
	private String buildDeliveryServiceLevelDateStr(OrderLine orderLine) {
		String deliveryServiceLevelDateStr = "";
		CustomerProfile profile = CustomerProfile.getInstance();
		if (profile == null || !profile.isDynamicDeliveryCustomer()) {
			return deliveryServiceLevelDateStr;
		}
		
		String carrierName = orderLine.getCarrier();
        if (orderLine.hasSLAInTruckLeave() && orderLine.isSubmitted()) {  
        	Calendar orderSubmittedDateCalendar = orderLine.getOrderSubmittedAtCalendar();
        	// A submitted line with no submission time yields an empty string.
        	if (orderSubmittedDateCalendar != null) {
            	Integer dynamicDeliveryMinutes = orderLine.getDynamicDeliverySLA();
           		// A missing SLA counts as zero minutes, so the ETA equals the submission time.
           		int deliveryTimeInMinutes = 0;
        		if (dynamicDeliveryMinutes != null) {
        			deliveryTimeInMinutes = dynamicDeliveryMinutes;
        		} 
        		Calendar serverTimeCal = CalendarUtil.getServerCalendar();
        		serverTimeCal.setTime(orderSubmittedDateCalendar.getTime());
        		// Example: submitted at 10:00 with an SLA of 45 gives an ETA of 10:45.
        		serverTimeCal.add(Calendar.MINUTE, deliveryTimeInMinutes);
        		String formattedDate = SubmitDeliveryDateTimeUtil.getFormattedLocalDate(serverTimeCal, 0);
        		deliveryServiceLevelDateStr = 
    				SubmitDeliveryDateTimeUtil.formatTruckLeaveArriveTime(RouteStatus.ETA.getDesc(), formattedDate, carrierName);
        	}
        } else if (orderLine.hasSLAInTruckLeave() && !orderLine.isSubmitted()) {
        	// not yet submitted: show the promised delivery minutes
        	ShippingOption shippingOption = orderLine.getShippingOption();
        	// Without a shipping option the result stays empty.
        	if (shippingOption != null) {
        		String dynamicDeliveryPromiseUnit = UIMessages.getString("Dynamic.Delivery.Service.Minutes");
        		// Example: a truck leave time of 30 gives "30 " followed by the localized unit
        		// text.
        		deliveryServiceLevelDateStr = shippingOption.getTruckLeaveTime() + " " + dynamicDeliveryPromiseUnit;
        	}
		} else {	
			deliveryServiceLevelDateStr = orderLine.getLeaveFormatted();
		}
		
		return deliveryServiceLevelDateStr;
	}

}
