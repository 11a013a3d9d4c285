/*
 * Pairs a LinkNavigation with its tooltip data; getName returns the navigation's key name, so nav
 * must be non-null.
 */
package com.syberex.ui.dial;

public class LinkNavigationData 
{
	private LinkNavigation nav;
	private LinkNavigtionNodeToolTip tip;
	
	public LinkNavigationData(LinkNavigation nav, LinkNavigtionNodeToolTip tip) 
	{
		this.nav = nav;
		this.tip = tip;
	}

	public final LinkNavigation getNav() {
		return nav;
	}

	public final LinkNavigtionNodeToolTip getTip() {
		return tip;
	}
	
	public String getName()
	{
		return nav.getKeyName();
	}
}
