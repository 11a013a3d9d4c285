/*
 * Fetches the free-text return reason for one RMA line with ACQ0036 and writes it directly into
 * the AuthorizedReturn passed in. An AuthorizedReturn built from an open-RMA listing carries only
 * a flag saying that the text exists.
 */
package com.syberex.dca.returns;

import com.syberex.dca.Server;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.ReqFieldBuilder;

public class GetReturnReasonText extends AbstractRequest {
	protected static final String RMA_NUMBER = "RMANumber";
	protected static final String RMA_LINE_ID = "RMALineID";
	
	protected AuthorizedReturn returns; 
	
	public GetReturnReasonText(Server server, AuthorizedReturn returns) {
		super(server);
		this.returns = returns;
		
		setFieldData(RMA_NUMBER, returns.getRMANumber());
		setFieldData(RMA_LINE_ID, returns.getRMALineID());
	}
	
	@Override
	protected void initFields() {
		ReqFieldBuilder fb = new ReqFieldBuilder();
		
		fb.appendNumberField(RMA_NUMBER, 8);	// 08 - RMA #
		fb.appendCharField(RMA_LINE_ID, 5);		// 05 - RMA Line ID
		
		super.addFields(fb.getFields());
	}
	
	@Override
	public String messageID() {
		return "ACQ0036";
	}
	
	@Override
	public String statusMessage() {
		return "Getting return reason text";
	}
	
	@Override
	protected void handleResponse(String responseMessageID, String data) throws Throwable {
		if (responseMessageID.equals("ACR0036") ) {
			// Changes the caller's object in place; hasReturnReasonText stays as it was.
			returns.setReturnReasonText(data.trim());
		}
	}

	@Override
	public void showErrorMesasge(String errorCode) {
		
	}

}
