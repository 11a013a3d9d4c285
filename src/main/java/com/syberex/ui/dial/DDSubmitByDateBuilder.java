/*
 * Chooses the submit-by text for an order line that is reserved but not yet submitted.
 * Dynamic-cutoff lines show either an anytime message or the formatted submit-by date, and other
 * lines fall back to the inherited wording. Submitted lines show the order status description
 * instead of a date.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;

class DDSubmitByDateBuilder extends OrderSubmitByDateFormatter {

	public DDSubmitByDateBuilder(OrderLine aOrderLine) {
		super(aOrderLine);
	}

	@Override
	protected String getReservedNotSubmittedDateDescription() {
		if (orderLine.isDynamicCutoff() && orderLine.isAnytimeSubmitBy()) {
			return renderAnytime();
		} else if (orderLine.isDynamicCutoff()) {
			return renderDynamicLineWithActualSubmitByTime();
		} else {
			return getDynamicNonSLADateDescription();
		}
	}

	private String renderDynamicLineWithActualSubmitByTime() {
		String dateStr = "";
		Integer submitByDayOffset = orderLine.getSubmitByDayOffset();
		// A missing day offset counts as zero days out, so the submit-by calendar's own date is
		// formatted.
		int daysOut = submitByDayOffset != null ? submitByDayOffset : 0;
		dateStr = SubmitDeliveryDateTimeUtil.getFormattedLocalDate(orderLine.getSubmitByCal(), daysOut);
		return dateStr;
	}

	private String getDynamicNonSLADateDescription() {
		return super.getReservedNotSubmittedDateDescription();
	}

	private String renderAnytime() {
		return UIMessages.getString("Dynamic.Delivery.Service.Submitby.Anytime");
	}

	@Override
	protected String getSubmittedDateDescription() {
		return getOrderStatusDescription();
	}

}
