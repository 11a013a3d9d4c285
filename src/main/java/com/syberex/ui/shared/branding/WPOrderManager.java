/*
 * Order manager for the WP brand: the constructor sets the inherited brand to SDBrand.WP, and both
 * overrides return their argument unchanged.
 */
package com.syberex.ui.shared.branding;

public class WPOrderManager extends BrandOrderManager
{

    public WPOrderManager(){
        super();
        sDBrand = SDBrand.WP;
    }

    
    public String getLocalDeliveryCarrierName(String carrierName){
        
        return carrierName;
        
    }
    public String getShippingServiceDescription(String serviceDesc)
    {
        return serviceDesc;
    }

}
