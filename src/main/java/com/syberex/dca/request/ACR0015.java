/*
 * Describes one fixed-width record of product, quantity, price and line-number fields by
 * registering field names and widths with the Response base class. It also turns the list price
 * origin field into a ListPriceOrigin.
 */
package com.syberex.dca.request;

public class ACR0015 extends Response {
    public static final String   PRODUCT              = "Product";
    public static final String   BRAND                = "Brand";
    public static final String   DESCRIPTION          = "Description";
    public static final String   QUANTITY_ORDERED     = "QuantityOrdered";
    public static final String   QUANTITY_SHIPPED     = "QuantityShipped";
    public static final String   UNIT_LIST_PRICE      = "UnitListPrice";
    public static final String   UNIT_PRICE           = "UnitPrice";
    public static final String   UNIT_CORE_VALUE      = "UnitCoreValue";
    public static final String   REQUESTED_PRODUCT    = "RequestedProduct";
    public static final String   APPLICATION_DESCRIPTION = "ApplicationDescription";
    public static final String   LIST_PRICE_ORIGIN    = "ListPriceOrigin";
    public static final String   TAXABLE              = "Taxable";
    public static final String   MAKE                 = "Make";
    public static final String   CATEGORY_ID          = "CategroryId";
    public static final String   INVOICE_LINE_NUMBER  = "InvoiceLineNumber";
    public static final String   ORDER_LINE_NUMBER    = "OrderLineNumber";
    public static final String   PO_SEQUENCE_NO       = "POSequence";
    
    
    public ACR0015(String id, String data) {
        super(id, data);
    }
    
    @Override
    protected void initFields() {
        // The widths add up to 203 characters. addFields receives the fields in append order, not
        // in the order the constants are declared, so ORDER_LINE_NUMBER comes before
        // INVOICE_LINE_NUMBER.
        ResFieldBuilder builder = new ResFieldBuilder();
        builder.append(PRODUCT, 20);                  // 20
        builder.append(BRAND, 3);                     //  3
        builder.append(DESCRIPTION, 35);              // 35
        builder.append(QUANTITY_ORDERED, 6);          // 6
        builder.append(QUANTITY_SHIPPED, 6);          // 6
        builder.append(UNIT_LIST_PRICE, 8);           //  8
        builder.append(UNIT_PRICE, 8);                //  8
        builder.append(UNIT_CORE_VALUE, 8);           //  8
        builder.append(REQUESTED_PRODUCT, 20);        // 20
        builder.append(APPLICATION_DESCRIPTION, 60);  // 60
        builder.append(LIST_PRICE_ORIGIN, 3);         //  3
        builder.append(TAXABLE, 1);                   //  1
        builder.append(MAKE, 5);                      //  5
        builder.append(CATEGORY_ID, 5);               //  5
        builder.append(ORDER_LINE_NUMBER, 5);         //  5
        builder.append(INVOICE_LINE_NUMBER, 5);
        builder.append(PO_SEQUENCE_NO, 5);            //  5
        addFields(builder.getFields());
    }

    
    /**
     * Maps the three-letter code in the ListPriceOrigin field to a readable description. Each
     * constant's name equals its code, which is what lets valueOf in getListPriceOrgin parse the
     * field.
     */
    public enum ListPriceOrigin { 
        DLR ("DLR", "Dealer List Price"),
        MFG ("MFG", "Manufacturer List Price"),
        WPC ("WPC", "SYBEREX List Price");
        
        /**
         * Same text as the desc of DLR, MFG and WPC. Changing one without the other makes them
         * disagree.
         */
        public static final String DLR_STR = "Dealer List Price";
        public static final String MFG_STR = "Manufacturer List Price";
        public static final String WPC_STR = "SYBEREX List Price";
        
        private String desc;
        private String code;
        
        private ListPriceOrigin(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }
        
        public String getDesc() {
            return desc;
        }
        
        public String getCode() {
            return code;
        }
    }
    
    public ListPriceOrigin getListPriceOrgin() {
        ListPriceOrigin orgin = ListPriceOrigin.WPC;
        try {
            // valueOf is exact and case-sensitive: "MFG" gives MFG, while "mfg", an empty value or
            // null throws, and the WPC default stands.
            orgin = ListPriceOrigin.valueOf(getTrimValue(LIST_PRICE_ORIGIN));
        } catch (Throwable e) {
           // unknown or missing origin, keep WPC
        }
        return orgin;
    }
    
}
