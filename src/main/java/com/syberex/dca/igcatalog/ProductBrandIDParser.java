/*
 * Splits a combined product and brand ID after formatting it with
 * CatalogProductImage.CTR0416NoType.getFormattedPartNo. Parsing runs once in the constructor, and
 * the getters return the stored parts.
 */
package com.syberex.dca.igcatalog;

/**
 * This class splits the combined ProductID + BrandID into two separate fields.
 */
class ProductBrandIDParser {

    private String productID;
    private String brandID;
    private String productBrandID;

    public ProductBrandIDParser(String productBrandID) {
        this.productBrandID = productBrandID;
        parse();
    }

    private void parse() {
        String productBrandIDStr = CatalogProductImage.CTR0416NoType.getFormattedPartNo(this.productBrandID);
        int length = productBrandIDStr.length();

    	// A formatted length of 23 or 22 means the first 20 characters are the product ID and the
    	// remaining 3 or 2 are the brand ID. Any other length keeps the whole string as the
    	// product ID, with an empty brand ID.
    	if ( length == 23 ) {
    	    productID = productBrandIDStr.substring(0,20);
    	    brandID = productBrandIDStr.substring(20);;

    	} else if ( length == 22 ) {
    	    productID = productBrandIDStr.substring(0,20);
    	    brandID = productBrandIDStr.substring(20);

    	} else {
    	    productID = productBrandIDStr;
    	    brandID = "";
        }
    }

    public String getProductID() {
        return productID;
    }
    public String getBrandID() {
        return brandID;
    }

}
