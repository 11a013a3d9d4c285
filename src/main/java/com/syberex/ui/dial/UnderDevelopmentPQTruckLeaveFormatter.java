package com.syberex.ui.dial;

import java.util.Calendar;

/**
 * The formatter for product quotes that's under development. Instead of a truck leave date
 * it displays the product quote's unavailability message.
 */
class UnderDevelopmentPQTruckLeaveFormatter extends ProductQuoteTruckLeaveFormatter {

    public UnderDevelopmentPQTruckLeaveFormatter(AbstractProductQuote pq, Calendar jdeServerTime) {
        super(pq, jdeServerTime);
    }

    /**
     * The server time is ignored; this always shows the product quote's unavailability message.
     */
    public void buildDisplayStr() {
        displayStr = pq.getUnavailabilityMessage();
    }
}
