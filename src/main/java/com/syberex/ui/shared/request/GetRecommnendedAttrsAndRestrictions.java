/*
 * Requests recommended attributes for a base vehicle and, on completion, posts a
 * RecommendedAttrsWithRestrictionsCompleteEvent on the EventManager. One constructor reads the
 * base vehicle ID from a DefaultVehicle. The other takes the ID plus VIN and license data.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.event.RecommendedAttrsWithRestrictionsCompleteEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.util.StringUtil;

public class GetRecommnendedAttrsAndRestrictions extends AbstractGetRecommendedAttrsRequest {

	protected DefaultVehicle vehicle;
	private FrameCatalog frameCatalog;
	
	private String vin;
	private String licenseState;
	private String licenseNo;
	
	public GetRecommnendedAttrsAndRestrictions(Server server, FrameCatalog frameCatalog, DefaultVehicle vehicle) {
		// An empty ID is passed up, and the BaseVehicle field is then set explicitly from the
		// vehicle.
		super(server, "");
		this.frameCatalog = frameCatalog;
		this.vehicle = vehicle;
		// The vehicle must be non-null, since its ID is read here straight away.
		baseVehicleID = vehicle.getVehicleId();
		this.setFieldData("BaseVehicle", baseVehicleID);
	}

	public GetRecommnendedAttrsAndRestrictions(Server server, FrameCatalog frameCatalog, String baseVehicleID, String vin, String licenseNo, String licenseState) {
		super(server, "");
		this.frameCatalog = frameCatalog;
		this.baseVehicleID = baseVehicleID;
		this.vin = vin;
		this.licenseNo = licenseNo;
		this.licenseState = licenseState;
		this.setFieldData("BaseVehicle", baseVehicleID);
	}

    @Override
    public void handleRecommendedAttribsComplete(
    		String baseVehicleID,
    		RecommendedAttributes recommendedAttribs) {
    	RecommendedAttrsWithRestrictionsCompleteEvent event = null;
    	// If either a VIN or a license number is present, the event carries VIN and license data.
    	// Otherwise it carries the vehicle, which is still null when the second constructor was
    	// used.
    	if (StringUtil.isNotEmpty(vin) || StringUtil.isNotEmpty(licenseNo)){
    		event = new RecommendedAttrsWithRestrictionsCompleteEvent(
    				this, frameCatalog, vin, baseVehicleID, recommendedAttribs, licenseNo, licenseState);
    	} else {
			event = new RecommendedAttrsWithRestrictionsCompleteEvent(
    			this, frameCatalog, vehicle, baseVehicleID, recommendedAttribs);
    	}
		EventManager.getInstance().post(event);
		
	}	

	public String getLicenseNo() {
		return licenseNo;
	}

	public String getLicenseState() {
		return licenseState;
	}


}
