/*
 * Holds one payment row of a stop's payment table. parseData reads the amount, payment type,
 * check, device and user from an ACR0630 record. getValueAt maps the PaymentTableModel column
 * indices onto those fields.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.dca.request.ACR0630;

public class PaymentDetail extends BaseStopData {


    private String check;
    private String device;
    private String user;
    private Double amount;
    private String paymentType;
    /**
     * A check equal to this sentinel is shown as an empty cell, the same way a null check is.
     */
    private static final String NO_CHECK_NUMBER = "00000000";
    
    public PaymentDetail(String data, boolean isHeader){
        super(data, isHeader);
    }
 
    /**
     * Ignores the data and always returns the fixed label Payment.
     */
    protected String parseHeader(String data) {
        return "Payment";
    }

    protected void parseData(String data) {
        
        ACR0630 acr = new ACR0630("ACR0630", data);
        
        amount      = acr.getDoubleValue("Amount", 2);
        paymentType = acr.getTrimValue("PaymentType");
        check       = acr.getTrimValue("Check");
        device      = acr.getTrimValue("Device");  
        user        = acr.getTrimValue("User");
                
    }    
    
    public Object getValueAt(int col) {
        switch(col){

            case PaymentTableModel.AMOUNT_COL_INDEX: 
                // In a header row the amount column carries the header text instead of the amount.
                return isHeaderData? header : amount;
                
            case PaymentTableModel.PAYMENT_TYPE_COL_INDEX: 
                // The raw code becomes a PaymentTypes constant, so null or unmatched codes display
                // as UNKNOWN's empty text.
                return PaymentTypes.getPaymentType(paymentType);

            case PaymentTableModel.CHECK_COL_INDEX: 

                if (check == null)
                    return "";
                else {
                    if (check.equals(NO_CHECK_NUMBER))
                        return "";
                    else
                        return check;
                }
                
            case PaymentTableModel.DEVICE_COL_INDEX: 
                return device;   

            case PaymentTableModel.USER_COL_INDEX: 
                return user;   

            // Any column index beyond the five defined constants yields an empty string.
            default: return "";

        }
        
    }

}
