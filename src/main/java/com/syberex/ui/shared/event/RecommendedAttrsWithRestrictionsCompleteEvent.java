package com.syberex.ui.shared.event;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.util.StringUtil;

public class RecommendedAttrsWithRestrictionsCompleteEvent
	extends AbstractEvent
{
	private String vehicleId;
	private RecommendedAttributes recmdAttrs;
	
	//
	// Besides a vehicleId, the event can carry a VIN OR a License No & a License State.
	// 
	private FrameCatalog frameCatalog;
	private DefaultVehicle vehicle;
	private String vin;
	private String licenseNo;
	private String licenseState;
	
	/**
	 * Vehicle form: the VIN comes from the DefaultVehicle, and licenseNo and licenseState stay
	 * null, so only a VIN can satisfy hasVINOrLicenseNo.
	 */
	public RecommendedAttrsWithRestrictionsCompleteEvent( Object source, FrameCatalog frameCatalog, DefaultVehicle vehicle, String vehicleId, RecommendedAttributes recmdAttrs )
	{
		super( source );
		this.frameCatalog	= frameCatalog;
		this.vehicle		= vehicle;
		this.vehicleId		= vehicleId;
		this.recmdAttrs		= recmdAttrs;
	}
	
	//
	// Overloaded constructor.
	//
	public RecommendedAttrsWithRestrictionsCompleteEvent( Object source, FrameCatalog frameCatalog, String vin, String vehicleId, 
							                              RecommendedAttributes recmdAttrs, String licenseNo, String licenseState )
	{
		// Explicit form: vehicle stays null, so getRequestedVehicle returns null and getVIN relies
		// on vin alone.
		super( source );
		this.frameCatalog	= frameCatalog;
		this.vin			= vin;
		this.vehicleId		= vehicleId;
		this.recmdAttrs		= recmdAttrs;
		this.licenseNo		= licenseNo;
		this.licenseState	= licenseState;
	}
	
	public String getVehicleId()
	{
		return vehicleId;
	}
	
	public RecommendedAttributes getRecommendedAttrs()
	{
		return recmdAttrs;
	}
	
	public FrameCatalog getFrameCatalog()
	{
		return frameCatalog;
	}
	
	public DefaultVehicle getRequestedVehicle()
	{
		return vehicle;
	}
	
	//
	// Grabbing the VIN from a DefaultVehicle or the explicitly set VIN.
	//
	private String getVIN()
	{
		//
		// An explicitly provided VIN takes priority over the one set inside a DefaultVehicle
		//
		String theVIN = "";
		// An empty vin falls through to the vehicle; with neither vin nor vehicle, the empty
		// string is returned.
		if (StringUtil.isNotEmpty(vin) )
		{
			theVIN = vin;
		}
		else if (vehicle != null)
		{
			theVIN = vehicle.getVIN() ;
		}
		return theVIN ;
	}
		
	//
	// Check and see if we should continue processing -- if we are looking for information based
	// on a VIN or if we are basing it on a plate number.
	//
	public boolean hasVINOrLicenseNo()
	{
		// Either VIN or Plate.
		if(StringUtil.isNotEmpty(getVIN()) )
		{
			return true; // process with a VIN
		}
		else if (StringUtil.isNotEmpty(licenseNo) && StringUtil.isNotEmpty(licenseState) )
		{
			// A plate needs both the number and the state; either one alone gives false.
			return true; // process with a License Number and License State
		}
		//
		// We were not provided a way to perform processing.
		//
		return false; 
	}
}
