/*
 * Describes one fixed-width response record. The constants name each field, and initFields lays
 * the fields out by appending each name with its width to a ResFieldBuilder, then hands the fields
 * to the Response base through addFields. Offsets are not stored anywhere: each one follows from
 * the widths appended before it. So the constants and the append sequence together decide how the
 * record's characters are split.
 */
package com.syberex.dca.request;

/**
 * Fixed-width record layout. Widths sum to 548 characters.
 */
public class ACR0010 extends Response {

    /**
     * Each constant is the exact key its field is registered under, so reads must use the same
     * string, including its case.
     */
    public static final String INVOICE              = "Invoice";
    public static final String INVOICE_TYPE         = "InvoiceType";
    public static final String INVOICE_DATE         = "InvoiceDate";
    public static final String INVOICE_NAME         = "InvoiceName";
    public static final String INVOICE_ADDRESS_LINE_1 = "InvoiceAddressLine1";
    public static final String INVOICE_ADDRESS_LINE_2 = "InvoiceAddressLine2";
    public static final String INVOICE_CITY         = "InvoiceCity";
    public static final String INVOICE_STATE        = "InvoiceState";
    public static final String INVOICE_POSTAL_CODE  = "InvoicePostalCode";
    
    public static final String SHIPTO_NAME          = "ShiptoName";
    public static final String SHIPTO_ADDRESS_LINE_1= "ShiptoAddressLine1";
    public static final String SHIPTO_ADDRESS_LINE_2= "ShiptoAddressLine2";
    public static final String SHIPTO_CITY          = "ShiptoCity";
    public static final String SHIPTO_STATE         = "ShiptoState";
    public static final String SHIPTO_POSTAL_CODE   = "ShiptoPostalCode";
    
    public static final String COMMENT              = "Comment";
    public static final String ORDER                = "Order";
    public static final String ORDER_DATE           = "OrderDate";
    public static final String PAYMENT_TERMS        = "PaymentTerms";
    public static final String FREIGHT_TERMS        = "FreightTerms";
    public static final String MANNER_OF_TRANSPORT  = "MannerofTransport";
    public static final String SALESPERSON_NAME     = "SalespersonName";
    public static final String TIME_ORDERED         = "TimeOrdered";
    public static final String TIME_PACKED          = "TimePacked";
    public static final String PRODUCT_TOTAL        = "ProductTotal";
    public static final String CORE_TOTAL           = "CoreTotal";
    public static final String SALES_TAX            = "SalesTax";
    public static final String FREIGHT              = "Freight";
    public static final String COD_FEE              = "CODFee";
    public static final String PACKAGE_COUNT        = "PackageCount";
    public static final String WEIGHT_TOTAL         = "WeightTotal";
    public static final String WAREHOUSE            = "Warehouse";
    public static final String APPLICATION_DESCRIPTION = "ApplicationDescription";
    public static final String PROOF_OF_DELIVERY_AVAILABLE = "ProofofDeliveryAvailable";
    public static final String CREDIT_CARD_AUTHORIZATION_NO = "CreditCardAuthorizationNo";
    public static final String ORDER_TYPE = "OrderType";
    public static final String CONFIRMATION_STATUS = "ConfirmationStatus";
    
    
    /**
     * The id and raw record data go to Response unchanged; this class adds only the layout.
     */
    public ACR0010(String id, String data) {
        super(id, data);
    }

    @Override
    protected void initFields() {
        // Append order sets field order. Resizing or moving one field shifts every field after it.
        ResFieldBuilder builder = new ResFieldBuilder();
        // Invoice block: 8+1+8+30+30+30+16+2+10 = 135 characters. Ship-to starts right after it.
        builder.append(INVOICE, 8);
        builder.append(INVOICE_TYPE, 1);
        builder.append(INVOICE_DATE, 8);
        builder.append(INVOICE_NAME, 30);
        builder.append(INVOICE_ADDRESS_LINE_1, 30);
        builder.append(INVOICE_ADDRESS_LINE_2, 30);
        builder.append(INVOICE_CITY, 16);
        builder.append(INVOICE_STATE, 2);
        builder.append(INVOICE_POSTAL_CODE, 10);
        // Ship-to block: 30+30+30+16+2+10 = 118, so it ends at 253.
        builder.append(SHIPTO_NAME, 30);
        builder.append(SHIPTO_ADDRESS_LINE_1, 30);
        builder.append(SHIPTO_ADDRESS_LINE_2, 30);
        builder.append(SHIPTO_CITY, 16);
        builder.append(SHIPTO_STATE, 2);
        builder.append(SHIPTO_POSTAL_CODE, 10);
        builder.append(COMMENT, 20);
        // Order and totals run from Order (offset 273) through WeightTotal, ending at 471.
        builder.append(ORDER, 8);
        builder.append(ORDER_DATE, 8);
        // PaymentTerms, FreightTerms, MannerofTransport and SalespersonName are 30 characters each
        // and fill offsets 289 to 408, after Order at 273 and OrderDate at 281.
        builder.append(PAYMENT_TERMS, 30);
        builder.append(FREIGHT_TERMS, 30);
        builder.append(MANNER_OF_TRANSPORT, 30);
        builder.append(SALESPERSON_NAME, 30);
        // The times are 4 characters each: TimeOrdered at offsets 409 to 412 and TimePacked at 413
        // to 416.
        builder.append(TIME_ORDERED, 4);
        builder.append(TIME_PACKED, 4);
        builder.append(PRODUCT_TOTAL, 8);
        builder.append(CORE_TOTAL, 8);
        builder.append(SALES_TAX, 8);
        builder.append(FREIGHT, 8);
        builder.append(COD_FEE, 8);
        // PackageCount is 6 wide, at 457 to 462, while the totals around it are 8 wide.
        builder.append(PACKAGE_COUNT, 6);
        builder.append(WEIGHT_TOTAL, 8);
        // Warehouse sits at 471 to 473, and ApplicationDescription fills 474 to 533.
        builder.append(WAREHOUSE, 3);
        builder.append(APPLICATION_DESCRIPTION, 60);
        // Key is "ProofofDeliveryAvailable", with a lower-case "of". Other responses use different
        // spellings, so keys are per class.
        builder.append(PROOF_OF_DELIVERY_AVAILABLE, 1);
        // The authorization number takes 535 to 544, OrderType takes 545 to 546, and
        // ConfirmationStatus takes the last character, 547.
        builder.append(CREDIT_CARD_AUTHORIZATION_NO, 10);
        builder.append(ORDER_TYPE, 2);
        builder.append(CONFIRMATION_STATUS, 1);
        // The fields are passed in the order they were appended.
        addFields(builder.getFields());
    }
}
