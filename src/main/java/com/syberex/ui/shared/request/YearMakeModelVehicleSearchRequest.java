/*
 * Builds a CTQ3401 vehicle search from a fixed-width payload. The year is zero-padded to 4, make
 * padded to 5, model to 4 and extra configuration to 10, and the extra vehicle description is
 * zero-padded to 5.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Request;
import com.syberex.dca.Server;

public class YearMakeModelVehicleSearchRequest extends VehicleSearchRequest {

    public YearMakeModelVehicleSearchRequest(Server server, String year, String make, String model, String addlConfig, String addlVehDesc) {
        super(server);

        String data = Request.zeroPad(year, 4) + Request.pad(make, 5) + Request.pad(model, 4) + Request.pad(addlConfig, 10) + Request.zeroPad(addlVehDesc, 5);
        messageID = "CTQ3401"; // CTQ3401 - Search Vehicle by Year/Make/Model

        setData(data);
    }

}
