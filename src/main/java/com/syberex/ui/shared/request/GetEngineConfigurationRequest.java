/*
 * Sends a CTQ0430 request for a base vehicle and gathers the CTR0430 replies whose Region IGRegion
 * supports into an ordered set, which callers read through getCTR0430Set.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.CTR0430;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.igcatalog.IGRegion;

import java.util.LinkedHashSet;
import java.util.Set;

public class GetEngineConfigurationRequest extends AbstractRequest {

	private static final String BASE_VEHICLE = "BaseVehicle";
	
	/**
	 * A LinkedHashSet keeps replies in arrival order and ignores a reply equal to one already
	 * held.
	 */
	private Set<CTR0430> engConfigsSet = new LinkedHashSet<CTR0430>();

	public GetEngineConfigurationRequest(Server server, String baseVehicle) {
		super(server);
		// The value goes into the BaseVehicle field that initFields declares as a number field.
		super.setFieldData(BASE_VEHICLE, baseVehicle);

	}
	
	public String messageID() {
		return "CTQ0430";
	}
	
	public void showErrorMesasge(String errMesg) {		
	}

	
	public String statusMessage() {
		return "Get Engine Configuration";
	}

	protected void handleResponse(String responseTag, String responseBuffer)
			throws Throwable {
		// check for CTR0430 tag
		if ("CTR0430".equals(responseTag)) {
			CTR0430 devent = (CTR0430) ResponseFactory.getInstance()
			.getResponse(messageID(), responseTag, responseBuffer);
			if(!IGRegion.isSupportedRegion(devent.getIntValue("Region"))){
				return;
			}
			
			engConfigsSet.add(devent);
		}
	}

	protected void handleComplete() {
	}

	protected void initFields() {
		ReqFieldBuilder builder = new ReqFieldBuilder();
		builder.appendNumberField(BASE_VEHICLE, 11);
		super.addFields(builder.getFields());

	}

	/**
	 * Returns the live set, not a copy, so a caller's changes affect this request's results.
	 */
	public Set<CTR0430> getCTR0430Set() {
		return engConfigsSet;
	}
}
