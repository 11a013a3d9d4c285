/*
 * Immutable region record with a string id, name and abbreviation, plus static int ids and short
 * and long names for three regions. Equality and ordering use only the string id; the static
 * helpers define which int region ids the application accepts.
 */
package com.syberex.igcatalog;

import java.io.Serializable;

public final class IGRegion implements Serializable, Comparable
{
	/**
	 * These are ints while regionId is a String, so comparing an instance against them needs a
	 * conversion by the caller.
	 */
	public static final int REGION_ID_USA    = 1;
	public static final int REGION_ID_CANADA = 2;
	public static final int REGION_ID_MEXICO = 3;

	public static final String REGION_NAME_SHORT_CANADA ="CAN";
	public static final String REGION_NAME_SHORT_USA ="USA";
	public static final String REGION_NAME_SHORT_MEXICO ="MEX";

	public static final String REGION_NAME_LONG_CANADA ="Canada";
	public static final String REGION_NAME_LONG_USA ="United States";
	public static final String REGION_NAME_LONG_MEXICO ="Mexico";

	private String regionId;
	private String regionName;
	private String regionABR;
	public IGRegion( String id, String name, String abr )
	{
		this.regionId = id;
		this.regionName = name;
		this.regionABR = abr;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((regionId == null) ? 0 : regionId.hashCode());
		result = prime * result + ((regionName == null) ? 0 : regionName.hashCode());
		return result;
	}

	/**
	 * Null-safe on both ids; two regions with null ids are equal, and the name and abbreviation
	 * are ignored.
	 */
	public boolean equals(Object in)
	{
		if (this == in)
		{
			return true;
		}
		if (in == null)
		{
			return false;
		}
		if (getClass() != in.getClass())
		{
			return false;
		}
		final IGRegion  tmpRegion = (IGRegion ) in;

		if (regionId == null)
		{
			if (tmpRegion.regionId != null)
			{
				return false;
			}
		}
		else
		if (!regionId.equals(tmpRegion.regionId))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return regionId+" "+regionABR+" "+regionName;
	}

	@Override
	public int compareTo(Object in)
	{
		IGRegion tmpRegion = (IGRegion) in;
		// Compares id strings lexicographically, so "10" sorts before "2".
		return regionId.compareTo(tmpRegion.regionId);
	}

	/** Returns the supported region IDs  */
	public static int[] getSupportedRegions()
	{
		// Mexico is left out, so isSupportedRegion(REGION_ID_MEXICO) returns false; a new array is
		// built on each call.
		return new int[]{REGION_ID_USA,REGION_ID_CANADA};
	}

	/** Returns true if the given region id is supported by application */
	public static boolean isSupportedRegion(int region)
	{
		int[] regionList = getSupportedRegions();
		for (int i = 0; i < regionList.length; i++)
		{
			if ( region == regionList[i] )
			{
				return true;
			}
		}
		return false;
	}
}
