/*
 * Event holding a vehicle id with the restriction names asked for and the restrictions returned,
 * and looking up one restriction by name.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.VehicleRestriction;

import java.util.List;

public class VehicleRestrictionBatchRequestCompleteEvent
	extends AbstractEvent
{
	private String vehicleId;
	private List<String> restrictionNames;
	private List<VehicleRestriction> restrictions;
	
	public VehicleRestrictionBatchRequestCompleteEvent( Object source, String vehicleId, List<String> restrictionNames, List<VehicleRestriction> restrictions )
	{
		super( source );
		this.vehicleId = vehicleId;
		this.restrictionNames = restrictionNames;
		this.restrictions = restrictions;
	}
	
	public String getVehicleId()
	{
		return vehicleId;
	}
	
	public List<String> getRestrictionNames()
	{
		return restrictionNames;
	}

	public List<VehicleRestriction> getRestrictionsList()
	{
		return restrictions;
	}
	
	/**
	 * Linear search that returns the first restriction whose name equals the argument, or null if
	 * none does. A null list, or an entry with a null name, throws NullPointerException.
	 */
	public VehicleRestriction getRestrictions( String restrictionName )
	{
		for ( VehicleRestriction vehicleRestriction : restrictions )
		{
			if ( vehicleRestriction.getRestrictionName().equals( restrictionName ) )
			{
				return vehicleRestriction;
			}
		}
		return null;
	}

}
