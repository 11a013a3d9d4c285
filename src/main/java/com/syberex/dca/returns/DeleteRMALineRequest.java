/*
 * Sends an ACQ0256 request that deletes one RMA line, identified by the RMA number and line ID of
 * the AuthorizedReturn given to the constructor. It does not override handleResponse, so it keeps
 * no data from the reply.
 */
package com.syberex.dca.returns;

import com.syberex.dca.Server;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.ReqFieldBuilder;

public class DeleteRMALineRequest extends AbstractRequest {
	protected static final String RMA = "RMA";			// 08 - RMA #
	protected static final String RMA_LINE_ID = "RMALineID";	// 05 - RMA Line ID
	protected static final String DCA9999 = "DCA9999";
	protected static final String ACQ0256 = "ACQ0256";
	
	protected AuthorizedReturn authorizedReturn;
	
	public DeleteRMALineRequest(Server server, AuthorizedReturn authorizedReturn) {
		super(server);
		this.authorizedReturn = authorizedReturn;
		setFieldData(RMA, authorizedReturn.getRMANumber());
		setFieldData(RMA_LINE_ID, authorizedReturn.getRMALineID());
	}
	
	@Override
	protected void initFields() {
		ReqFieldBuilder fb = new ReqFieldBuilder();
		
		// The layout is 8 + 5 = 13 characters; the RMA number is sent as a numeric field and the
		// line ID as a character field.
		fb.appendNumberField(RMA, 8);			// 08 - RMA #
		fb.appendCharField(RMA_LINE_ID, 5);	// 05 - RMA Line ID
		
		super.addFields(fb.getFields());
	}
	
	@Override
	public String messageID() {
		return ACQ0256;
	}

	@Override
	public String statusMessage() {
		return "Deleting return";
	}

	@Override
	public void showErrorMesasge(String errorCode) {
		
	}
	
}
