/*
 * Sends an ACQ0035 request with no fields for the open RMA lines and appends each ACR0035 reply to
 * a list. Each entry is the input that AuthorizedReturn's open-RMA constructor takes.
 */
package com.syberex.dca.returns;

import com.syberex.dca.Server;
import com.syberex.dca.request.ACR0035;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.ResponseFactory;

import java.util.ArrayList;
import java.util.List;

public class GetOpenRMALinesRequest extends AbstractRequest {
	
	protected List<ACR0035> dataList;
	
	public GetOpenRMALinesRequest(Server server) {
		super(server);
		dataList = new ArrayList<ACR0035>();
	}
	
	/**
	 * The request carries no fields, so none are added.
	 */
	@Override
	protected void initFields() {

	}
	
	@Override
	public String messageID() {
		return "ACQ0035";
	}
	
	@Override
	protected void handleResponse(String responseMessageID, String data) throws Throwable {
		if ( responseMessageID.equals("ACR0035") ) {
			ACR0035 acr0035 = (ACR0035) ResponseFactory.getInstance().getResponse("ACQ0035", "ACR0035", data);
			dataList.add(acr0035);
		}
	}

	@Override
	public String statusMessage() {
		return "Getting Open RMAs";
	}

	@Override
	public void showErrorMesasge(String errorCode) {
		
	}

	/**
	 * Returns an empty list, not null, when no reply arrives.
	 */
	public List<ACR0035> getData() {
		return dataList;
	}
}
