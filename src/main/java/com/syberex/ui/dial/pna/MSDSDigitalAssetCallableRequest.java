/*
 * Fetches digital assets for one product and brand through the inherited callable request and
 * hands the returned CTR0850 records to a product details panel as additional content.
 */
package com.syberex.ui.dial.pna;

import com.syberex.dca.Server;
import com.syberex.dca.request.CTR0850;
import com.syberex.ui.shared.digitalassets.DigitalAssetCallableRequest;

import java.util.List;

public class MSDSDigitalAssetCallableRequest extends DigitalAssetCallableRequest {

	private ProductDetailsPanel productDetails = null;



	public MSDSDigitalAssetCallableRequest(Server server, String appProductId, String appBrandId, boolean pliRequest,
			ProductDetailsPanel propductDetails) {
		super(server, appProductId, appBrandId, pliRequest);
		this.productDetails = propductDetails;
	}

	

	/**
	 * Dereferences the panel given to the constructor, so that panel must not be null.
	 */
	@Override
	protected void processDigitalAssets(List<CTR0850> list) {
		this.productDetails.setAdditionalContent(list);
	}

	

}
