/*
 * Gives the WP brand fixed colors: the light and dark nav-bar colors are one shared constant,
 * hover is yellow, and the past-cutoff color is built fresh on each call.
 */
package com.syberex.ui.shared.branding;

import java.awt.Color;

public class WPColorSchemeManager extends BrandColorSchemeManager {
		
private static final Color NEW_NAV_LIGHT_COLOR = new Color(117, 0, 0);

public WPColorSchemeManager() {
	sDBrand = SDBrand.WP;
}
	   
   public Color getNavBarColorLight() {
		return NEW_NAV_LIGHT_COLOR;
   }
    
	public Color getNavBarColorDark() {
		return NEW_NAV_LIGHT_COLOR;
	}
  	
	public Color getNavBarMenuHoverColor() {
		return Color.yellow;
	} 
	
	/**
	 * A new Color object is allocated on each call, so callers must compare results with equals
	 * rather than ==.
	 */
	public  Color  getSubmitByPastCutoffColor() {
		return new  Color(204, 102, 102);
	}
}
