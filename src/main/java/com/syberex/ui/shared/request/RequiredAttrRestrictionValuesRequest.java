/*
 * Handles restriction values like its parent, then also hands each CTR0403 reply to the batch
 * request, which records it in the vehicle config.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.CTR0403;
import com.syberex.ui.shared.RecommendedIGQuestion;

public class RequiredAttrRestrictionValuesRequest extends QuestionRestrictionValuesRequest {
	
	private GetRestrictionValuesPtoPBatchRequest bulkRequest;

	public RequiredAttrRestrictionValuesRequest(Server server, RecommendedIGQuestion question, String vehicleId,
			GetRestrictionValuesPtoPBatchRequest bulkRequest) {
		super(server, question, vehicleId);
		this.bulkRequest = bulkRequest;
	}

	@Override
	protected void handleCTR0403(CTR0403 ctr0403) {
		// The parent runs first, so the reply is already named with the question ID when the batch
		// sees it, except for U/K replies, which the parent skips before naming.
		super.handleCTR0403(ctr0403);
		// save the vehicle config value
		bulkRequest.addVehicleConfigAttr(ctr0403);
	}

}
