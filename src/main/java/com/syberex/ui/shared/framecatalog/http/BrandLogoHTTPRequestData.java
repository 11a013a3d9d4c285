package com.syberex.ui.shared.framecatalog.http;

/**
 * <p>
 * Body of the brand logo description call:
 * <p>
 * {
 * "callerName":"",
 * "customerAccountNo":"40500",
 * "productCode":"1424-653305         API"
 * }
 */
public class BrandLogoHTTPRequestData extends HTTPRequestData {
    private String callerName;
    private String customerAccountNo;
    /**
     * The product number padded to 20 characters, then the brand ID padded to 3.
     */
    private String productCode;

    public BrandLogoHTTPRequestData(String callerName, String customerAccountNo, String productCode) {
        this.callerName = callerName;
        this.customerAccountNo = customerAccountNo;
        this.productCode = productCode;
    }
}
