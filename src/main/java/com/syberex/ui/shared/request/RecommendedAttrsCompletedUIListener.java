package com.syberex.ui.shared.request;

import com.syberex.ui.shared.RecommendedAttributes;

/**
 * This listener used in the listener chain that ends with <br>
 * the UI method.
 * 
 */
public interface RecommendedAttrsCompletedUIListener {
	
	/**
	 * Receives the finished attributes for a base vehicle at the end of the listener chain.
	 */
	public void updateRecommendedAttrs(String baseVehicleID, RecommendedAttributes recommendedAttribs);

}
