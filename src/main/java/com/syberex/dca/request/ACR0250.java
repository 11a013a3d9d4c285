/*
 * Declares a 43-character status record, registered with the Response base class: an 8-character
 * RMA, a 5-character RMA line and a 30-character status. These keys and widths match the RMA,
 * RMALine and RMAStatus fields of ACR0035.
 */
package com.syberex.dca.request;

public class ACR0250 extends Response {
    public static final String   RMA              = "RMA";
    public static final String   RMA_LINE         = "RMALine";
    public static final String   RMA_STATUS       = "RMAStatus";
   
    
    public ACR0250(String id, String data) {
        super(id, data);
    }
    
    @Override
    protected void initFields() {
        ResFieldBuilder builder = new ResFieldBuilder();
        builder.append(RMA, 8);                       //  8
        builder.append(RMA_LINE, 5);                  //  5
        builder.append(RMA_STATUS, 30);               // 30
        addFields(builder.getFields());
    }
}
