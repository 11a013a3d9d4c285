/*
 * Decodes a 352-character account settings record of 24 fixed-width fields. The fields cover
 * salesperson and customer contacts, delivery and pricing options, password dates, several codes,
 * a web API token and a vehicle info library flag. VILAccessControl pairs three one-letter codes
 * with descriptions, and getValue passes every lookup straight to the base class.
 */
package com.syberex.dca.request;

public class DAR0025 extends Response
{

	/**
	 * Some constant names differ from their ids, such as SALESPERSON_ID for "SalesPersonName", so
	 * callers must pass the constant rather than a guessed id.
	 */
	public final static String SALESPERSON_ID = "SalesPersonName";
	public final static String WAREHOUSE_ID = "Warehouse";
	public final static String SALESPERSON_PHONE_ID = "SalesPersonPhone";
	public final static String VEHICLE_INFO_LIBRARY = "VehicleInfoLibrary";
	public final static String WEB_API_TOKEN = "WebAPIToken";
	public final static String SALESPERSON_EMAIL_ID = "SalesPersonEmail";
	public final static String IMAGE_AVAIL_ID = "ImageAvailable";
	public final static String CUSTOMER_EMAIL_ID = "CustomerEmail";
	public final static String CUSTOMER_PHONE_ID = "CustomerPhone";
	public final static String CUSTOMER_FAX_ID = "CustomerFax";
	public final static String DOCUMENT_DELIVERY_METHOD_ID = "DocumentDeliveryMethod";
	public final static String LOCAL_DELIVERY_ID = "LocalDelivery";
	public final static String ADDITIONAL_PRICE_1_ID = "AdditionalPrice_1";
	public final static String ADDITIONAL_PRICE_2_ID = "AdditionalPrice_2";
	public final static String APPEND_BRAND_CODE_ID = "AppendBrandCode";
	public final static String ELIGIBLE_FORUMS_ID = "EligibleForums";
	public final static String SFT_CHANGE_CODE_ID = "SoftwareChangeCode";
	public final static String CQS_RETURN_REASON_ID = "CQSReturnResaon";
	public final static String ELIGIBLE_STOCK_ORDERS_ID = "EligibleStockOrders";
	/**
	 * This constant is private, unlike its neighbours, so only this class can name the password
	 * expiry field id.
	 */
	private final static String DATE_PASSWORD_EXPIRES_ID = "DatePasswordExpires";
	public final static String DATE_PASSWORD_LAST_CHANGED = "DatePasswordLastChange";
	public final static String HIDE_LIST_PRICE = "HideListPrice";
	public final static String OVERRIDE_WARRANTY_RETURN_CODE = "OverrideWarrantyReturnCode";
	public final static String REG_CODE = "RegCode";
	
	/**
	 * Each constant name is a single letter, matching the one-character width of the
	 * VehicleInfoLibrary field, and getDesc returns the constant's description text.
	 */
	public enum VILAccessControl 
	{
		Y("VIL Available"),
		N("VIL NotAvailable"),
		H("Hide VIL");
		
		private String desc;
		VILAccessControl(String desc)
		{
			this.desc = desc;
		}
		public String getDesc() { return desc; }
	};
	
	public DAR0025(String trxBegin, String data)
	{
		super(trxBegin, data);
	}

	protected void initFields()
	{
		ResFieldBuilder builder = new ResFieldBuilder();
		
		// The builder receives the fields in this append order, not in the declaration order
		// above. For example, VehicleInfoLibrary is declared fourth but appended last, and the
		// widths sum to 352.
		builder.append(SALESPERSON_ID, 30)
			   .append(WAREHOUSE_ID, 3)
			   .append(SALESPERSON_PHONE_ID, 30)
			   .append(SALESPERSON_EMAIL_ID, 50)
			   .append(IMAGE_AVAIL_ID, 1)
			   .append(CUSTOMER_EMAIL_ID, 60)
			   .append(CUSTOMER_PHONE_ID, 16)
			   .append(CUSTOMER_FAX_ID, 16)
			   .append(DOCUMENT_DELIVERY_METHOD_ID, 1)
			   .append(LOCAL_DELIVERY_ID, 1)
			   .append(ADDITIONAL_PRICE_1_ID, 30)
			   .append(ADDITIONAL_PRICE_2_ID, 30)
			   .append(APPEND_BRAND_CODE_ID, 1)
			   .append(ELIGIBLE_FORUMS_ID, 1)
			   .append(SFT_CHANGE_CODE_ID, 3)
			   .append(CQS_RETURN_REASON_ID, 1)
			   .append(ELIGIBLE_STOCK_ORDERS_ID, 1)
			   .append(DATE_PASSWORD_EXPIRES_ID, 8)
			   .append(DATE_PASSWORD_LAST_CHANGED, 8)
			   .append(HIDE_LIST_PRICE, 1)
			   .append(OVERRIDE_WARRANTY_RETURN_CODE, 3)
			   .append(REG_CODE, 16)
			   .append(WEB_API_TOKEN, 40)
			   .append(VEHICLE_INFO_LIBRARY, 1);
		
		this.addFields(builder.getFields());
	}
	
	public String getValue(String fieldId)
	{
		// Adds no behaviour of its own: every id, including an unknown one, goes to
		// Response.getValue.
		return super.getValue(fieldId);
	}
}
