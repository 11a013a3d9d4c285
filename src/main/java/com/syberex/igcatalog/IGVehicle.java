/*
 * Serializable vehicle record holding id, type, year, make and model ids and descriptions, all as
 * strings set once by the constructor. Two formatters build text from them: debugParam shows ids
 * next to descriptions, and getVehicleDescription gives year, make and model only.
 */
package com.syberex.igcatalog;

import com.syberex.util.StringUtil;

import java.io.Serializable;

/**
 * The class holding the Vehicle entity data
 **/

public class IGVehicle implements Serializable
{
	private String id;
	private String typeId;
	private String type;
	private String year;
	private String makeID;
	private String makeDesc;
	private String modelID;
	private String modelDesc;

	public IGVehicle(String vehicleId, String vehicleTypeId, String vehicleType,
			String vehicleYear, String vehicleMakeId, String vehicleMakeDesc,
			String vehicleModelId, String vehicleModelDesc)
	{
		this.id = vehicleId;
		this.typeId = vehicleTypeId;
		this.type = vehicleType;
		this.year = vehicleYear;
		this.makeID = vehicleMakeId;
		this.makeDesc = vehicleMakeDesc;
		this.modelID = vehicleModelId;
		this.modelDesc = vehicleModelDesc;
	}

	public final String getVehicleId() { return id; }
	public final String getVehicleTypeId() { return typeId; }
	public final String getVehicleType() { return type; }
	public final String getYear() { return year; }
	public final String getMakeID() { return makeID; }
	public final String getModelID() { return modelID; }

	/**
	 * Example: id "42", year "2010", make "Ford"/"7", model "Focus"/"9" gives "42 2010 Ford(7)
	 * Focus(9) " with a trailing space; a description StringUtil.isNotEmpty rejects is dropped but
	 * its parenthesized id stays.
	 */
	public String debugParam()
	{
		StringBuffer buff = new StringBuffer();
		buff.append(id).append(" ");

		buff.append(getYear());
		buff.append(" ");

		String tmp = getMakeDesc();
		if ( StringUtil.isNotEmpty(tmp ) )
			buff.append(tmp);

		buff.append("(").append(makeID).append(")").append(" ");

		tmp = getModelDesc();
		if ( StringUtil.isNotEmpty(tmp ) )
			buff.append(tmp);

		buff.append("(").append(modelID).append(")").append(" ");

		return buff.toString();
	}

	public String getVehicleDescription()
	{
		String DELIMITER = "; ";
		StringBuffer buff = new StringBuffer();

		buff.append(getYear());
		buff.append(" ");

		// The same data gives "2010 Ford; Focus"; without a make description the delimiter is
		// skipped too, giving "2010 Focus".
		String tmp = getMakeDesc();
		if ( StringUtil.isNotEmpty(tmp ) )
		{
			buff.append(tmp);
			buff.append(DELIMITER);
		}
		buff.append(getModelDesc());

		return buff.toString();
	}

	public String getModelDesc()
	{
		return this.modelDesc;
	}

	public String getMakeDesc()
	{
		return this.makeDesc;
	}
}
