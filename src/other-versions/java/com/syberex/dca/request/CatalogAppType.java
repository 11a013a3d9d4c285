/*
 * Enumerates six catalog application type codes as fixed instances, and the private constructor
 * prevents any others from being created. values and valueOf mimic an enum, and the isXX helpers
 * test raw strings against a single code.
 */
package com.syberex.dca.request;

import com.syberex.util.StringUtil;

public final class CatalogAppType
{
	public static final CatalogAppType AM = new CatalogAppType("AM");
	public static final CatalogAppType OE = new CatalogAppType("OE");
	public static final CatalogAppType SV = new CatalogAppType("SV");
	public static final CatalogAppType MX = new CatalogAppType("MX");
	public static final CatalogAppType MQL = new CatalogAppType("MQL");
	public static final CatalogAppType VI = new CatalogAppType("VI");
	
	private String type;
	private CatalogAppType(String type)
	{
		this.type = type;
	}
	
	public String getType()
	{
		return type;
	}
	
	public static CatalogAppType[] values()
	{
		// Returns a new array on each call, so a caller that changes it does not affect later
		// calls.
		return new CatalogAppType[]{AM, OE, SV, MX, MQL, VI};
	}

	public static CatalogAppType valueOf(String type)
	{
		CatalogAppType[] types = values();
		for(int i = 0; i < types.length; i++)
		{
			CatalogAppType t = types[i];
			// Matching is exact and case-sensitive, with no trimming; an unknown code or null
			// yields null.
			if(t.getType().equals(type))
			{
				return t;
			}
		}
		return null;
	}
	
	public static boolean isSV(String value)
	{
		String s = StringUtil.safeTrim(value);
		// Unlike valueOf, these helpers trim and ignore case, so " sv" passes here but fails in
		// valueOf; VI has no such helper.
		if(SV.getType().equalsIgnoreCase(s))
			return true;
		
		return false;
	}
	
	public static boolean isOE(String value)
	{
		String s = StringUtil.safeTrim(value);
		if(OE.getType().equalsIgnoreCase(s))
			return true;
		
		return false;
	}
	
	public static boolean isMX(String value)
	{
		String s = StringUtil.safeTrim(value);
		if(MX.getType().equalsIgnoreCase(s))
			return true;
		
		return false;
	}
	
	public static boolean isAM(String value)
	{
		String s = StringUtil.safeTrim(value);
		if(AM.getType().equalsIgnoreCase(s))
			return true;
		
		return false;
	}
	
	public static boolean isMQL(String value)
	{
		String s = StringUtil.safeTrim(value);
		if(MQL.getType().equalsIgnoreCase(s))
			return true;
		
		return false;
	}
}
