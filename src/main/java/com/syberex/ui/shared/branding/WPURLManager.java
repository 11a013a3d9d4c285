/*
 * URL manager for the WP brand that sets the inherited brand field and returns a fixed description
 * for the brand-tier link.
 */
package com.syberex.ui.shared.branding;

public class WPURLManager extends BrandURLManager
{
    public WPURLManager()
    {
        super();
        sDBrand = SDBrand.WP;
    }
 
    public String getBrandTierURLDesc()
    {
      return "Click here to learn more about SYBEREX Brand Tags";
    }
}
