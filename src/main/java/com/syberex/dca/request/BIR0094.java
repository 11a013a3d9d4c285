/*
 * Declares the BIR0094 response as two 11-character fields, sales points followed by sales points
 * per chance, 22 characters in total.
 */
package com.syberex.dca.request;

public class BIR0094 extends Response {
    public static final String SALES_POINTS = "SalesPoints";
    public static final String SALES_POINTS_PER_CHANCE = "SalesPointsPerChance";

    public BIR0094(String id, String data) {
        super(id, data);
    }

    protected void initFields() {
        ResFieldBuilder fb = new ResFieldBuilder();

        // order must match the sequence in the vdr!!!
        fb.append(SALES_POINTS, 11);
        fb.append(SALES_POINTS_PER_CHANCE, 11);

        addFields(fb.getFields());
    }

}
