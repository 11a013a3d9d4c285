/*
 * Builds a CTQ0401 vehicle search from a VIN padded to 17 characters and records the unpadded VIN
 * in the shared response data; parsing and events come from VehicleSearchRequest.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Request;
import com.syberex.dca.Server;

public class VINVehicleSearchRequest extends VehicleSearchRequest {

    public VINVehicleSearchRequest(Server server, String vinNum) {
        super(server);

        data = Request.pad(vinNum, 17);// Length 17Vin.
        respData.setVinNum(vinNum);
        messageID = "CTQ0401";// CTQ0401 - Search Vehicle by VIN
        setData(data);
    }

}
