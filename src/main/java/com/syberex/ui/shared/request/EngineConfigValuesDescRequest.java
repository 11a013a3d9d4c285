package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.CTR0403;

/**
 * Get the Engine Config Values as Ptp Description Request
 * 
 * CTQ0403
 * 
 */
public class EngineConfigValuesDescRequest extends CTQ403 {

    private GetRestrictionValuesPtoPBatchRequest bulkRequest;

    public EngineConfigValuesDescRequest(Server server, String baseVehicleId, String restrictionName,
            GetRestrictionValuesPtoPBatchRequest bulkRequest) {
        super(server, baseVehicleId, restrictionName);
        this.bulkRequest = bulkRequest;
    }

    /**
     * Add the result to the bulk request
     */
    @Override
    protected void handleCTR0403(CTR0403 ctr0403) {
        // Each CTR0403 goes to the shared batch request, so results collect there rather than in
        // this request.
        bulkRequest.addVehicleConfigAttr(ctr0403);
    }

}
