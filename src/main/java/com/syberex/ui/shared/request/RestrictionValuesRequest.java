/*
 * Fetches the values of one restriction for a vehicle and collects every CTR0403 reply into one
 * VehicleRestriction. On completion, that restriction is added to the shared VehicleRestrictions
 * list only if handleError was not called.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.Server;
import com.syberex.dca.request.CTR0403;
import com.syberex.ui.shared.VehicleRestriction;
import com.syberex.ui.shared.VehicleRestrictions;

public class RestrictionValuesRequest extends CTQ403 {
	
	
	private VehicleRestriction restriction = null;
	private VehicleRestrictions restrictionsList;
	private boolean failed = false;
	

	public RestrictionValuesRequest(Server server, 
			String vehicleId,
			String restrictionId,
			VehicleRestrictions restrictionsList) {
		super(server, vehicleId, restrictionId);
		String restrictionDesc = CatalogConstants.ACESTag.toDisplayName(restrictionId);
		restriction = new VehicleRestriction(vehicleId, restrictionId, restrictionDesc);		
		this.restrictionsList = restrictionsList;
		
	}

	@Override
	protected void handleCTR0403(CTR0403 ctr0403) {
		// Replies keep accumulating even if an error comes later. The failed flag then keeps the
		// restriction out of the list.
		restriction.addRestriction(ctr0403);
	}

	@Override
	protected void handleError(String msg) {
		failed = true;
	}

	@Override
	protected void handleComplete() {
		// The restriction is added only when no error was reported.
		if (failed) {
			return;
		}
		restrictionsList.addRestriction(restriction);
		
	}

}
