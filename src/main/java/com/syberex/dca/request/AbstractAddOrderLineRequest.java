/*
 * Builds the SOQ1012 request that adds one line to an order, declaring fourteen fixed-width number
 * and text fields that send joins into one string of data values. Errors passed to handleError
 * still mark the request as failed, because only the display step is left empty.
 */
package com.syberex.dca.request;

import com.syberex.dca.Server;

public class AbstractAddOrderLineRequest extends AbstractRequest
{
	/**
	 * Width of the 9 digit Application field; the 11 digit variant is declared separately as
	 * Application_11.
	 */
	public final static int APP_LEN_9=9;
	public static final String CATALOG_ID = "CatalogId";
	public static final String APPLICATION_11 = "Application_11";
	public static final String PNA_RESPONSE_ID = "PnAResponseID";
	public static final String PNA_REQUEST_ID = "PnARequestID";
	public static final String APPLICATION_YEAR = "ApplicationYear";
	public static final String REQUESTED_PRODUCT = "RequestedProduct";
	public static final String APPLICATION = "Application";
	public static final String UNIT_PRICE = "UnitPrice";
	public static final String QUANTITY = "Quantity";
	public static final String WAREHOUSE = "Warehouse";
	public static final String GLOBAL_WAREHOUSE = "GlobalWarehouse";	
	public static final String BRAND = "Brand";
	public static final String PRODUCT_ID = "ProductID";
	public static final String ORDER_NUMBER = "OrderNumber";
	
	/**
	 * AbstractRequest's constructor calls initFields, so every field exists once this returns and
	 * setFieldData can be used at once. Setting an undeclared id only logs a warning.
	 */
	public AbstractAddOrderLineRequest(Server server)
	{
		super(server);
	}
	
	/*
	 * Errors are not displayed for this request
	 */
	public void showErrorMesasge(String errorMsg){
	}
	
	/*
	 * Initiates fields for sending SOQ1012
	 */
	protected void initFields()
	{
		ReqFieldBuilder builder = new ReqFieldBuilder();
		builder.appendNumberField(ORDER_NUMBER, 8);
		// Product ID uses its own field kind rather than a plain char field. The declared widths
		// total 118 characters.
		builder.appendProductIdCharField(PRODUCT_ID, 20);
		builder.appendCharField(BRAND,3);
		builder.appendNumberField(WAREHOUSE,3);
		builder.appendNumberField(QUANTITY,6);
		builder.appendNumberField(UNIT_PRICE,8);
		builder.appendNumberField(APPLICATION,APP_LEN_9);
		builder.appendCharField(REQUESTED_PRODUCT, 20);
		builder.appendNumberField(APPLICATION_YEAR,4);
		builder.appendNumberField(PNA_REQUEST_ID,11);
		builder.appendNumberField(PNA_RESPONSE_ID,5);
		builder.appendNumberField(APPLICATION_11,11);
		builder.appendCharField(CATALOG_ID,5);
		builder.appendNumberField(GLOBAL_WAREHOUSE,5);
		super.addFields(builder.getFields());
	}


	public String messageID() {
		return "SOQ1012";
	}
	
	public String statusMessage() {
		return "Add Order Line Request Status";
	}
}
