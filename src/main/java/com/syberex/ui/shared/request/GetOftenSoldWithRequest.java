/*
 * Builds a CTQ0301 request from a vehicle id, category id, vehicle attributes and workstation id,
 * and feeds its replies into a PartListByCategory. Each CTR0301 or CTR0314 reply is parsed through
 * ResponseFactory and added to the list as it arrives, and other reply ids are dropped. When the
 * exchange completes, the list is post-processed, so that step sees every reply added before it.
 * Errors are only logged.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.CTR0301;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.ui.shared.framecatalog.PartListByCategory;

public class GetOftenSoldWithRequest extends AbstractRequest {
   
   
    private static final String VEHICLE_ATTRS = "VehicleAttrs";
    
    private static final String CATEGORY_ID = "CategoryId";
    
    private static final String VEHICLE_ID = "VehicleId";
    
    /**
     * List that receives every parsed reply; handleComplete skips post-processing when it is null.
     */
    private PartListByCategory plc;
    
    private static final String ORDER_PAD_WORK_STATION_ID = "OrderPadWorkStationID";
    
    /**
     * Asks without an order pad workstation id.
     */
    public GetOftenSoldWithRequest(Server server, String vehicleId, String categoryId,
            String vehicleAttrs, PartListByCategory list) {
       // Delegates to the full constructor with an empty workstation id, so all four fields are
       // still set.
       this(server, vehicleId, categoryId, vehicleAttrs, "", list);
    }

    public GetOftenSoldWithRequest(Server server, String vehicleId, String categoryId,
            String vehicleAttrs, String workstationId, PartListByCategory list) {
       super(server);
       this.plc = list;
       // Values are stored under the same names that initFields declares, so these keys must stay
       // in step with those declarations.
       this.setFieldData(VEHICLE_ID, vehicleId);
       this.setFieldData(CATEGORY_ID, categoryId);
       this.setFieldData(VEHICLE_ATTRS, vehicleAttrs);
       this.setFieldData(ORDER_PAD_WORK_STATION_ID, workstationId);
    }

    @Override
    public String messageID() {
        return "CTQ0301";
    }

    @Override
    public String statusMessage() {
        return "Getting Often Sold With Parts...";
    }

    @Override
    protected void handleResponse(String messageId, String responseData) throws Throwable {
        if (messageId.equals("CTR0301")) {
            // The factory is given this request's id and the incoming reply id, and the cast
            // depends on the reply id just checked.
            CTR0301 resp = (CTR0301) ResponseFactory.getInstance().getResponse(
                    messageID(), messageId, responseData);
            plc.addOftenSoldWithCTR0301(resp);
        } else if (messageId.equals("CTR0314")) {
            CTR0314 resp = (CTR0314) ResponseFactory.getInstance().getResponse(
                    messageID(), messageId, responseData);
            plc.addOftenSoldWithCTR0314(resp);            
        }
    }

    @Override
    protected void handleError(String errorMessage) {
        logger.error(errorMessage);
    }
    
    @Override
    protected void handleComplete() {
    	if (plc != null) {
    		plc.postProcessParts();
    	}
    }

    @Override
    protected void initFields() {
        ReqFieldBuilder builder = new ReqFieldBuilder();
        // Fields are appended in this order: vehicle and category ids take 11 digits each,
        // attributes 512 characters and the workstation id 10.
        builder.appendNumberField(VEHICLE_ID, 11);
        builder.appendNumberField(CATEGORY_ID, 11);
        builder.appendCharField(VEHICLE_ATTRS, 512);
        builder.appendCharField(ORDER_PAD_WORK_STATION_ID, 10);
        super.addFields(builder.getFields());
    }

    @Override
    public void showErrorMesasge(String message) {
        //Not implemented
    }
}
