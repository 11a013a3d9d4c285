/*
 * Declares the CTR0221 response as six fields: a 10-character number type, 20-character reference
 * and WP product numbers, 5-character make and category, and a 35-character description, 95
 * characters in all.
 */
package com.syberex.dca.request;

/**
 * CTR0221 Product Cross Reference Services service
 */

public class CTR0221 extends Response {
    public static final String OE_DESCRIPTION = "OEDescription";
    public static final String CATEGORY = "Category";
    public static final String MAKE = "Make";
    public static final String WP_PRODUCT_NUMBER = "WPProductNumber";
    public static final String REF_PRODUCT_NUMBER = "RefProductNumber";
    public static final String PRODUCT_NUMBER_TYPE = "ProductNumberType";
    public static final String TYPE_OTHER_STR = "Other"; // 5
    public static final String TYPE_OE_REF_STR = "OE Ref"; // 6
     
    public CTR0221(String id, String data) {
        super(id, data);
    }

    protected void initFields() {
        ResFieldBuilder fb = new ResFieldBuilder();

        // order must match the sequence in the document!!!
        fb.append(PRODUCT_NUMBER_TYPE, 10);
        fb.append(REF_PRODUCT_NUMBER, 20);
        fb.append(WP_PRODUCT_NUMBER, 20);
        fb.append(MAKE, 5);
        fb.append(CATEGORY, 5);
        fb.append(OE_DESCRIPTION, 35);
        
        addFields(fb.getFields());
    }

}
