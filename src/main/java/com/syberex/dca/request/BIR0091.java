/*
 * Declares the fixed field order of the BIR0091 response: bronze, silver and gold goals and sales
 * points at 11 characters each, then 3 characters of days left in the year, 47 characters in all.
 */
package com.syberex.dca.request;

public class BIR0091 extends Response {
    public static final String SALES_DAYS_LEFT_IN_YEAR = "SalesDaysLeftinYear";
    public static final String SALES_POINTS = "SalesPoints";
    public static final String GOLD_GOAL = "GoldGoal";
    public static final String SILVER_GOAL = "SilverGoal";
    public static final String BRONZE_GOAL = "BronzeGoal";

    public BIR0091(String id, String data) {
        super(id, data);
    }

    protected void initFields() {
        ResFieldBuilder fb = new ResFieldBuilder();

        // order must match the sequence in the vdr!!!
        fb.append(BRONZE_GOAL, 11);
        fb.append(SILVER_GOAL, 11);
        fb.append(GOLD_GOAL, 11);
        fb.append(SALES_POINTS, 11);
        fb.append(SALES_DAYS_LEFT_IN_YEAR, 3);

        addFields(fb.getFields());
    }

}
