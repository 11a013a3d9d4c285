/*
 * Carries the single URL string the service returns, read from and written to JSON under the key
 * "VILURL".
 */
package com.syberex.ui.shared.framecatalog.http;

import com.google.gson.annotations.SerializedName;

public class VILResponse extends HTTPResponse 
{
	@SerializedName("VILURL")
	private String VILURL = null;

	
	public VILResponse(String VILURL)
	{
		this.VILURL = VILURL;
	}
	public String getVILURL() {
		return VILURL;
	}

	public void setVILURL(String vILURL) {
		VILURL = vILURL;
	}
}
