/*
 * Supplies the WP brand. The constructor assigns all five helpers to their WP implementations and
 * sets the application name, so every forwarding method in BrandManager has a delegate. All four
 * navigation and menu flags are true, and the company names come from SDBrand.WP. The contact
 * details are fixed literals.
 */
package com.syberex.ui.shared.branding;

public class WPBrandManager extends BrandManager {

	/**
	 * BrandManager.getInstance creates this for any company code that is not matched as AI.
	 */
	public WPBrandManager() {
		 imageManager = new WPImageManager();
		 colorSchemeManager = new WPColorSchemeManager();
		 urlManager = new WPURLManager();
		 msgManager = new WPMsgManager();
		 orderManager = new WPOrderManager();
		 appName = "Acme Parts speedDIAL";
	}
	
	public boolean isShowNavBarForYourShop() {
		return true;		
	}
	
	public boolean isShowNavBarSDTraining() {
		return true;		
	}  
      
	public boolean isShowMenuLinks() {
		return true;		
	}  
	
	public boolean isShowTOTD() {
		return true;		
	} 

	@Override
	public String getCompanyName() {
		return SDBrand.WP.getCompanyName();
	}

	@Override
	public String getCompanyNameShort() {
		return SDBrand.WP.getCompanyNameShort();
	}

	@Override
	public String getAddress1() {
		return "100 Example Street";
	}

	@Override
	public String getAddress2() {
		return "P.O. Box 0000";
	}

	@Override
	public String getCityStateZip() {
		return "Springfield, CA 00000-0000";
	}

	@Override
	public String getPhone() {
		return "800-555-0100";
	}

	@Override
	public String getWebsiteShort() {
		return "www.acme-parts.example";
	}


	/**
	 * Always false for this brand; the effect depends on the callers that check it.
	 */
	@Override
	public boolean isUseBrandSpecificInfo() {
		return false;
	}
}
