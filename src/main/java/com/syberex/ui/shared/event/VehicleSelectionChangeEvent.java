/*
 * Event pairing a selected vehicle with the frame catalog it belongs to; both are set at
 * construction and returned unchanged by the getters.
 */
package com.syberex.ui.shared.event;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;

public class VehicleSelectionChangeEvent 
extends AbstractEvent
{
	private FrameCatalog frameCatalog;
	private DefaultVehicle vehicle;
	
	public VehicleSelectionChangeEvent( Object source, FrameCatalog frameCatalog, DefaultVehicle vehicle )
	{
		super( source );
		this.frameCatalog = frameCatalog;
		this.vehicle = vehicle; 
	}

	public FrameCatalog getFrameCatalog()
	{
		return frameCatalog;
	}

	public DefaultVehicle getVehicle()
	{
		return vehicle;
	}
}
