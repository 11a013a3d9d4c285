/*
 * Replaces the parent's display text with "Arrive " followed by the parent's formatted local date.
 */
package com.syberex.ui.dial;

import java.util.Calendar;

class SpecialOrderPQTruckLeaveFormatter extends ProductQuoteTruckLeaveFormatter {

	public SpecialOrderPQTruckLeaveFormatter(AbstractProductQuote pq, Calendar lastSyncCal) {
		super(pq, lastSyncCal);
	}

	@Override
	public void buildDisplayStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("Arrive ").append(formatLocalDate());
		displayStr = sb.toString();
	}
}
