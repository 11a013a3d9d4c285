/*
 * Builds this brand's terms and support links by inserting the brand code into fixed paths. It
 * also supplies the brand tier link text.
 */
package com.syberex.ui.shared.branding;

public class AIURLManager extends BrandURLManager
{
	public AIURLManager()
	{
		sDBrand = SDBrand.AI;
	}
	
	@Override
	public String getBrandTierURLDesc()
	{
		return "Click here to learn more about Brand Tags";
	}

	@Override
	public String getTermsConditionsURL()
	{
		return "https://www.vendor.example/speeddial/"+sDBrand.getBrandCode()+"/";
	}

	@Override
	public String getURLSupport()
	{
		return "https://www.vendor.example/"+sDBrand.getBrandCode()+"/support.html";
	}
}
