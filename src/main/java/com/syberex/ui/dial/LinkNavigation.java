/*
 * Navigation entry that carries a URL and a key name; it passes -1 to Navigation's third
 * constructor argument and returns its description as the tooltip.
 */
package com.syberex.ui.dial;

import javax.swing.Icon;

public class LinkNavigation extends Navigation {

  	private String linkUrl;
  	
  	private String keyName;
  	
	public LinkNavigation(String key, String navDesc, Icon icon, String linkUrl) {
		super(navDesc, icon, -1);
		this.linkUrl = linkUrl;
		this.keyName = key;
	}
	
	public String getLinkUrl() {
		return linkUrl;
	}

	/**
	 * Overrides Navigation.getTooTip()
	 */
	public String getTooTip() 
	{
		return getNavDesc();
	}
	public String getKeyName() {
		return keyName;
	}
}
