/*
 * Declares the BIR0093 monthly response: start and end dates of 8 characters each, a 10-character
 * month name, two 3-character day counts and two 11-character goal and points values, 54
 * characters in all, plus a shared month/day date format.
 */
package com.syberex.dca.request;

import java.text.SimpleDateFormat;

public class BIR0093 extends Response {
    public static final String CURRENT_MONTH_SALES_POINTS = "CurrentMonthSalesPoints";
    public static final String CURRENT_MONTH_GOAL = "CurrentMonthGoal";
    public static final String SALES_DAYS_LEFT_IN_MONTH = "SalesDaysLeftInMonth";
    public static final String SALES_DAYS_IN_MONTH = "SalesDaysInMonth";
    public static final String CURRENT_MONTH_NAME = "CurrentMonthName";
    public static final String CURRENT_MONTH_END_DATE = "CurrentMonthEndDate";
    public static final String CURRENT_MONTH_START_DATE = "CurrentMonthStartDate";

    public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("MM/dd");

    public BIR0093(String id, String data) {
        super(id, data);
    }

    protected void initFields() {
		ResFieldBuilder fb = new ResFieldBuilder();

        // order must match the sequence in the vdr!!!
        fb.append(CURRENT_MONTH_START_DATE, 8);
        fb.append(CURRENT_MONTH_END_DATE, 8);
        fb.append(CURRENT_MONTH_NAME, 10);
        fb.append(SALES_DAYS_IN_MONTH, 3);
        fb.append(SALES_DAYS_LEFT_IN_MONTH, 3);
        fb.append(CURRENT_MONTH_GOAL, 11);
        fb.append(CURRENT_MONTH_SALES_POINTS, 11);

        addFields(fb.getFields());
	}

    /**
     * Returns the one static MM/dd formatter shared by every instance, which prints a two-digit
     * month, a slash and a two-digit day.
     */
    protected SimpleDateFormat getDateFormatter() {
		return DATE_FORMATTER;
	}

}
