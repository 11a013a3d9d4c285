/*
 * Builds a vehicle search request with message ID CTQ2401. Its payload is the AAIA vehicle ID
 * padded by Request.zeroPad to width 7, while respData keeps the unpadded text.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Request;
import com.syberex.dca.Server;

/**
 * This class represents AAIA vehicle search request
 *
 */
public class AAIAVehicleSearchRequest extends VehicleSearchRequest {
    
    public AAIAVehicleSearchRequest(Server server, String aaiaVehicleIDText){
        super(server);
        String aaiaVehicleID = Request.zeroPad(aaiaVehicleIDText, 7); 
        respData.setAaiaNum(aaiaVehicleIDText);
        messageID = "CTQ2401";
        setData(aaiaVehicleID);
    }
}
