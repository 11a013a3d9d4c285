/*
 * Reads a fixed-width response record of account and salesperson settings. initFields pairs
 * twenty-five field names with widths in one builder chain and registers them with addFields.
 * Callers then read a value by passing a name constant to getValue. The VILAccessControl enum
 * names three codes that the one-character VehicleInfoLibrary value can be compared with.
 */
package com.syberex.dca.request;

public class DAR0025 extends Response {

	/**
	 * EOPartNumberType - 1 X
	 */
	public static final String EO_PART_NUMBER_TYPE = "EOPartNumberType";	
	
	/**
	 * VIL - 1 X, used for showing or hiding VIL
	 */
	public static final String VEHICLE_INFO_LIBRARY = "VehicleInfoLibrary";

	/**
	 * WebAPI token
	 */
	public static final String WEB_API_TOKEN = "WebAPIToken";
	
	/**
	 * Salesperson name
	 */
	public static final String SALESPERSON_ID = "SalesPersonName";

	/**
	 * Warehouse
	 */
	public static final String WAREHOUSE_ID = "Warehouse";

	/**
	 * Salesperson phone
	 */
	public static final String SALESPERSON_PHONE_ID = "SalesPersonPhone";

	/**
	 * Salesperson email
	 */
	public static final String SALESPERSON_EMAIL_ID = "SalesPersonEmail";
	
	/** 
	 * Image Availability
	 */
	public static final String IMAGE_AVAIL_ID = "ImageAvailable";
	
	/**
	 * Customer email
	 */
	public static final String CUSTOMER_EMAIL_ID = "CustomerEmail";
	
	/**
	 * Customer phone
	 */
	public static final String CUSTOMER_PHONE_ID = "CustomerPhone";
	
	/**
	 * Customer fax 
	 */
	public static final String CUSTOMER_FAX_ID = "CustomerFax";
	
	/**
	 * Document delivery method
	 */
	public static final String DOCUMENT_DELIVERY_METHOD_ID = "DocumentDeliveryMethod";

	/**
	 * Local delivery method
	 */
	public static final String LOCAL_DELIVERY_ID = "LocalDelivery";
	
	public static final String ADDITIONAL_PRICE_1_ID = "AdditionalPrice_1";
	
	public static final String ADDITIONAL_PRICE_2_ID = "AdditionalPrice_2";

	public static final String APPEND_BRAND_CODE_ID = "AppendBrandCode";

	public static final String ELIGIBLE_FORUMS_ID = "EligibleForums";
	
	public static final String SFT_CHANGE_CODE_ID = "SoftwareChangeCode";
	
	/**
	 * The field name is spelled "CQSReturnResaon", and a lookup by name has to use this exact
	 * string.
	 */
	public static final String CQS_RETURN_REASON_ID = "CQSReturnResaon";
	
	public static final String ELIGIBLE_STOCK_ORDERS_ID = "EligibleStockOrders";
	
	/**
	 * Private, unlike its neighbours, so code outside this class cannot use this constant to read
	 * the password expiry field.
	 */
	private static final String DATE_PASSWORD_EXPIRES_ID = "DatePasswordExpires";
	
	public static final String DATE_PASSWORD_LAST_CHANGED = "DatePasswordLastChange";	
	
	public static final String HIDE_LIST_PRICE = "HideListPrice";	
	
	public static final String OVERRIDE_WARRANTY_RETURN_CODE = "OverrideWarrantyReturnCode"; 
	
	public static final String REG_CODE = "RegCode"; 

	/** 
	 * VIL users availability   
	 */
	public enum VILAccessControl {

		/**
		 * VILAccessControl.valueOf matches these names case-sensitively and throws
		 * IllegalArgumentException for any other code, including a blank one.
		 */
		Y("VIL Available"), N("VIL NotAvailable"), H("Hide VIL");

		private String desc;

		VILAccessControl(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}
	}	
	
	public DAR0025(String responseID, String responseData) {
		super(responseID, responseData);
	}

	@Override
	protected void initFields() {
		final ResFieldBuilder builder = new ResFieldBuilder();
		// Widths run from 60 for the customer email down to 1 for the flags and sum to 353;
		// WebAPIToken 40, VehicleInfoLibrary 1 and EOPartNumberType 1 come last, after RegCode,
		// not in the order their constants are declared.
		builder.append(SALESPERSON_ID, 30).append(WAREHOUSE_ID, 3).append(SALESPERSON_PHONE_ID, 30)
		.append(SALESPERSON_EMAIL_ID, 50).append(IMAGE_AVAIL_ID, 1).append(CUSTOMER_EMAIL_ID, 60)
		.append(CUSTOMER_PHONE_ID, 16).append(CUSTOMER_FAX_ID, 16).append(DOCUMENT_DELIVERY_METHOD_ID, 1)
		.append(LOCAL_DELIVERY_ID, 1).append(ADDITIONAL_PRICE_1_ID, 30).append(ADDITIONAL_PRICE_2_ID, 30)
		.append (APPEND_BRAND_CODE_ID, 1).append (ELIGIBLE_FORUMS_ID, 1).append(SFT_CHANGE_CODE_ID, 3)
		.append (CQS_RETURN_REASON_ID, 1).append (ELIGIBLE_STOCK_ORDERS_ID, 1).append (DATE_PASSWORD_EXPIRES_ID, 8)
		.append (DATE_PASSWORD_LAST_CHANGED, 8).append (HIDE_LIST_PRICE, 1).append (OVERRIDE_WARRANTY_RETURN_CODE, 3)
		.append (REG_CODE, 16).append(WEB_API_TOKEN, 40).append(VEHICLE_INFO_LIBRARY, 1).append(EO_PART_NUMBER_TYPE, 1);
		
		addFields(builder.getFields());
	}
	
	@Override
	public String getValue(String name) {
		// Delegates unchanged to Response.getValue.
		return super.getValue(name);
	}

}
