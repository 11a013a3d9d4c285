/*
 * Holds one shipping service parsed from an SOR0041 record, given either as compressed text or as
 * an already parsed record; both constructors share init. Shipping sorts, indexes and chooses
 * among these objects by complete freight and ID.
 */
package com.syberex.dca;

import com.syberex.dca.request.SOR0041;
import com.syberex.logging.ApplLog;

import java.math.BigDecimal;

public class ShippingService {

    public String id;
    public String description;
    public BigDecimal selectedFreight;
    public BigDecimal completeFreight;
    public static final BigDecimal SERVICE_UNSELECTABLE = new BigDecimal("999999.99");
    private boolean suppress;

    public ShippingService (String compressedText) {
        SOR0041 sor0041 = new SOR0041("SOR0041", compressedText);
        init(sor0041);
    }
 
    public ShippingService (SOR0041 sor0041) {
        init(sor0041);
    }
    
    /**
     * Reads the ID, description, both freight estimates and the suppress flag;
     * Shipping.getBestShippingService skips suppressed services.
     */
    private void init(SOR0041 sor0041){
        id = sor0041.getTrimValue("ShippingService");
        description = sor0041.getTrimValue("ShippingServiceDescription");
        selectedFreight = sor0041.getBigDecimalValue("EstimatedFreightSelected");
        completeFreight = sor0041.getBigDecimalValue("EstimatedFreightComplete");
        suppress = sor0041.getBooleanValue("SuppressService");
    }
    
    public BigDecimal getCompleteFreight () {
        return completeFreight;
    }
    
    /**
     * Prefixes the ID only when UI debug logging is on.
     */
    public String toString() {
        String displayText = description + "  $" + completeFreight.toString();
        if (ApplLog.getUILog().isDebugEnabled()) 
            return id + " - " + displayText;
        else
            return displayText;
    }

    public String getId() {
        return id;
    }
    
    public String getDescription() {
        return description;
    }
    
    public BigDecimal getSelectedFreight() {
        return selectedFreight;
    }

    public boolean isSuppress() {
        return suppress;
    }
}
