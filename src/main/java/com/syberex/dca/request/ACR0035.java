/*
 * Describes one fixed-width return record of RMA, product, invoice and pickup fields by
 * registering names and widths with the Response base class. It also hands the base class a
 * MM/dd/yyyy date formatter by overriding getDateFormatter.
 */
package com.syberex.dca.request;

import java.text.SimpleDateFormat;

public class ACR0035 extends Response {
    public static final String REVERSE_FREIGHT_CREDIT   = "ReverseFreightCredit";
    public static final String RMA                   = "RMA";
    public static final String RMA_LINE              = "RMALine";
    public static final String RETURN_REASON         = "ReturnReason";
    public static final String RETURN_REASON_TEXT    = "ReturnReasonText";
    public static final String RMASTATUS             = "RMAStatus";
    public static final String PRODUCT               = "Product";
    public static final String BRAND                 = "Brand";
    public static final String PRODUCT_DESCRIPTION   = "ProductDescription";
    public static final String QUANTITY              = "Quantity";
    public static final String UNIT_VALUE            = "UnitValue";
    public static final String IMAGE_AVAILABLE       = "ImageAvailable";
    public static final String WEIGHT                = "Weight";
    public static final String APPLICATION_DESCRIPTION = "ApplicationDescription";
    public static final String INVOICE               = "Invoice";
    public static final String INVOICE_DATE          = "InvoiceDate";
    public static final String COMMENT               = "Comment";
    public static final String PROOF_OF_DELIVERY_AVAILABLE   = "ProofOfDeliveryAvailable";
    public static final String PICKUP_SCHEDULABLE   = "PickupSchedulable";   
    
    /**
     * One formatter per response object. SimpleDateFormat keeps mutable state, so an instance
     * shouldn't be shared across threads. Like the parser it works in the server time zone, so the
     * invoice day prints as the day parsed.
     */
    private SimpleDateFormat invoiceDateFormatter = createDateParser("MM/dd/yyyy");
    
    public ACR0035(String id, String data) {
        super(id, data);
    }
    
    @Override
    protected void initFields() {
        // The widths add up to 234 characters. REVERSE_FREIGHT_CREDIT is declared first among the
        // constants but appended last, so it is last in the list given to addFields.
        ResFieldBuilder builder = new ResFieldBuilder();
        builder.append(RMA, 8);                               //  8
        builder.append(RMA_LINE, 5);                          //  5
        builder.append(RETURN_REASON, 3);                     //  3
        // This is a single character here, unlike the 512-character field behind the constant of
        // the same Java name in ACR0036.
        builder.append(RETURN_REASON_TEXT, 1);                //  1
        builder.append(RMASTATUS, 30);                        // 30
        builder.append(PRODUCT, 20);                          // 20
        builder.append(BRAND, 3);                             //  3
        builder.append(PRODUCT_DESCRIPTION, 35);              // 35
        builder.append(QUANTITY, 6);                          //  6
        builder.append(UNIT_VALUE, 8);                        //  8
        builder.append(IMAGE_AVAILABLE, 1);                   //  1
        builder.append(WEIGHT, 8);                            //  8
        builder.append(APPLICATION_DESCRIPTION, 60);          // 60
        builder.append(INVOICE, 8);                           //  8
        builder.append(INVOICE_DATE, 8);                      //  8
        builder.append(COMMENT, 20);                          // 20
        builder.append(PROOF_OF_DELIVERY_AVAILABLE, 1);       //  1
        builder.append(PICKUP_SCHEDULABLE, 1);                //  1
        builder.append(REVERSE_FREIGHT_CREDIT, 8);            //  8
        
        addFields(builder.getFields());
    }
    
    /**
     * Returns the same instance on every call on this object. Java assigns invoiceDateFormatter
     * only after super(id, data) returns, so this returns null if reached from within the Response
     * constructor.
     */
    @Override
    protected SimpleDateFormat getDateFormatter() {
        return invoiceDateFormatter;
    }

}
