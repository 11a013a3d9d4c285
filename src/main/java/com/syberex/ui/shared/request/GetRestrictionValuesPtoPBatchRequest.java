package com.syberex.ui.shared.request;

import com.syberex.dca.AbstractBatchRequest;
import com.syberex.dca.Server;
import com.syberex.dca.request.CTR0403;
import com.syberex.ui.shared.BaseVehicleConfig;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.VehicleConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a batch of restriction-value requests for one base vehicle. When all of them finish it
 * stores any held-back config values, refreshes the display options, notifies the listener, then
 * detaches.
 */
public class GetRestrictionValuesPtoPBatchRequest extends AbstractBatchRequest {
	
	private RecommendedAttribsListener listener;
	private String baseVehicleID;
	private RecommendedAttributes recommendedAttribs;
	
	// if a CTR0403 for a vehicle config is returned before any BaseVehicleConfigs are created
	// store it a list and add to the vehicle config when it is created
	private List<CTR0403> ctr0403List = new ArrayList<CTR0403>();

	public GetRestrictionValuesPtoPBatchRequest(Server server, Object src, RecommendedAttribsListener listener,  
			String baseVehicleID, RecommendedAttributes recommendedAttribs) {
		super(server, src);
		this.listener = listener;
		this.baseVehicleID = baseVehicleID;
		this.recommendedAttribs = recommendedAttribs;
	}

    /**
     * Gets called when all the requests in the list are completed.
     */
    @Override
	protected void postBatchCompletEvent() {
    	
		// add the stored vehicle config values to the config
		updateMissingDesc();
		
		// recommendedAttribs may be null, and the listener is then called with null.
		if (recommendedAttribs != null) {
			recommendedAttribs.updateReqAttrDisplayOptions();
		}
		// generate complete event
		listener.handleRecommendedAttribsComplete(baseVehicleID, recommendedAttribs);
		
		// clean-up
		dispose();
	}

	/**
	 * Clears and drops the request list and unregisters from the server. A second call does
	 * nothing, because both fields are nulled.
	 */
	public void dispose() {
		if (requests != null) {
			requests.clear();
			requests = null;
		}
		if (server != null){
			server.removeListener(this);
			server = null;
		}
	}	
	
	// saves the vehicle config value returned in a CTR0403 tag
	public void addVehicleConfigAttr(CTR0403 ctr) {
		BaseVehicleConfig baseVehicleConfig = VehicleConfigUtil.getInstance().getBaseVehicleConfig(baseVehicleID);
		// The config is looked up on every reply, so values start going straight in as soon as the
		// config exists.
		if (baseVehicleConfig != null) {
			// Need to save the vehicle config value by region and submodel
			updateDesc(ctr);
		} else {
			// if the baseVehicleConfig have not been created yet, store in a list, add to config when created
			ctr0403List.add(ctr);
		}
	}

	private void updateDesc(CTR0403 ctr) {
		BaseVehicleConfig baseVehicleConfig = VehicleConfigUtil.getInstance().getBaseVehicleConfig(baseVehicleID);
		if (baseVehicleConfig != null){
			baseVehicleConfig.addVehicleAtribByRegionSubmodel(ctr);
		}
	}
	
	/**
	 * Held values are replayed only once, at batch completion. If the config still does not exist
	 * they are dropped, and the list is never cleared.
	 */
	private void updateMissingDesc() {
		for ( CTR0403 ctr : ctr0403List) {
			updateDesc(ctr);
		}		
	}
}
