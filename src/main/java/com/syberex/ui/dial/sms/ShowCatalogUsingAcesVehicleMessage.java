/*
 * Show-catalog request that carries a structured ACES vehicle instead of a single number.
 */
package com.syberex.ui.dial.sms;

public class ShowCatalogUsingAcesVehicleMessage extends BaseShowCatalogMessage
{
    private AcesVehicle acesVehicle;
    
    public ShowCatalogUsingAcesVehicleMessage()	{}
    
    public AcesVehicle getAcesVehicle() 
    {
    	return acesVehicle;
	}
}
