/*
 * Sends ACQ0245 to ask whether a warning applies before returning a given invoice line for a given
 * reason, and keeps the text of the ACR0245 reply. warningText starts as an empty string, so an
 * empty value means either that no reply has set it or that the reply was blank.
 */
package com.syberex.dca.returns;

import com.syberex.dca.Server;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.ReqFieldBuilder;

public class GetPreReturnWarningRequest extends AbstractRequest{
	protected static final String INVOICE_NUMBER = "InvoiceNumber";
	protected static final String INVOICE_LINE_ID = "InvoiceLineID";
	protected static final String RETURN_REASON_CODE = "ReturnReasonCode";
	
	protected String warningText;
	
	public GetPreReturnWarningRequest(Server server, String invoiceNum, String invoiceLineID, String reason) {
		super(server);
		warningText = "";
		
		setFieldData(INVOICE_NUMBER, invoiceNum);
		setFieldData(INVOICE_LINE_ID, invoiceLineID);
		setFieldData(RETURN_REASON_CODE, reason);
	}
	
	@Override
	protected void initFields() {
		ReqFieldBuilder fb = new ReqFieldBuilder();
		
		fb.appendNumberField(INVOICE_NUMBER, 8);	// 08 - Invoice #
		fb.appendCharField(INVOICE_LINE_ID, 5);		// 05 - Invoice Line ID
		fb.appendCharField(RETURN_REASON_CODE, 3);	// 03 - Return Reason Code
		
		super.addFields(fb.getFields());
	}
	
	public final String getWarningText() {
		return warningText;
	}
	
	@Override
	public String messageID() {
		return "ACQ0245";
	}
	
	@Override
	public String statusMessage() {
		return "Getting Warning Text...";
	}

	@Override
	protected void handleResponse(String responseMessageID, String data) throws Throwable {
		if ( responseMessageID.equals("ACR0245") ) {
			// The reply body is used as plain trimmed text, without going through ResponseFactory;
			// a later reply replaces an earlier one.
			warningText = data.trim();
		} 
	}

	@Override
	public void showErrorMesasge(String errorCode) {
		
	}
}
