/*
 * Declares a single 512-character field of return reason text, registered with the Response base
 * class under the key "Return Reason Text".
 */
package com.syberex.dca.request;

public class ACR0036 extends Response {
    public static final String   RETURN_REASON_TEXT              = "Return Reason Text";
    
    
    public ACR0036(String id, String data) {
        super(id, data);
    }
    
    @Override
    protected void initFields() {
        ResFieldBuilder builder = new ResFieldBuilder();
        builder.append(RETURN_REASON_TEXT, 512);         // 512
        
        addFields(builder.getFields());
    }
}
