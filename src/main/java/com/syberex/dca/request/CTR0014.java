/*
 * Declares the CTR0014 response as a 35-character product description, a 3-character count of
 * applications and a 5-character category, 43 characters in all, with public keys so callers can
 * read each field.
 */
package com.syberex.dca.request;

public class CTR0014 extends Response {

    public static final String PRODUCT_DESCRIPTION = "ProductDescription";
    public static final String NUMBER_OF_APPLICATIONS = "NumberOfApplications";
    public static final String CATEGORY = "Category";



    public CTR0014(String id, String data) {
        super(id, data);
    }

    protected void initFields() {
        ResFieldBuilder fb = new ResFieldBuilder();

        // order must match the sequence in the document!!!
        fb.append(PRODUCT_DESCRIPTION, 35);
        fb.append(NUMBER_OF_APPLICATIONS, 3);
        fb.append(CATEGORY, 5);

        addFields(fb.getFields());
    }

}
