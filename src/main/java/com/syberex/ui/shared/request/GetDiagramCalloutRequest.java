/*
 * Sends host message CTQ0309 with a base vehicle ID, asset name and vehicle attribute string, and
 * gathers the replies into a CalloutRequestResult. The constructor creates the result holder and
 * then fills the fields declared in initFields. Each reply line is routed by its response ID to a
 * handler that parses it through ResponseFactory, casts it to its CTR type and passes it to the
 * result. Replies with unlisted IDs are ignored. handleComplete lets the result build its callouts
 * once all replies have arrived.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CTR0414;
import com.syberex.dca.request.CTR0415;
import com.syberex.dca.request.CTR0421;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.dca.request.Response;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;

/**
 * Get Diagram Callout Request
 * 
 * Input
 * <ul>
 * <li>BaseVehicleID</li>
 * <li>AssetName</li>
 * <li>VehicleAttributes</li>
 * </ul>
 * Output
 * <ul>
 * <li>CTR0414</li>
 * <li>CTR0415</li>
 * <li>CTR0421</li>
 * <li>CTR0314</li>
 * </ul>
 * 
 */
public class GetDiagramCalloutRequest extends AbstractRequest {

    /**
     * These keys name the request fields in both initFields and the constructor, so a value is
     * stored only under a key declared there.
     */
    protected static final String VEHICLE_ATTRIBUTES = "VehicleAttributes";

    protected static final String ASSET_NAME = "AssetName";
    
    protected static final String BASE_VEHICLE_ID = "BaseVehicleID";

    private CalloutRequestResult requestResult = null;

    public GetDiagramCalloutRequest(Server server, String baseVehicleId, String groupKey, String assetName,
            String assetSource, String vehicleAttrs, Diagram diagram) {
        super(server);
        requestResult = new CalloutRequestResult(baseVehicleId, groupKey, assetName, assetSource, diagram);
        setFieldData(BASE_VEHICLE_ID, baseVehicleId);
        setFieldData(ASSET_NAME, assetName);
        setFieldData(VEHICLE_ATTRIBUTES, vehicleAttrs);
    }

    @Override
    public void showErrorMesasge(String errorMsg) {
    }

    @Override
    protected void initFields() {
        ReqFieldBuilder b = new ReqFieldBuilder();
        // Field widths in the outgoing message: the vehicle ID is numeric with width 11, the asset
        // name has 45 characters and the attribute string has 512.
        b.appendNumberField(BASE_VEHICLE_ID, 11);
        b.appendCharField(ASSET_NAME, 45);
        b.appendCharField(VEHICLE_ATTRIBUTES, 512);
        super.addFields(b.getFields());
    }

    @Override
    public String messageID() {
        return "CTQ0309";
    }

    @Override
    public String statusMessage() {
        return "Get Diagram Callouts...";
    }

    /**
     * Only the four listed reply types are handled; any other response ID falls through with no
     * effect.
     */
    @Override
    protected void handleResponse(String responseId, String line) throws Throwable {
        if ("CTR0414".equals(responseId)) {
            handleCTR0414(responseId, line);
        } else if ("CTR0415".equals(responseId)) {
            handleCTR0415(responseId, line);
        } else if ("CTR0421".equals(responseId)) {
            handleCTR0421(responseId, line);
        } else if ("CTR0314".equals(responseId)) {
            handleCTR0314(responseId, line);
        }
    }

    private void handleCTR0314(String responseId, String line) {
        CTR0314 ctr0314 = (CTR0314) getResponse(responseId, line);
        requestResult.handleCTR0314(ctr0314);
    }

    private void handleCTR0421(String responseId, String line) {
        CTR0421 ctr0421 = (CTR0421) getResponse(responseId, line);
        requestResult.handleCTR0421(ctr0421);

    }

    private void handleCTR0415(String responseId, String line) {
        CTR0415 ctr0415 = (CTR0415) getResponse(responseId, line);
        requestResult.handleCTR0415(ctr0415);
    }

    private void handleCTR0414(String responseId, String line) {
        CTR0414 ctr0414 = (CTR0414) getResponse(responseId, line);
        requestResult.handleCTR0414(ctr0414);
    }

    /**
     * Parsing uses this request's message ID, so the factory interprets the reply in the CTQ0309
     * context. Each caller casts the result to its expected CTR class, and a factory object of
     * another type would throw ClassCastException.
     */
    protected Response getResponse(String responseId, String line) {
        return ResponseFactory.getInstance().getResponse(messageID(), responseId, line);
    }

    /**
     * Completion is forwarded to the result, which builds its callout list only at this point.
     */
    @Override
    protected void handleComplete() {
        requestResult.handleComplete();
    }

    @Override
    protected void logResponse(String messageId, String responseId, String line) {
        super.logResponse(messageId, responseId, line);
    }

    /**
     * The callout list inside the result stays null until handleComplete has run.
     */
    public CalloutRequestResult getRequestResult() {
        return requestResult;
    }

}
