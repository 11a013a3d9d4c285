/*
 * Describes one fixed-width invoice line record, with quantity shipped and quantity eligible for
 * return, by registering names and widths with the Response base class. It also supplies its own
 * MM/dd/yyyy formatter through getDateFormatter.
 */
package com.syberex.dca.request;

import java.text.SimpleDateFormat;

public class ACR0210 extends Response {
    public static final String   INVOICE                       = "Invoice";
    public static final String   INVOICE_LINE                  = "InvoiceLine";
    public static final String   INVOICE_DATE                  = "InvoiceDate";
    public static final String   PRODUCT                       = "Product";
    public static final String   BRAND                         = "Brand";
    public static final String   IMAGE_AVAILABLE               = "ImageAvailable";
    public static final String   DESCRIPTION                   = "Description";
    public static final String   QUANTITY_SHIPPED              = "QuantityShipped";
    public static final String   QUANTITY_ELIGIBLE_FOR_RETURN  = "QuantityEligibleForReturn";
    public static final String   UNIT_VALUE                    = "UnitValue";
    public static final String   APPLICATION_DESCRIPTION       = "ApplicationDescription";
    public static final String   WEIGHT                        = "Weight";
    public static final String   COMMENT                       = "Comment";
    /**
     * These two keys contain a hyphen or spaces, unlike the camel-case keys around them and unlike
     * the "ReverseFreightCredit" key in ACR0035, so a lookup must use the exact string.
     */
    public static final String   PRE_RETURN_WARNING            = "Pre-ReturnWarning";
    public static final String   REVERSE_FREIGHT_CREDIT        = "Reverse Freight Credit";


    /**
     * One formatter per response object, because SimpleDateFormat keeps mutable state. Like the
     * parser it works in the server time zone, so the invoice day prints as the day parsed.
     */
    private SimpleDateFormat invoiceDateFormatter = createDateParser("MM/dd/yyyy");

    public ACR0210(String id, String data) {
        super(id, data);
    }

    @Override
    protected void initFields() {
        // The widths add up to 197 characters. The product, quantity, value, weight and comment
        // fields match the widths used in ACR0035, but the record starts from the invoice and its
        // line instead of an RMA.
        ResFieldBuilder builder = new ResFieldBuilder();
        builder.append(INVOICE, 8);                   //  8
        builder.append(INVOICE_LINE, 5);              //  5
        builder.append(INVOICE_DATE, 8);              //  8
        builder.append(PRODUCT, 20);                  // 20
        builder.append(BRAND, 3);                     //  3
        builder.append(IMAGE_AVAILABLE, 1);           //  1
        builder.append(DESCRIPTION, 35);              // 35
        builder.append(QUANTITY_SHIPPED, 6);          //  6
        builder.append(QUANTITY_ELIGIBLE_FOR_RETURN, 6);// 6
        builder.append(UNIT_VALUE, 8);                //  8
        builder.append(APPLICATION_DESCRIPTION, 60);  // 60
        builder.append(WEIGHT, 8);                    //  8
        builder.append(COMMENT, 20);                  // 20
        builder.append(PRE_RETURN_WARNING, 1);        //  1
        builder.append(REVERSE_FREIGHT_CREDIT, 8);    //  8
        addFields(builder.getFields());

    }

    /**
     * Returns the per-instance formatter, which is assigned only after super(id, data) returns,
     * the same ordering as in ACR0035.
     */
    @Override
    protected SimpleDateFormat getDateFormatter() {
        return invoiceDateFormatter;
    }

}
