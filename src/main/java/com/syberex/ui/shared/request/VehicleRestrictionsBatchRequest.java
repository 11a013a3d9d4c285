/*
 * Fans out one RestrictionValuesRequest per restriction name for a single vehicle and groups them
 * in a batch. All of these child requests fill one shared VehicleRestrictions object. When the
 * batch completes, postBatchCompletEvent publishes the owner, vehicle ID, names and gathered
 * restriction values through the EventManager.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.VehicleRestrictions;
import com.syberex.ui.shared.event.VehicleRestrictionBatchRequestCompleteEvent;

import java.util.List;

public class VehicleRestrictionsBatchRequest extends BatchRequest {

    private String vehicleId;
    private List<String> restrictionNames;

    protected VehicleRestrictions restrictions = null;

    public VehicleRestrictionsBatchRequest(Server server, Object owner, String vehicleId, List<String> restrictionNames) {
        super(server, owner);

        this.vehicleId = vehicleId;
        this.restrictionNames = restrictionNames;
        // Created before the child requests because each one receives this object to write into.
        restrictions = new VehicleRestrictions(vehicleId, restrictionNames);

        addRestictionRequests();
    }

    private void addRestictionRequests() {
        // An empty name list adds no child requests; a duplicated name adds a separate request
        // each time.
        for (String restrictionName : restrictionNames) {
            RestrictionValuesRequest restReq = new RestrictionValuesRequest(server, vehicleId, restrictionName, restrictions);
            super.addRequest(restReq);
        }
    }

    protected void postBatchCompletEvent() {
        VehicleRestrictionBatchRequestCompleteEvent event = new VehicleRestrictionBatchRequestCompleteEvent(owner, vehicleId, restrictionNames, restrictions.getRestrictions());
        EventManager.getInstance().post(event);
    }

}
