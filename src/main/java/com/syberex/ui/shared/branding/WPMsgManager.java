/*
 * Uses every default message from BrandMsgManager, with only sDBrand set to WP.
 */
package com.syberex.ui.shared.branding;

public class WPMsgManager extends BrandMsgManager {
	
	public WPMsgManager() {
		sDBrand =  SDBrand.WP;
	}
  
}
