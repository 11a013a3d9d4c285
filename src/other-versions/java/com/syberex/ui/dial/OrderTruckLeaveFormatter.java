/*
 * Chooses one of several formatters that turn an order line and a calendar into the truck-leave or
 * delivery text for that line. Builder.build tests the line against a fixed sequence of
 * conditions, creates the subclass for the first one that holds, runs its buildDisplayStr once and
 * returns it, so callers read the result through getDisplayStr. The base class holds the order
 * line, the calendar and the built string as protected state for its subclasses. It also offers
 * helpers for the carrier name, local date formatting and joining date, route status and extra
 * text.
 */
package com.syberex.ui.dial;

import com.syberex.dca.DeliveryService;
import com.syberex.dca.request.RouteStatus;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.Transport;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.util.Calendar;

abstract class OrderTruckLeaveFormatter {

	protected OrderLine orderLine;
	/**
	 * Stays null until buildDisplayStr assigns it; formatters returned by Builder.build have
	 * already had buildDisplayStr run.
	 */
	protected String displayStr;
	protected Calendar calendarToFormat;
	
	public OrderTruckLeaveFormatter(OrderLine orderLine,
			Calendar calendarToFormat) {
		super();
		this.orderLine = orderLine;
		this.calendarToFormat = calendarToFormat;
	}

	public abstract void buildDisplayStr();

	public String getDisplayStr() {
		return displayStr;
	}
	
	protected String getCarrierName() {
		// A blank carrier gives an empty name without a BrandManager lookup; otherwise the name
		// comes from the delivery-carrier lookup.
		String carrierID = StringUtil.safeTrim(this.orderLine.getCarrier());
		String retval = "";
		if (StringUtil.isNotEmpty(carrierID)) {
			retval = BrandManager.getInstance().getDeliveryCarrierName(carrierID);
		}
		return retval;
	}
	
	protected String getFormattedLocalDeliveredDate(Calendar calendarToFormat, String sptrFormat) {
		String retval = "Not Available";
		// A time of exactly 00:00 counts as no time known, so the result stays "Not Available";
		// 14:30 or 00:15 is formatted, and seconds are ignored.
		if((calendarToFormat.get(Calendar.HOUR_OF_DAY) != 0) || (calendarToFormat.get(Calendar.MINUTE) != 0)){

			// The time is shown in the customer's default ship-to time zone rather than the
			// calendar's own zone.
			String tz = CustomerProfile.getInstance().getCustInfo().getDefaultShipToTimeZone();
			java.util.Date date = calendarToFormat.getTime();
			String datetime2Show = CalendarUtil.toLocalDate(tz, date, sptrFormat);

			retval = CalendarUtil.adjustAmPmMarker(datetime2Show);
		}
		return retval;
	}
	
	protected static boolean isUpToETARouteStatus(RouteStatus routeStatus) {
		// A missing route status counts as up to ETA, so a line with no status is treated as still
		// before ETA.
		return (routeStatus == null || routeStatus.isUpToETAStatus());
	}

	/***
	 * Joins the guaranteed date, the route status and the extra text with " - ".
	 * The date and route status are only shown if the route status is available.
	 * @param guaranteedDate
	 * @param routeStatus textual route status
	 * @param mdStr extra text appended at the end
	 */
	protected String formatTruckLeaveArriveTime(String guaranteedDate, String routeStatus, String mdStr ) {
		StringBuffer buffer = new StringBuffer();
		// Example: ("Mon 3PM", "Loaded", "Call") gives "Mon 3PM - Loaded - Call"; a status of "not
		// available" in any case gives just "Call"; all empty gives "".
		if (StringUtil.isNotEmpty(routeStatus) && !"Not Available".equalsIgnoreCase(routeStatus)) {
			buffer.append(guaranteedDate);
			buffer.append(" - ");
			buffer.append(routeStatus);
		}
		if (!StringUtil.isEmpty(mdStr)) {
			// The separator is written only after a date and status, so extra text alone has no
			// leading " - ".
			if (buffer.length() > 0) {
				buffer.append(" - ");
			}
			buffer.append(mdStr);
		}
		return buffer.toString();
	}
	
	public static class Builder {

		protected OrderLine orderLine;
		protected Calendar calendarToFormat;
		
		public Builder(OrderLine orderLine,
				Calendar calendarToFormat) {
			super();
			this.orderLine = orderLine;
			this.calendarToFormat = calendarToFormat;
		}

