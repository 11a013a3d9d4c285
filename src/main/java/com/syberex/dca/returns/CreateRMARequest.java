/*
 * Sends an ACQ0250 request asking the server to create an RMA line for a quantity of one invoice
 * line, and turns the ACR0250 reply into an AuthorizedReturn. The constructor stores the
 * EligibleReturn, reason and quantity so that handleACR0250 can combine them with the RMA number,
 * line and status from the reply. getAuthorizedReturn and getData return null until an ACR0250
 * reply has been handled.
 */
package com.syberex.dca.returns;

import com.syberex.dca.Server;
import com.syberex.dca.request.ACR0250;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.dca.request.ResponseFactory;

public class CreateRMARequest extends AbstractRequest {
	protected static final String INVOICE_NUMBER = "InvoiceNumber";
	protected static final String INVOICE_LINE_ID = "InvoiceLineID";
	protected static final String QUANTITY = "qty";
	protected static final String RETURN_REASON_CODE = "ReturnReasonCode";
	protected static final String RETURN_REASON_TEXT = "ReturnReasonText";
	
	protected EligibleReturn eligibleReturn;
	protected String reason;
	protected String reasonText;
	protected int rmaQty;
	protected int createRMAQty;
	
	protected ACR0250 acr0250;
	
	protected AuthorizedReturn authorizedReturn;
	
	public CreateRMARequest(Server server,
				EligibleReturn eligibleReturn,
				String invoiceNumber, 
				String invoiceLineID, 
				int createRMAQty, 
				String reason,
				String reasonText) {
		super(server);
		this.eligibleReturn = eligibleReturn;
		this.reason = reason;
		this.reasonText = reasonText;
		this.createRMAQty = createRMAQty;
		
		// Carriage returns and line feeds become spaces only in the value sent; the
		// AuthorizedReturn receives the unmodified reasonText. reasonText must be non-null.
		String cleanReasonText = reasonText.replace('\n', ' ');
		cleanReasonText = cleanReasonText.replace('\r', ' ');
		
		rmaQty = createRMAQty;
		
		setFieldData(INVOICE_NUMBER, invoiceNumber);
		setFieldData(INVOICE_LINE_ID, invoiceLineID);
		setFieldData(QUANTITY, rmaQty);
		setFieldData(RETURN_REASON_CODE, reason);
		setFieldData(RETURN_REASON_TEXT, cleanReasonText);
	}
	
	@Override
	protected void initFields() {
		ReqFieldBuilder fb = new ReqFieldBuilder();
		
		// The fixed-width layout totals 8 + 5 + 6 + 3 + 512 = 534 characters, with fields appended
		// in this order.
		fb.appendNumberField(INVOICE_NUMBER, 8);	// 08 - Invoice #
		fb.appendCharField(INVOICE_LINE_ID, 5);		// 05 - Invoice Line ID
		fb.appendNumberField(QUANTITY, 6);			// 06 - Quantity
		fb.appendCharField(RETURN_REASON_CODE, 3);	// 03 - Return Reason Code
		fb.appendCharField(RETURN_REASON_TEXT, 512);	// 512 - ReturnReasonText
		
		super.addFields(fb.getFields());
	}
	
	@Override
	public String messageID() {
		return "ACQ0250";
	}

	@Override
	public String statusMessage() {
		return "Creating RMA";
	}

	@Override
	protected void handleResponse(String responseMessageID,	String data) throws Throwable {
		// Other reply IDs are ignored and leave authorizedReturn unset.
		if ( responseMessageID.equals("ACR0250") ) {
			acr0250 = (ACR0250) ResponseFactory.getInstance().getResponse(messageID(), "ACR0250", data);
			handleACR0250(acr0250);
		} 
	}
	
	protected void handleACR0250(ACR0250 acr0250) {
		authorizedReturn = createAuthorizedReturn(acr0250);
	}
	

	@Override
	public void showErrorMesasge(String errorCode) {
		
	}
	
	public ACR0250 getData() {
		return acr0250;
	}
	
	protected AuthorizedReturn createAuthorizedReturn(ACR0250 acr0250) {
		return new AuthorizedReturn(acr0250, rmaQty, reason, reasonText, eligibleReturn);
	}
	
	public AuthorizedReturn getAuthorizedReturn() {
		return authorizedReturn;
	}
}
