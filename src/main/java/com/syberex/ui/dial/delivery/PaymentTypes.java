/*
 * Maps payment type codes to display text: CHK shows as Check, CSH as Cash and UNKNOWN as empty.
 * getPaymentType matches the code exactly against constant names. Null or unmatched codes return
 * UNKNOWN, and an unmatched non-null code such as "chk" is also logged.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.logging.ApplLog;

import org.apache.commons.logging.Log;

public enum PaymentTypes {

    CHK ("Check"),
    CSH ("Cash"), 
    UNKNOWN("");
    
    protected static Log logger = ApplLog.getLogger(PaymentTypes.class);
    
    private String paymentType;

    PaymentTypes (String type){
        paymentType = type;
    }
    
    public String toString(){
        return paymentType;
    }    
    
    public static PaymentTypes getPaymentType(String type){
        
        try{
            
        	if (type == null)
        		return UNKNOWN;
        	else
            	return valueOf(type);
            
        }catch (Exception e){
            logger.info("Unknown payment type: " + type);
        }
        
        return UNKNOWN;
        
    }    

}
