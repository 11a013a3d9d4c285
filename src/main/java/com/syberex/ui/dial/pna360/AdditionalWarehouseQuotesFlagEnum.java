/*
 * Flag sent with a product quote request, each constant carrying a one-letter string value.
 * getAdditionalFlag chooses between two of them by comparing the requested and available
 * quantities.
 */
package com.syberex.ui.dial.pna360;

public enum AdditionalWarehouseQuotesFlagEnum {
    QTY_GREATER_THAN_AVAIL("F"),N("N"),Y("Y");

    private final String flagValue;
    
    private AdditionalWarehouseQuotesFlagEnum(String flagValue){
        this.flagValue = flagValue;
    }
    
    public String getFlagValue(){
        return flagValue;
    }
    
    /**
     * Returns QTY_GREATER_THAN_AVAIL only when reqQty strictly exceeds currentAvailQty and Y
     * otherwise; this method never returns N. With 10 available, a request of 12 gives "F" and a
     * request of 10 gives "Y". It also prints both values to standard output.
     */
    public static AdditionalWarehouseQuotesFlagEnum getAdditionalFlag(int currentAvailQty, int reqQty){
        System.out.println("reqQty: " +reqQty+" availQty: " + currentAvailQty);
        if(reqQty>currentAvailQty){
            return QTY_GREATER_THAN_AVAIL;
        }
        else{
            return Y;
        }
    }
}
