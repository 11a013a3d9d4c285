/*
 * Show-catalog request that adds a VIN to the base catalog fields.
 */
package com.syberex.ui.dial.sms;

public class ShowCatalogUsingVinMessage extends BaseShowCatalogMessage
{
    private String vin;

    public ShowCatalogUsingVinMessage()	{}
    
    public String getVIN()
    {
        return vin;
    }
}
