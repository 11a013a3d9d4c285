/*
 * Truck-leave formatter whose buildDisplayStr sets displayStr to the localized text for
 * CALL_SALES_KEY, without using the quote or calendar.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;

import java.util.Calendar;

class CallSalesPQTruckLeaveFormatter extends ProductQuoteTruckLeaveFormatter {

	public static final String CALL_SALES_KEY = "Panel.PanelPnAOrder.CallSales";

	public CallSalesPQTruckLeaveFormatter(AbstractProductQuote pq, Calendar cal) {
		super(pq, cal);
	}

	public void buildDisplayStr() {
		displayStr = UIMessages.getString(CALL_SALES_KEY);
	}

}
