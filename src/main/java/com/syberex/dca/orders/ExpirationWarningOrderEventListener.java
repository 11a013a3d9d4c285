/*
 * Callback given an order's line numbers and their expiry calendar.
 */
package com.syberex.dca.orders;

import java.util.ArrayList;
import java.util.Calendar;

public interface ExpirationWarningOrderEventListener {

    public void handleExpirationWarningLines(String orderNumber, ArrayList<String> lineNumbers, Calendar expireAfterCalendar);
}
