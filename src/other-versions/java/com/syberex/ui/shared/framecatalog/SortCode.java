/*
 * Defines a fixed pair of sort codes, AZ and RANK, which act like an enum. values returns exactly
 * those two, valueOf matches a code case-insensitively and returns null when nothing matches, and
 * each display string is looked up from UIMessages when the constant is built. The rank and A to Z
 * tests compare codes exactly, so they depend on the code strings of the two constants.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.resourceBundle.UIMessages;

import java.util.ArrayList;
import java.util.List;

public class SortCode
{
	
	/**
	 * The SORT_*_NAME_KEY fields are compile-time constants, so they can be used here although
	 * they are declared below; the UIMessages lookup runs during class initialisation.
	 */
	public final static SortCode AZ = new SortCode("AZ", SortCode.SORT_AZ_NAME_KEY);
	public final static SortCode RANK = new SortCode("Rank", SortCode.SORT_RANK_NAME_KEY);
	
	public static final String SORT_AZ_NAME_KEY = "SortCode.az.name";
	public static final String SORT_RANK_NAME_KEY = "SortCode.rank.name";

	private String code;
	private String displayString;
	private String tooltipText;
	
	/**
	 * Marked transient: name holds the message key, and tip is only read through getTip.
	 */
	private transient String name;
    private transient String tip;
	
	public SortCode(){}
	
    public SortCode(String code, String name)
    {   
        super();
        this.code = code;
        this.name = name;
        displayString = UIMessages.getString(name);
    }
    
	public String getCode()
	{
		return code;
	}
    
	public String getName()
	{
		return name;
	}
  
	public String getTip()
	{
		return tip;
	}  
	public String toString()
	{
		return displayString;
	}
	
	public String getDisplayString()
	{
		return displayString;
	}
	
	public void setToolTipText(String text)
	{
		tooltipText = text;
	}
	public String getToolTipText()
	{
		return tooltipText;
	}	
	
	public static SortCode getSortCode(String sortCodeValue)
	{
		SortCode sortCode = null;
		try{
			// Any Throwable is swallowed and gives null; valueOf already returns null for an
			// unknown code, for example "date".
			sortCode = SortCode.valueOf(sortCodeValue); 
		}
		catch(Throwable t){
		}
		return sortCode;
	}
	
	/**
	 * Despite the parameter name, the argument is matched as a code: "rank" gives RANK's localized
	 * display string, and an unknown string is returned unchanged.
	 */
	public static String getSortDisplayString(String displayString)
	{
		SortCode sortCode = getSortCode(displayString);
		if(sortCode != null)
		{
			return sortCode.getDisplayString();
		}
		
		return displayString;
	}
	public static SortCode[] getSortCodes(){
		// Copies values into a fresh array, so callers may change the result without affecting the
		// constants.
		List<SortCode> sortCodeList = new ArrayList<>();
		SortCode[] sortCodesArray = SortCode.values();
		for(SortCode sortCode : sortCodesArray)
		{
			sortCodeList.add(sortCode);
		}
		return sortCodeList.toArray(new SortCode[0]);
	}
	 
	public static SortCode[] values()
	{
		return new SortCode[]{ AZ, RANK }; 
	}

	public static SortCode valueOf(String code)
	{
		SortCode[] sortCodesArray = SortCode.values();
		for(int i = 0; i < sortCodesArray.length; i++)
		{
			SortCode sortCode = sortCodesArray[i];
			// Case-insensitive, so "az", "AZ" and "Az" all return AZ; a null code returns null.
			if(sortCode.getCode().equalsIgnoreCase(code))
			{
				return sortCode;
			}
		}
		return null;
	}	
	
	public static boolean isRankSort(SortCode sortCode)
	{
		// sortCode must be non-null. The comparison is case-sensitive, so a separately constructed
		// SortCode with code "rank" is not a rank sort, even though valueOf("rank") returns RANK.
		String sortString = sortCode.getCode();
		if( SortCode.RANK.getCode().equals(sortString))
		{
			return true;
		}
		return false;
	}
	public static boolean isAtoZSort(SortCode sortCode)
	{
		String sortString = sortCode.getCode();
		if( SortCode.AZ.getCode().equals(sortString))
		{
			return true;
		}
		return false;
	}	
}
