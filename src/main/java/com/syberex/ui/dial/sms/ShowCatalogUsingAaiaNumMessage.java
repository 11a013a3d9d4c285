/*
 * Show-catalog request that adds an AAIA number to the base catalog fields.
 */
package com.syberex.ui.dial.sms;

public class ShowCatalogUsingAaiaNumMessage extends BaseShowCatalogMessage
{
	private String aaiaNum;
	
	public ShowCatalogUsingAaiaNumMessage()	{}
	
	public String getAaiaNum()
	{
		return aaiaNum;
	}
}
