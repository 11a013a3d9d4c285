/*
 * Builds the display text for an order line that has already shipped. Local-delivery lines show a
 * date and time, taken from the estimated arrival or, failing that, from the shipping option's
 * truck leave date, joined with the trimmed carrier. Other lines show an "Arrive" date with the
 * carrier name.
 */
package com.syberex.ui.dial;

import com.syberex.dca.ShippingOption;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.util.Calendar;

/**
 * This class specific handle the order line that has already been shipped.
 */
class ShippedOrderTruckLeaveFormatter extends OrderTruckLeaveFormatter {

	public ShippedOrderTruckLeaveFormatter(OrderLine orderLine) {
		super(orderLine, null);
	}

	@Override
	public void buildDisplayStr() {
		displayStr = getShippedTruckLeaveDateStr();
	}

	private String getShippedTruckLeaveDateStr() {
		StringBuffer sb = new StringBuffer();
		if (orderLine.isLocalDeliveryLine()) {
			Calendar tClndr = null;
			String carrierMessage = null;
			ShippingOption shipOp = orderLine.getShippingOption();
			Calendar estArriveGreg = orderLine.getEstimatedArrivalCal();
			// Estimated arrival wins over the shipping option; with neither, time and carrier stay
			// empty and the result is an empty string.
			if (estArriveGreg != null) {
				tClndr = estArriveGreg;
				carrierMessage = StringUtil.safeTrim(orderLine.getCarrier());
			} else if (shipOp != null) {
				tClndr = CalendarUtil.getServerCalendar();
				tClndr.setTime(shipOp.getTruckLeaveDate());
				carrierMessage = StringUtil.safeTrim(orderLine.getCarrier());
			}
			
			String leaveTime = "";
			if ( tClndr != null ) {
				leaveTime = getFormattedLocalDeliveredDate(tClndr, "MMM d h:mm a");
			}
			sb.append(formatTruckLeaveTime(leaveTime, carrierMessage));
		} else {
			String carrierId = getCarrierName();
			ShippingOption so = orderLine.getShippingOption();
			// Without a shipping option a non-local line produces an empty string.
			if (so != null) {
				Calendar tClndr = CalendarUtil.getServerCalendar();
				tClndr.setTime(so.getTruckLeaveDate());
				sb.append(formatTruckLeaveArriveTime("Arrive", getFormattedLocalDeliveredDate(tClndr, "MMM d"), carrierId));
			}
		}
		return sb.toString();
	}

	/**
	 * Joins the non-empty parts with " - ": leave L and carrier C give "L - C", while either part
	 * alone appears without the separator.
	 */
	private String formatTruckLeaveTime(String leave, String carrier) {
		StringBuffer sb = new StringBuffer();
		if (StringUtil.isNotEmpty(leave)) {
			sb.append(leave);
		}

		if (!StringUtil.isEmpty(carrier)) {
			if (sb.length() > 0) {
				sb.append(" - ");
			}
			sb.append(carrier);
		}

		return sb.toString();
	}
}
