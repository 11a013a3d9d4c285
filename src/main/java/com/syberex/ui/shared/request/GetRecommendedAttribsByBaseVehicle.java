/*
 * Relays the recommended attributes found for a base vehicle to a UI listener. The base class
 * drives the request, and its completion callback is passed on unchanged to the listener given at
 * construction.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.ui.shared.RecommendedAttributes;

public class GetRecommendedAttribsByBaseVehicle extends AbstractGetRecommendedAttrsRequest {
	
	private RecommendedAttrsCompletedUIListener uiCallBack;

	public GetRecommendedAttribsByBaseVehicle(Server server, String baseVehicleID, RecommendedAttrsCompletedUIListener uiCallBack) {
		super(server, baseVehicleID);
		this.uiCallBack = uiCallBack;
	}

    @Override
	public void handleRecommendedAttribsComplete(String baseVehicleID,
			RecommendedAttributes recommendedAttribs) {
		uiCallBack.updateRecommendedAttrs(baseVehicleID, recommendedAttribs);
		
	}

}
