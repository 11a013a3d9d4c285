/*
 * Declares the CTR0120 response as a single 75-character additional product description field.
 */
package com.syberex.dca.request;

/**
 * CTR0120  ---  OE Listing Service
 */

public class CTR0120 extends Response {
    public static final String PRODUCT_ADD_DESC = "ProductAdditionalDescription";

    public CTR0120(String id, String data) {
        super(id, data);
    }

    protected void initFields() {
        ResFieldBuilder fb = new ResFieldBuilder();
        fb.append(PRODUCT_ADD_DESC, 75);
        addFields(fb.getFields());
    }
}
