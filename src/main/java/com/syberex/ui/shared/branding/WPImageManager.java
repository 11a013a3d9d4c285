/*
 * Supplies WP images. Brand image names pass through unchanged, the splash logo is loaded through
 * the inherited getImageIcon, and the login logo and icons are loaded directly through ImageIcons.
 */
package com.syberex.ui.shared.branding;

import com.syberex.ui.fw.icon.ImageIcons;

import javax.swing.ImageIcon;

public class WPImageManager extends BrandImageManager {


	public WPImageManager() {
		sDBrand = SDBrand.WP;
	}
	
	
	 public ImageIcon getSplashScreensDLogo() {
		 return getImageIcon("wpdial.gif");
	}
     
	 /**
	  * Returns the name unchanged, so brand-specific image lookups for WP resolve to the plain
	  * file names with no prefix added.
	  */
	 @Override
	 protected String getBrandImageName(String name) {
		 return name; 
	 }
     
     public ImageIcon getLoginSDLogo() {
    	return ImageIcons.getIcon("wpdial.gif");
     }
     
     public ImageIcon getLoginSDWindowIcon() {
     	return ImageIcons.getIcon("wpicon.gif");
     } 
     
     public ImageIcon getHighServiceCarLogo() {
     	return ImageIcons.getIcon("high-service.png");
     } 
     
	
}
