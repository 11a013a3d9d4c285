/*
 * Immutable serializable record of six strings: manufacturer code, SubL value, sub-line name,
 * vendor, brand and logo, set once in the constructor and read through final getters.
 */
package com.syberex.igcatalog;

import java.io.Serializable;

public class IGSubLine implements Serializable
{
	private String  slMfrCode;
	private String  slSubL;
	private String  slSubLineName;
	private String  slVendName;
	private String  slBrandName;
	private String  slLogo;

	public final String getMfrCode()      { return slMfrCode; }
	public final String getSubL()      { return slSubL; }
	public final String getSubLineName()      { return slSubLineName; }
	public final String getVendorName()       { return slVendName; }
	public final String getBrandName()      { return slBrandName; }
	public final String getLogo()      { return slLogo; }

	public IGSubLine( String mfrCode, String subL, String subLineName,
                      String vendorName, String brandName, String logo)
	{
		this.slMfrCode = mfrCode;
		this.slSubL = subL;
		this.slSubLineName = subLineName;
		this.slVendName = vendorName;
		this.slBrandName = brandName;
		this.slLogo = logo;
	}

	public String toString()
	{
	  // Fields join in constructor order with " : "; a null field prints as "null", e.g. "M1 : A :
	  // Wipers : null : B : null".
	  return slMfrCode + " : " +
	         slSubL + " : " +
	         slSubLineName + " : " +
	         slVendName + " : " +
	         slBrandName + " : " +
	         slLogo ;

	}

}