		/**
		 * The first matching branch wins, so order matters: a shipped line that also passes
		 * isSubmittedOrderPassCurrentDay gets the shipped formatter before the ETA check is tried.
		 */
		public OrderTruckLeaveFormatter build() {
			OrderTruckLeaveFormatter formatter = null;
			
			// The oversized check applies only while the line is unshipped, and it is tested
			// before the dynamic-delivery checks.
			if (!this.orderLine.isShipped() && isLocalOversizedItemWithTruckLeaveInDeliveryField()) {
				formatter = new LocalOversizedItemWithTruckLeaveInDeliveryFormatter(this.orderLine, this.calendarToFormat);
			} else if (isDDNonShuttleBeforeETAStatus(this.orderLine)) {
				formatter = new SLATruckLeaveFormatter(this.orderLine, this.calendarToFormat);
			} else if (this.orderLine.isWillCallLine()) {
				formatter = new WillCallTruckLeaveFormatter(this.orderLine);
			} else  if (Transport.TransportType.SPECIAL.equals(this.orderLine.getTransportType())) {
				formatter = new SupplierDropShipTruckLeaveFormatter(this.orderLine, this.calendarToFormat);
			} else  if (Transport.TransportType.XCRSHUTTLE.equals(this.orderLine.getTransportType())) {
				formatter = new LocalDeliveryTruckLeaveFormatter(this.orderLine, this.calendarToFormat);
			} else if (this.orderLine.isNoneLocalDeliveryLine()) {
				formatter = new NonLocalDeliveryTruckLeaveFormatter(this.orderLine, this.calendarToFormat);
			} else if(orderLine.isSubmittedOrderPassCurrentDay()) {
				formatter = new ShippedOrderTruckLeaveFormatter(this.orderLine);
			} else if (isDynamicDeliveryShipped(this.orderLine)) {
				formatter = new EstimatedArrivalTruckLeaveFormatter(this.orderLine);
			} else if (this.orderLine.isShippedOrder() ) {
				formatter = new ShippedOrderTruckLeaveFormatter(this.orderLine);
			} else if(this.orderLine.isEmptyCutoff()) {
				formatter = new EmptyCutoffTruckLeaveFormatter(this.orderLine);
			} else {
				formatter = new LocalDeliveryTruckLeaveFormatter(this.orderLine, calendarToFormat);
			}
			
			// Building here means every returned formatter already holds its display string.
			formatter.buildDisplayStr();
			return formatter;
		}

		// Dynamic Delivery non shuttle and status before ETA
		private boolean isDDNonShuttleBeforeETAStatus(OrderLine orderLine) {
			boolean result = false;
			RouteStatus routeStatus = orderLine.getRouteStatus();
			boolean isUpToETARouteStatus = isUpToETARouteStatus(routeStatus);
			// True only for dynamic-cutoff lines whose status is null or up to ETA.
			if (orderLine.isDynamicCutoff() && isUpToETARouteStatus) {
				result = true;
			}
			return result;
		}

		/**
		 * Shipped dynamic deliveries show the ETA
		 */
		private boolean isDynamicDeliveryShipped(OrderLine orderLine) {
			boolean result = false;
			
			// A dynamic-cutoff line reaching this test has a non-null status past ETA, because the
			// earlier branch took all the others.
			if (orderLine.isDynamicCutoff() && orderLine.isShippedOrder() && orderLine.hasDisplayableRouteStatus()) {
				result = true;
			}
			
			return result;
		}

		/**
		 * Declares if item is local oversized but has Truck Leave Date and Time in the delivery field.
		 * 
		 * @return true item is local oversized but has Truck Leave in the delivery field; false otherwise
		 */
		private boolean isLocalOversizedItemWithTruckLeaveInDeliveryField() {
			boolean result = false;
			boolean conditionA = CustomerProfile.getInstance().isDynamicDeliveryCustomer();
			String carrierID = getCarrierID();
			// Only the customer flag and the carrier ID are checked here; nothing else on the line
			// is checked.
			if (conditionA && DeliveryService.W_P.isMatchCarrier(carrierID)) {
				result = true;
			} 
			return result;
		}

		private String getCarrierID() {
			String retval = "";
			// Reads getCarrierID, unlike getCarrierName, which reads getCarrier; blank IDs become
			// "".
			String carrierID = StringUtil.safeTrim(this.orderLine.getCarrierID());
			if (StringUtil.isNotEmpty(carrierID)) {
				retval = carrierID;
			}
			return retval;
		}

	}


}
