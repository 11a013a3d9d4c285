/*
 * Callback given an order's line numbers and the calendar they expired at.
 */
package com.syberex.dca.orders;

import java.util.ArrayList;
import java.util.Calendar;

public interface ExpiredOrderEventListener {

    public void handleExpiredLines(String orderNumber, ArrayList<String> lineNumbers, Calendar expiredAtCalendar);
}
