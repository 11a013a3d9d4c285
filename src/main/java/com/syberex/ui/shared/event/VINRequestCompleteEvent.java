/*
 * Event for a finished VIN request that keeps the VIN and collects vehicle search items one at a
 * time through addVehicle.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.VehicleSearchItem;

import java.util.ArrayList;
import java.util.List;

public class VINRequestCompleteEvent 
extends AbstractEvent
{
	protected String vinNumber;
	/**
	 * Starts empty, so getVehicleList never returns null. The getter hands out this same list, so
	 * changes a caller makes show up in the event.
	 */
	private List<VehicleSearchItem> vehicleList = new ArrayList<VehicleSearchItem>();
	
	public VINRequestCompleteEvent( Object source, String vinNumber )
	{
		super( source );
		this.vinNumber = vinNumber;
	}	
	
	public void addVehicle( VehicleSearchItem vehicle )
	{
		vehicleList.add( vehicle );
	}

	public List<VehicleSearchItem> getVehicleList()
	{
		return vehicleList;
	}
	
	public String getVinNumber()
	{
		return vinNumber;
	}
}
