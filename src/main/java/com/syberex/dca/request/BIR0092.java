/*
 * Declares the BIR0092 response as a 17-character date description, a 30-character description and
 * 11 characters of bonus points, plus a shared currency format.
 */
package com.syberex.dca.request;

import java.text.DecimalFormat;

public class BIR0092 extends Response {
    public static final String BONUS_POINTS = "BonusPoints";
    public static final String BONUS_DESCRIPTION = "BonusDescription";
    public static final String BONUS_DATE_DESCRIPTION = "BonusDateDescription";

    public static final DecimalFormat CURRENCY_FORMAT = new DecimalFormat("##,###,###.##");

    public BIR0092(String id, String data) {
        super(id, data);
        // Every construction raises the shared static format's minimum to two decimals, so 1234.5
        // prints as 1,234.50 rather than 1,234.5.
        CURRENCY_FORMAT.setMinimumFractionDigits(2);
    }

    protected void initFields() {
        ResFieldBuilder fb = new ResFieldBuilder();

        // order must match the sequence in the vdr!!!
        fb.append(BONUS_DATE_DESCRIPTION, 17);
        fb.append(BONUS_DESCRIPTION, 30);
        fb.append(BONUS_POINTS, 11);

        addFields(fb.getFields());
    }

}
