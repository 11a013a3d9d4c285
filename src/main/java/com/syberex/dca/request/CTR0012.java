/*
 * Declares the CTR0012 response as a 3-character brand, a 30-character brand description, two
 * 1-character fields (show description and MAPP level) and a 30-character country description, 65
 * characters in all.
 */
package com.syberex.dca.request;

public class CTR0012 extends Response {
    private static final String COUNTRY_DESC = "CountryDesc";
    private static final String MAPP_LEVEL = "MAPPLevel";
    private static final String SHOW_DESC = "ShowDesc";
    private static final String BRAND_DESC = "BrandDesc";
    private static final String BRAND = "Brand";

    public CTR0012(String id, String data) {
        super(id, data);
    }

    protected void initFields() {
        ResFieldBuilder fb = new ResFieldBuilder();

        // order must match the sequence in the vdr!!!
        fb.append(BRAND, 3);
        fb.append(BRAND_DESC, 30);
        fb.append(SHOW_DESC, 1);
        fb.append(MAPP_LEVEL, 1);
        fb.append(COUNTRY_DESC, 30);

        addFields(fb.getFields());
    }

}
