/*
 * Callback that receives the recommended attributes of a base vehicle once they have been
 * gathered.
 */
package com.syberex.ui.shared.request;

import com.syberex.ui.shared.RecommendedAttributes;

import java.util.EventListener;

public interface RecommendedAttribsListener extends EventListener {

	void handleRecommendedAttribsComplete(String baseVehicleID, RecommendedAttributes recommendedAttribs);

}
