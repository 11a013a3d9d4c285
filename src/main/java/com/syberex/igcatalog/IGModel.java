/*
 * Serializable record of a vehicle model: id, description, type id and type description. The
 * description doubles as toString and getModelDesc, and natural ordering compares it ignoring
 * case.
 */
package com.syberex.igcatalog;

import java.io.Serializable;

/**
 * The class holding the Vehicle model  entity data
 **/

public class IGModel implements Serializable,Comparable
{
	private String modelID;
	private String desc;
	private String typeDesc;
	private String typeID;

	public IGModel( String modelID, String modelDesc, String typeID, String typeDesc )
	{
		this.modelID = modelID;
		this.desc = modelDesc;
		this.typeID = typeID;
		this.typeDesc = typeDesc;
	}

	public final String getModelID() { return modelID; }
	public final String getModelDesc() { return this.toString(); }
	public String getTypeDesc() {
		return typeDesc;
	}

	public String getTypeID() {
		return typeID;
	}

	public final String toString() { return desc; }

	/**
	 * Example: "audi" sorts before "BMW" because both compare as lower case, and equal
	 * descriptions with different ids return 0.
	 */
	public int compareTo(Object in)
	{
		IGModel tmpModel  = (IGModel) in;

		return this.toString().compareToIgnoreCase(tmpModel.toString());
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((desc == null) ? 0 : desc.hashCode());
		result = prime * result + ((modelID == null) ? 0 : modelID.hashCode());
		return result;
	}
}
