/*
 * Wraps one BuyerGuideApplication for make/model grouping. The constructor copies its make, model
 * and year once, so sorting and year lists read the copies, while getUniqKey asks the wrapped
 * application each time.
 */
package com.syberex.ui.shared.framecatalog.buyersguide;

public class MakesModelYearApplication
{
    private String makeDescription;
    private String modelDescription;
    private int year;
    private BuyerGuideApplication app;

    /**
     * app must be non-null, since its getters are called here straight away.
     */
    public MakesModelYearApplication (BuyerGuideApplication app)
    {
        super();
        this.makeDescription = app.getMakeDescription();
        this.modelDescription = app.getModelDescription();
        this.year = app.getYear();
        this.app = app;
    }

    public String getMakeDescription ()
    {
        return makeDescription;
    }

    public String getModelDescription ()
    {
        return modelDescription;
    }

    public int getYear ()
    {
        return year;
    }

    public BuyerGuideApplication getApp ()
    {
        return this.app;
    }
    
    public String getUniqKey ()
    {
        return this.app.getUniqKey();
    }
}
