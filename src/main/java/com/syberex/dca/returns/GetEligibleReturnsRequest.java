/*
 * Sends an ACQ0210 search for returnable invoice lines, filtered by reason code, date range,
 * invoice, order, comment, ship-to name and product, and collects each ACR0210 reply into a list.
 * The constructor creates the list empty, so getData returns an empty list rather than null when
 * no reply arrives.
 */
package com.syberex.dca.returns;

import com.syberex.dca.Server;
import com.syberex.dca.request.ACR0210;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.dca.request.ResponseFactory;

import java.util.ArrayList;
import java.util.List;

public class GetEligibleReturnsRequest extends AbstractRequest {
	protected static final String RETURN_REASON_CODE = "ReturnReasonCode";
	protected static final String FROM_DATE = "FromDate";
	protected static final String THROUGH_DATE = "ThroughDate";
	protected static final String INVOICE_NUMBER = "InvoiceNumber";
	protected static final String ORDER_NUMBER = "OrderNumber";
	protected static final String COMMENT = "Comment";
	protected static final String SHIP_TO_NAME = "ShipToName";
	/**
	 * Unlike the other keys, this one starts in lower case; setFieldData and appendCharField must
	 * use the same string to refer to the same field.
	 */
	protected static final String PRODUCT_ID = "productID";
	
	protected List<ACR0210> dataList;
	
	public GetEligibleReturnsRequest(Server server, 
				String returnReasonCode, 
				String fromDate, 
				String throughDate,
				String invoiceNumber,
				String orderNumber,
				String comment,
				String shipToName,
				String productID) {
		super(server);
		dataList = new ArrayList<ACR0210>();
		
		setFieldData(RETURN_REASON_CODE, returnReasonCode);
		setFieldData(FROM_DATE, fromDate);
		setFieldData(THROUGH_DATE, throughDate);
		setFieldData(INVOICE_NUMBER, invoiceNumber);
		setFieldData(ORDER_NUMBER, orderNumber);
		setFieldData(COMMENT, comment);
		setFieldData(SHIP_TO_NAME, shipToName);
		setFieldData(PRODUCT_ID, productID);
	}
	
	@Override
	protected void initFields() {
		ReqFieldBuilder fb = new ReqFieldBuilder();
		
		// The fixed layout is 3 + 8 + 8 + 8 + 8 + 20 + 30 + 20 = 105 characters; the dates and the
		// invoice and order numbers are sent as numeric fields.
		fb.appendCharField(RETURN_REASON_CODE, 3);	//03 - Return Reason Code 
		fb.appendNumberField(FROM_DATE, 8);			//08 - from Date
		fb.appendNumberField(THROUGH_DATE, 8);		//08 - through Date
		fb.appendNumberField(INVOICE_NUMBER, 8);		//08 - Invoice Number
		fb.appendNumberField(ORDER_NUMBER, 8);		//08 - Order #
		fb.appendCharField(COMMENT, 20);			//20 - Comment
		fb.appendCharField(SHIP_TO_NAME, 30);		//30 - Ship to Name
		fb.appendCharField(PRODUCT_ID, 20);			//20 - Product ID

		super.addFields(fb.getFields());
	}
	
	@Override
	public String messageID() {
		return "ACQ0210";
	}

	@Override
	public String statusMessage() {
		return "Getting eligible returns";
	}

	@Override
	protected void handleResponse(String responseMessageID, String data) throws Throwable {
		if ( responseMessageID.equals("ACR0210") ) {
			ACR0210 acr0210 = (ACR0210) ResponseFactory.getInstance().getResponse("ACQ0210", "ACR0210", data);
			// One search can produce many ACR0210 replies, and each is appended in the order it
			// arrives.
			dataList.add(acr0210);
		}
	}

	@Override
	public void showErrorMesasge(String errorCode) {
	}
	
	/**
	 * Returns the live list, so entries added by later replies appear in it.
	 */
	public List<ACR0210> getData() {
		return dataList;
	}

}
