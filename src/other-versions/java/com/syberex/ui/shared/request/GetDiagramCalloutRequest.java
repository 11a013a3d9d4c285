/*
 * Builds a CTQ0309 request with a base vehicle id, asset name and vehicle attributes. It forwards
 * each CTR0414, CTR0415, CTR0421 or CTR0314 reply, parsed through getResponse, to a
 * CalloutRequestResult that also receives completion. The result is built in the constructor from
 * the ids, the workstation id and the Diagram, so the catalog and workstation ids reach it without
 * being sent as request fields. Callers read the outcome through getRequestResult.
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

public class GetDiagramCalloutRequest extends AbstractRequest {
	
	protected static final String VEHICLE_ATTRIBUTES = "VehicleAttributes";
	protected static final String ASSET_NAME = "AssetName";
	protected static final String BASE_VEHICLE_ID = "BaseVehicleID";
	
	/**
	 * Holds everything gathered from replies; one instance lives for the whole request.
	 */
	private CalloutRequestResult requestResult = null;	

	public GetDiagramCalloutRequest(Server server, String baseVehicleID, String catalogID, String assetName,
			String orderPadWorkStationID, String vehicleAttributes, Diagram diagram) {
		super(server);
		requestResult = new CalloutRequestResult(baseVehicleID, catalogID, assetName, orderPadWorkStationID, diagram);
		this.setFieldData(BASE_VEHICLE_ID, baseVehicleID);
		this.setFieldData(ASSET_NAME, assetName);
		this.setFieldData(VEHICLE_ATTRIBUTES, vehicleAttributes);
	}

	@Override
	public void showErrorMesasge(String message) {
		//Not implemented
	}

	@Override
	protected void initFields() {
		ReqFieldBuilder builder = new ReqFieldBuilder();
		// Fields are appended in this order: base vehicle 11 digits, asset name 45 characters and
		// vehicle attributes 512.
		builder.appendNumberField(BASE_VEHICLE_ID, 11);
		builder.appendCharField(ASSET_NAME, 45);
		builder.appendCharField(VEHICLE_ATTRIBUTES, 512);
		super.addFields(builder.getFields());
	}

	@Override
	public String messageID() {
		return "CTQ0309";
	}

	@Override
	public String statusMessage() {
		return "Get Diagram Callouts...";
	}

	@Override
	protected void handleResponse(String messageId, String responseData) throws Throwable {
		// Comparing with the literal first means a null message id takes no branch instead of
		// throwing, and unlisted ids are ignored.
		if ("CTR0414".equals(messageId)) {
			handleCTR0414(messageId, responseData);
		} else if ("CTR0415".equals(messageId)) {
			handleCTR0415(messageId, responseData);
		} else if ("CTR0421".equals(messageId)) {
			handleCTR0421(messageId, responseData);
		} else if ("CTR0314".equals(messageId)) {
			handleCTR0314(messageId, responseData);
		}
	}

	private void handleCTR0314(String messageId, String responseData) {
		CTR0314 response = (CTR0314) getResponse(messageId, responseData);
		requestResult.handleCTR0314(response);
	}

	private void handleCTR0421(String messageId, String responseData) {
		CTR0421 response = (CTR0421) getResponse(messageId, responseData);
		requestResult.handleCTR0421(response);
	}

	private void handleCTR0415(String messageId, String responseData) {
		CTR0415 response = (CTR0415) getResponse(messageId, responseData);
		requestResult.handleCTR0415(response);
	}

	private void handleCTR0414(String messageId, String responseData) {
		CTR0414 response = (CTR0414) getResponse(messageId, responseData);
		requestResult.handleCTR0414(response);
	}

	/**
	 * Always parses with this request's own id as the request key; because it is protected,
	 * subclasses can override the parsing.
	 */
	protected Response getResponse(String messageId, String responseData) {
		return ResponseFactory.getInstance().getResponse(messageID(), messageId, responseData);
	}

	@Override
	protected void handleComplete() {
		// Completion is forwarded as is, with no cancel or error check made here.
		requestResult.handleComplete();
	}
	
	@Override
	protected void logResponse(String messageId, String responseData, String errorMessage) {
		super.logResponse(messageId, responseData, errorMessage);
	}

	public CalloutRequestResult getRequestResult() {
		return requestResult;
	}
}
