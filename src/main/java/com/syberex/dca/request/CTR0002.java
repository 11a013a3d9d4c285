/*
 * Declares the CTR0002 response layout as nine fields, from a 5-character make through a
 * 24-character model description to a 5-character year range, 74 characters in all.
 */
package com.syberex.dca.request;

/**
 * CTR0002 for Model list.
 */
public class CTR0002 extends Response {
    private static final String YEAR_RANGE = "Year Range";
    private static final String TRANSMISSION = "Transmission";
    private static final String CHASSIS = "Chassis";
    private static final String ENGINE = "Engine";
    private static final String MODEL_DESCRIPTION = "Model Description";
    private static final String MODEL_SEQUENCE = "Model Sequence";
    private static final String MODEL_SUFFIX = "Model Suffix";
    private static final String MODEL = "Model";
    private static final String MAKE = "Make";

    public CTR0002(String id, String data) {
        super(id, data);
    }

    protected void initFields() {
        ResFieldBuilder fb = new ResFieldBuilder();

        // These keys contain spaces, for example "Model Suffix", and are private, so only this
        // class can look fields up by them.
        fb.append(MAKE, 5);
        fb.append(MODEL, 4);
        fb.append(MODEL_SUFFIX, 10);
        fb.append(MODEL_SEQUENCE, 5);
        fb.append(MODEL_DESCRIPTION, 24);
        fb.append(ENGINE, 7);
        fb.append(CHASSIS, 7);
        fb.append(TRANSMISSION, 7);
        fb.append(YEAR_RANGE, 5);

        addFields(fb.getFields());
    }


}
