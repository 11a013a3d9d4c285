/*
 * Sends a CTQ0301 request for parts often sold with a category on a vehicle, given vehicle
 * attributes. Each CTR0301 reply is handed to the PartListByCategory passed in as soon as it
 * arrives. Errors are only logged, and completion does nothing, so the part list holds whatever
 * replies came before the end.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.CTR0301;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.ui.shared.framecatalog.PartListByCategory;

public class GetOftenSoldWithRequest extends AbstractRequest {
	
	private static final String VEHICLE_ATTRS = "VehicleAttrs";
	private static final String CATEGORY_ID = "CategoryId";
	private static final String VEHICLE_ID = "VehicleId";
	
	private PartListByCategory plc;

	public GetOftenSoldWithRequest(Server server, String vehicleId, String categoryId, String vehicleAttributes, PartListByCategory lc) {
		super(server);
		// The part list must be non-null by the time CTR0301 replies arrive, since each one is
		// passed to it directly.
		plc = lc;
		super.setFieldData(VEHICLE_ID, vehicleId);
		super.setFieldData(CATEGORY_ID, categoryId);
		super.setFieldData(VEHICLE_ATTRS, vehicleAttributes);
	}
	
 	public String messageID() {
		return "CTQ0301";
	}

 	public String statusMessage() {
		return "Getting Often Sold With Parts...";
	}

	protected void handleResponse(String responseTag, String responseBuffer)
			throws Throwable {
		// check for CTR0301 tag
		if (responseTag.equals("CTR0301")) {
			CTR0301 devent = (CTR0301) ResponseFactory.getInstance()
					.getResponse(messageID(), responseTag, responseBuffer);
			plc.addCTR0301(devent);
		}
	}

	protected void handleError(String msg) {
		logger.error(msg);		
	}

	
	protected void handleComplete() {
	}

	protected void initFields() {
		ReqFieldBuilder builder = new ReqFieldBuilder();
		builder.appendNumberField(VEHICLE_ID, 11);
		builder.appendNumberField(CATEGORY_ID, 11);
		// The vehicle attributes field is variable length, unlike the two sized number fields
		// before it.
		builder.appendVariableLengthCharField(VEHICLE_ATTRS);
		super.addFields(builder.getFields());
	}

	@Override
	public void showErrorMesasge(String errMesg) {
	}
	
}
