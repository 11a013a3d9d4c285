/*
 * Dynamic shuttle product quotes display only the quote's local date, as formatted by the
 * inherited formatLocalDate.
 */
package com.syberex.ui.dial;

import java.util.Calendar;

class DynamicShuttleTruckLeaveFormatter extends ProductQuoteTruckLeaveFormatter {

    public DynamicShuttleTruckLeaveFormatter(AbstractProductQuote pq, Calendar asOnCal) {
        super(pq, asOnCal);
    }

    public void  buildDisplayStr() {
        displayStr = formatLocalDate();
    }
}
