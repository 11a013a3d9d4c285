/*
 * Builds a CTQ0320 request for one labor operation and gathers its replies into a
 * LaborOperationDetailsResponseResult made from the summary part and the selected product. Each
 * recognised reply id is parsed through ResponseFactory and handed to the result. When the
 * exchange ends, a cancelled or failed request only marks the result as an error. Otherwise the
 * result processes its data, and a notes request for the operation and for each of its optional
 * and included operations is queued on a BatchChainedRequest and sent. Callers read the outcome,
 * including any error message, through getResponseResult.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CTR0320;
import com.syberex.dca.request.CTR0321;
import com.syberex.dca.request.CTR0322;
import com.syberex.dca.request.CTR0324;
import com.syberex.dca.request.CTR0414;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.ui.shared.framecatalog.dataobject.LaborOperationSelectionProduct;
import com.syberex.ui.shared.framecatalog.summary.LaborOperationSummaryPart;
import com.syberex.ui.shared.labor.IncludedOperation;
import com.syberex.ui.shared.labor.LaborOperation;
import com.syberex.ui.shared.labor.LaborOperationDetailsResponseResult;
import com.syberex.ui.shared.labor.OptionalOperation;

public class LaborOperationGetDetailsRequest extends AbstractRequest {
    
    private static final String NOTES_REQUEST = "LaborOperationNotesRequest";

    /**
     * Asset Id
     */
    public static final String ASSET_ID = "AssetName";
    /**
     * Work Station Id
     */
    public static final String WORK_STATION_ID = "OrderPadWorkStationID";
    /**
     * Base Vehicle
     */
    public static final String BASE_VEHICLE = "BaseVehicle";
    /**
     * Catalog ID
     */
    public static final String CATALOG_ID = "CatalogID";
    
    /**
     * Vehicle Attributes
     */
    public static final String VEHICLE_ATTRIBUTES = "VehicleAttributes";
    
    /**
     * Created once in the constructor and shared with callers; it collects the replies, the error
     * flag and the error message.
     */
    private LaborOperationDetailsResponseResult responseResult = null;
    
    /**
     * Chain for the notes requests, given this request and the NOTES_REQUEST name; it is filled
     * only after a successful completion.
     */
    private BatchChainedRequest dependentRequests;
        
    
    public LaborOperationGetDetailsRequest(Server server, LaborOperationSummaryPart summaryPart, LaborOperationSelectionProduct laborProduct) {
        super(server);
        responseResult = new LaborOperationDetailsResponseResult(summaryPart, laborProduct);
        dependentRequests = new BatchChainedRequest(server, this, NOTES_REQUEST);
    }

    @Override
    protected void initFields() {
        ReqFieldBuilder builder = new ReqFieldBuilder();
        // Fields are appended in this order with these widths: base vehicle 11 digits, catalog id
        // 5, asset name 23, workstation id 10 and vehicle attributes 512 characters.
        builder.appendNumberField(BASE_VEHICLE, 11);
        builder.appendCharField(CATALOG_ID, 5);
        builder.appendCharField(ASSET_ID, 23);
        builder.appendCharField(WORK_STATION_ID, 10);
        builder.appendCharField(VEHICLE_ATTRIBUTES, 512);
        super.addFields(builder.getFields());
    }

    @Override
    public String messageID() {
        return "CTQ0320";
    }
    
    @Override
    protected void handleResponse(String messageId, String responseData) throws Throwable {
        // Each reply is parsed with this request's id and the incoming reply id, and ids not
        // listed here are ignored.
        if (messageId.equals("CTR0414")) {
            CTR0414 resp = (CTR0414) ResponseFactory.getInstance().getResponse(messageID(), messageId, responseData);
            responseResult.addCTR0414(resp);
        } else if (messageId.equals("CTR0320")) {
            CTR0320 resp = (CTR0320) ResponseFactory.getInstance().getResponse(messageID(), messageId, responseData);
            responseResult.setCTR0320(resp);
        } else if (messageId.equals("CTR0321")) {
            CTR0321 resp = (CTR0321) ResponseFactory.getInstance().getResponse(messageID(), messageId, responseData);
            responseResult.addCTR0321(resp);
        } else if (messageId.equals("CTR0322")) {
            CTR0322 resp = (CTR0322) ResponseFactory.getInstance().getResponse(messageID(), messageId, responseData);
            responseResult.addCTR0322(resp);        
        } else if (messageId.equals("CTR0324")) {
            CTR0324 resp = (CTR0324) ResponseFactory.getInstance().getResponse(messageID(), messageId, responseData);
            responseResult.addCTR0324(resp);            
        } else if (messageId.equals("CTR0314")) {
            CTR0314 resp = (CTR0314) ResponseFactory.getInstance().getResponse(messageID(), messageId, responseData);
            responseResult.addCTR0314(resp);                        
        }
    }
    
    @Override
    protected void handleComplete() {
        // A cancelled or failed request logs its request data and flags the result as an error,
        // skipping processData and the notes requests.
        if (isCancel() || isError()) {
            logger.info("Request is cancelled " + getRequestData());
            responseResult.setError(true);
        } else {
            // processData runs first because the notes step reads the labor operation and its
            // optional and included operations from the result.
            responseResult.processData();
            handlePostComplete();
        }
    }
    
    /**
     * For an operation with two optional operations and one included operation, this queues four
     * notes requests, each writing its notes back to its own operation object.
     */
    private void sendGetApplicationNotesRequests() {
        LaborOperation req = responseResult.getLaborOperation();
        LaborOperationDetailsApplicationNotesRequest notesReq = new LaborOperationDetailsApplicationNotesRequest(server, req);
        dependentRequests.addRequests(notesReq);
        for (OptionalOperation optionalOp : req.getOptionalOperations()) {
            notesReq = new LaborOperationDetailsApplicationNotesRequest(server, optionalOp);
            dependentRequests.addRequests(notesReq);            
        }
        for (IncludedOperation includedOp : req.getIncludedOperations()) {
            notesReq = new LaborOperationDetailsApplicationNotesRequest(server, includedOp);
            dependentRequests.addRequests(notesReq);            
        }
    }   
    
    private void handlePostComplete() {
        sendGetApplicationNotesRequests();
        if (dependentRequests.hasRequests()) {
            try {
                // A send failure is logged and not rethrown, so the details already in the result
                // stay available without notes.
                dependentRequests.send();
            } catch (ServerException e) {
                logger.error("", e);
            }                
        } 
    }

    @Override
    public String statusMessage() {
        return "Getting Labor Operation...";
    }

    @Override
    public void showErrorMesasge(String errorMessage) {
        // Stores the message on the result so callers of getResponseResult can see it.
        responseResult.setErrorMessage(errorMessage);
    }

    public LaborOperationDetailsResponseResult getResponseResult() {
        return responseResult;
    }
}
