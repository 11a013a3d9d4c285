/*
 * Show-catalog request that adds a year, a make ID and a model ID to the base catalog fields, each
 * kept as a string.
 */
package com.syberex.ui.dial.sms;

public class ShowCatalogUsingYmmMessage extends BaseShowCatalogMessage
{
    private String year;
    private String makeId;
    private String modelId;
    
    public ShowCatalogUsingYmmMessage()	{}
    
    public String getYear()
    {
        return year;
    }

    public String getMakeId()
    {
        return makeId;
    }

    public String getModelId()
    {
        return modelId;
    }
}
