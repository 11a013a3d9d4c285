package com.syberex.dca.request;

import com.syberex.dca.Server;

/**
 * 
 * AbstractBrandedProductQuoteRequest
 * Creates CTQ0212 to send to server and retrieve CTR0201
 * 
 *
 */
public abstract class AbstractBrandedProductQuoteRequest extends AbstractRequest
{
	public static final String BRAND = "Brand";
	public static final String PRODUCT_ID = "ProductID";
	public static final String QUANTITY = "Quantity";
	
	/* Constructor for creating request with product part number, brand and quantity.
	 * Initiates data fields for String requestData
	 */
	public AbstractBrandedProductQuoteRequest(Server server, String productNum, String brand, String quantity)
	{
		super(server);
		// The fields exist here because super(server) already ran initFields. An unknown id would
		// only be logged.
		setFieldData(PRODUCT_ID, productNum);
		setFieldData(BRAND, brand);
		setFieldData(QUANTITY, quantity);
	}

	public String messageID() {
		return "CTQ0212";
	}

	/*
	 * Initiates fields for sending CTQ0212
	 */
	protected void initFields() {
		ReqFieldBuilder builder = new ReqFieldBuilder();
		// The CTQ0212 layout is a 20-character product, a 3-character brand and a 6-digit
		// quantity, 29 in all.
		builder.appendCharField(PRODUCT_ID,20);
		builder.appendCharField(BRAND,3);
		builder.appendNumberField(QUANTITY,6);
		super.addFields(builder.getFields());
	}

	public void showErrorMesasge(String errorMsg) {
	}

	public String statusMessage() {
		return "Getting Quotes";
	}
	
	/*  
	 * Responses from server processed as needed
	 * @param String responseID ID of the message the server is resending 
	 * Only CTR0201 is handled, other responses are ignored
	 */
	protected void handleResponse(String responseID, String data)  throws Throwable{
		// The response id must not be null here.
		if(responseID.equals("CTR0201")) handleCTR0201(data);
	}

	/*
	 * Handles one CTR0201 response record
	 */
	protected abstract void handleCTR0201(String data);
}
