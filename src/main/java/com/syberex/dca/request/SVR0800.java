/*
 * Describes a tracking response that carries order number, line number, ordered quantity and
 * shipped quantity as fixed-width fields of 8, 5, 6 and 6 characters.
 */
package com.syberex.dca.request;

/**
 * Responds for tracking request.
 *
 */

public class SVR0800 extends Response {

    private static final String SHIPPED_QTY = "ShippedQty";
    private static final String ORDERED_QTY = "OrderedQty";
    private static final String LINE = "Line";
    private static final String ORDER = "Order";
    private static final String DATE_PARSER_FORMAT = "yyyyMMddHHmmss";

    /**
     * @param requestID String
     * @param data String
     */
    public SVR0800(String requestID, String data) {
        super(requestID, data);
        // Assigned after super returns, so this yyyyMMddHHmmss parser replaces any dateParser set
        // while Response was being constructed.
        this.dateParser = this.createDateParser(DATE_PARSER_FORMAT);
    }

    @Override
    protected void initFields() {
        ResFieldBuilder fieldBuilder = new ResFieldBuilder();
        fieldBuilder.append(ORDER, 8);        // order no
        fieldBuilder.append(LINE, 5);    // line no
        fieldBuilder.append(ORDERED_QTY, 6); // Order qty
        fieldBuilder.append(SHIPPED_QTY, 6);   // Ship qty
        addFields(fieldBuilder.getFields());
    }
}
