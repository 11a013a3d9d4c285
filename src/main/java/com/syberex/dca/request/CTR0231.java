/*
 * Declares the CTR0231 response as a 20-character product, a 3-character brand and a 64-character
 * description, and builds a product-brand key from the first two.
 */
package com.syberex.dca.request;

/**
 * CTR0231 Product Features & Applications Service
 */

public class CTR0231 extends Response {
    public static final String PRODUCT = "Product";
    public static final String BRAND = "Brand";
    public static final String ACONNEX_PRODUCT_DESC = "AConnexProductDescription";
    
    public CTR0231(String id, String data) {
        super(id, data);
    }

    protected void initFields() {
        ResFieldBuilder fb = new ResFieldBuilder();

        // order must match the sequence in the document!!!
        fb.append(PRODUCT, 20);
        fb.append(BRAND, 3);
        fb.append(ACONNEX_PRODUCT_DESC, 64);
        
        addFields(fb.getFields());
    }

    /**
     * Joins the trimmed product and brand with a hyphen, so a padded product "AB123" and brand
     * "XY" give "AB123-XY".
     */
    public String getProductKey() {
        String product = getTrimValue(PRODUCT);
        String brand = getTrimValue(BRAND);

        StringBuffer str = new StringBuffer();
        str.append(product).append("-").append(brand);
        return str.toString();
    }
}
