package com.syberex.dca.request;

/**
 * Title: SOR0041.java
 * Description: represents an SOR0041 response
 *
 */

public class SOR0041 extends Response {

    public static final String SUPPRESS_SERVICE = "SuppressService";//whether the service should display on the screen.
    public static final String ESTIMATED_FREIGHT_COMPLETE = "EstimatedFreightComplete";//estimated freight charge - all lines
    public static final String ESTIMATED_FREIGHT_SELECTED = "EstimatedFreightSelected";//estimated freight charge for this shipping service;
    public static final String SHIPPING_SERVICE_DESCRIPTION = "ShippingServiceDescription";//description of shipping service
    public static final String SHIPPING_SERVICE = "ShippingService";//shipping service code

    /**
     * @param requestID String
     * @param data String
     */
    public SOR0041(String requestID, String data) {
        super(requestID, data);
    }

    @Override
    protected void initFields() {
        ResFieldBuilder fieldBuilder = new ResFieldBuilder();

        // The append order is the response layout, 57 characters in all: 10 + 30 + 8 + 8 + 1.
        fieldBuilder.append(SHIPPING_SERVICE, 10);
        fieldBuilder.append(SHIPPING_SERVICE_DESCRIPTION, 30);
        fieldBuilder.append(ESTIMATED_FREIGHT_SELECTED, 8);
        fieldBuilder.append(ESTIMATED_FREIGHT_COMPLETE, 8);
        // SUPPRESS_SERVICE is a single-character flag in the last position.
        fieldBuilder.append(SUPPRESS_SERVICE, 1);

        addFields(fieldBuilder.getFields());
    }


}
