/*
 * Parses a customer master extra-data record into nine fixed-width fields, running from
 * description and payment terms through address and telephone to a 14 character signature capture
 * time that the getters slice by position.
 */
package com.syberex.dca.request;

/**
 * Customer master data extra data
 * 
 */
public class ACR0550 extends Response {

	public static final String CUSTOMER_DESCRIPTION = "CustomerDescription";
	public static final String PAYMENT_TERMS = "PaymentTerms";
	public static final String ADDRESS_LINE_1 = "AddressLine1";
	public static final String ADDRESS_LINE_2 = "AddressLine2";
	public static final String CITY = "City";
	public static final String STATE = "State";
	public static final String POSTAL_CODE = "PostalCode";
	public static final String TELEPHONE = "Telephone";
	public static final String SIGNATURE_CAPTURE_TIME = "SignatureCaptureTime";
	
	public ACR0550(String id, String data) {
		super(id, data);
	}
	
	@Override
	protected void initFields() {
		// The widths add up to 178 characters: four 30 character text fields, then 16, 2, 10, 16
		// and 14.
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(CUSTOMER_DESCRIPTION, 30);
		builder.append(PAYMENT_TERMS, 30);
		builder.append(ADDRESS_LINE_1, 30);
		builder.append(ADDRESS_LINE_2, 30);
		builder.append(CITY, 16);
		builder.append(STATE, 2);
		builder.append(POSTAL_CODE, 10);
		builder.append(TELEPHONE, 16);
		builder.append(SIGNATURE_CAPTURE_TIME, 14);
		
		addFields(builder.getFields());
	}

	/**
	 * These getters read the untrimmed value, unlike those in ACR0500, so positions count from the
	 * field's first character. The year is characters 0 to 3, the month 4 to 5, and so on up to
	 * the seconds at 12 to 13.
	 */
	public String getYear(){
		return getValue(SIGNATURE_CAPTURE_TIME).substring(0, 4);
	}
	
	public String getMonth(){
		return getValue(SIGNATURE_CAPTURE_TIME).substring(4, 6);
	}	
	
	public String getDay(){
		return getValue(SIGNATURE_CAPTURE_TIME).substring(6, 8);
	}	

	public String getHour(){
		return getValue(SIGNATURE_CAPTURE_TIME).substring(8, 10);
	}
	
	public String getMinute(){
		return getValue(SIGNATURE_CAPTURE_TIME).substring(10, 12);
	}		
	
	public String getSecond(){
		return getValue(SIGNATURE_CAPTURE_TIME).substring(12, 14);
	}		
	
}
