/*
 * Holds a brand's ID and description, filled either from explicit values or from a fixed-width
 * server record. Both filled constructors then look up logo and link data in BrandLogoHash by
 * brand ID. The no-argument constructor leaves every field at its default.
 */
package com.syberex.dca;

/**
 * This object holds brand information for e-parts
 * 
 */

public class DefaultBrand  {

    protected  String brandID;
    protected  String brandDesc;
    private boolean showDescription;
    private transient boolean showLogo;
    protected boolean hasLogo;
    private transient String countryDescription;
    
    // From the brand link tip
    protected String linkLevel1;
    private transient String tip;
    protected String logoImage;

    public DefaultBrand() {
    }

    public DefaultBrand(String brandID, String brandDesc) {
        this.brandID = brandID;
        this.brandDesc = brandDesc;
        initLogoTips(brandID);
    }

    /**
     * Fixed layout: ID in 0-2, description in 3-32, show-description flag at 33, show-logo flag at
     * 34, country in 35-64. Input shorter than 65 characters throws
     * StringIndexOutOfBoundsException.
     */
    public DefaultBrand(String inStr) {
        brandID      = inStr.substring(0, 3).trim();
        brandDesc    = inStr.substring(3, 33).trim();
        
        // Only an exact uppercase "Y" counts as true; any other character gives false.
        showDescription  = inStr.substring(33, 34).equals("Y");
        showLogo = inStr.substring(34, 35).equals("Y");
        countryDescription    = inStr.substring(35, 65).trim();
        initLogoTips(brandID);
    }

    protected void initLogoTips(String sBrandID) {
        BrandLinkTip blt = BrandLogoHash.getBrandLinkTip(sBrandID);
        // When no tip exists for the brand, hasLogo stays false and the link, tip and logo image
        // stay null.
        if(blt == null)
            return;
        
        hasLogo = true;      
        BrandLinkTip brandLinkTip = blt;
        linkLevel1 = brandLinkTip.getLevel1Link();
        tip = brandLinkTip.getToolTip();
                
		// Falls back to the brand ID as the image name when the web image name is empty; for
		// example, brand "ABC" with no web image gets logoImage "ABC".
		if(!brandLinkTip.getWebImageName().equals("")) {
			logoImage = brandLinkTip.getWebImageName(); 
		}
		else {
			logoImage = sBrandID;
		}
    }



    /**
     * Returns the brand code
     * 
     * @return  brand code
     */
    public String getBrandID() {
        return brandID;
    }

    /**
     * Returns a brand description
     * 
     * @return  brand description
     */
    public String getBrandDesc() {
        return brandDesc;
    }
    
    final public String getLevel1Link() {
        return (linkLevel1);
    }
    
    final public String getTip() {
        return tip;
    }
    
    final public String getLogoImage() {
        return logoImage;
    }
    
    final public boolean hasLogo() {
        return hasLogo;
    }
    
    public boolean getShowDescription() {
        return showDescription;
}
    
    public String getCountryDescription() {
        return countryDescription;
    }

	public boolean isShowLogo()
	{
		return showLogo;
	}
}
