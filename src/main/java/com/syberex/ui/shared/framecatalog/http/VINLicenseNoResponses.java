/*
 * Wraps the vehicle list and requested VIN from a lookup response, plus a license state and number
 * that callers set themselves, since those fields are transient and so skipped by Gson.
 */
package com.syberex.ui.shared.framecatalog.http;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VINLicenseNoResponses extends HTTPResponse {
	@SerializedName("vehicle_info")
	private List<VINLicenseNoResponse> vehicles = new ArrayList<VINLicenseNoResponse>();

	@SerializedName("requestedVIN")
	private	String requestedVIN;

	private transient String licenseState;
	private transient String licenseNo;
	
	public String getRequestedVIN() {
		return requestedVIN;
	}
	
	public void setRequestedVIN(String requestedVIN) {
		this.requestedVIN = requestedVIN;
	}	

	/**
	 * @return the vehicles
	 */
	public List<VINLicenseNoResponse> getVehicles() {
		return vehicles;
	}

	/**
	 * @param vehicles the vehicles to set
	 */
	public void setVehicles(List<VINLicenseNoResponse> vehicles) {
		this.vehicles = vehicles;
	}	
	public void setLinceseNo(String licenseNo)
	{
		this.licenseNo = licenseNo;
	}
	public String getLicensNo()
	{
		return licenseNo;
	}
	public void setLicenseState(String licenseState)
	{
		this.licenseState = licenseState;
	}
	public String getLicenseState()
	{
		return licenseState;
	}
	/**
	 * Uses only the first vehicle's ID and returns 0 when the list is empty, so a caller cannot
	 * tell an empty result from an ID of 0.
	 */
	public long getBaseVehicleID()
	{
		if  (!vehicles.isEmpty())
		{
			return vehicles.get(0).getBaseVehicleID();
		}
		else 
			return 0L;
	}
}
