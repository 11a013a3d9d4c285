/*
 * Builds a CTQ1401 vehicle search whose whole payload is the vehicle ID zero-padded to 11
 * characters; parsing and events come from VehicleSearchRequest.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Request;
import com.syberex.dca.Server;

public class VehicleIDVehicleSearchRequest extends VehicleSearchRequest {

    public VehicleIDVehicleSearchRequest(Server server, String vehicleID) {
        super(server);

        String data = Request.zeroPad(vehicleID, 11);
        messageID = "CTQ1401";// CTQ1401 - Search Vehicle by Vehicle ID
        setData(data);
    }

}
