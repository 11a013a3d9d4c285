/*
 * Immutable serializable record of a vehicle make with its id, description, a second make id and a
 * source tag. Equality and hashing use only the make id, while natural ordering uses the
 * description, so two makes with the same description but different ids sort as equal yet are not
 * equal.
 */
package com.syberex.igcatalog;

import java.io.Serializable;

public class IGMake implements Serializable, Comparable
{
	private static final long serialVersionUID = 6449329551421402156L;
	/**
	 * Possible values for makeSrc; the constructor does not check them.
	 */
	public static final String MKSRC_ACES = "ACES";
	public static final String MKSRC_WPAC = "WPAC";
	private String makeID  = "";
	private String makeDesc = "";
	private String wpMakeID   = "";
	private String makeSrc;

	public IGMake( String makeId, String makeDesc, String wpMakeID, String makeSrc )
	{
		this.makeID = makeId;
		this.makeDesc = makeDesc;
		this.wpMakeID = wpMakeID;
		this.makeSrc = makeSrc;
	}

	public String getMakeSrc() {
		return makeSrc;
	}

	public String getMakeID()          { return makeID; }

	public String getMakeDesc()         { return makeDesc; }

	public String getWPMakeID()         { return wpMakeID; }

	public String toString()
	{
		StringBuffer returnVal = new StringBuffer();

		returnVal.append(makeID).append(" ")
				.append(wpMakeID).append(" ")
				.append(makeDesc);

		return returnVal.toString();
	}

	@Override
	public boolean equals(Object theMake)
	{
		if ( !(theMake instanceof IGMake) )
			return false;
		IGMake tmpMake = (IGMake) theMake;
		if ( makeID.equals( tmpMake.getMakeID() ) )
			return true;

		return false;
	}

	@Override
	public int hashCode()
	{
		return makeID == null ? 0 : makeID.hashCode();
	}

	/**
	 * Throws ClassCastException for a non-IGMake argument because of the unchecked cast.
	 */
	public int compareTo(Object theMake)
	{
		IGMake tmpMake = (IGMake) theMake;
		return makeDesc.compareTo(tmpMake.getMakeDesc());
	}
}
