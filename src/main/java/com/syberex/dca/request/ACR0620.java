/*
 * Declares a credit record of two fixed-width fields, an 8 character amount followed by a 3
 * character required payment type, 11 in all.
 */
package com.syberex.dca.request;

/**
 * Credit to retail force extra data
 */
public class ACR0620 extends Response {

	public static final String AMOUNT = "Amount";
	public static final String REQUIRED_PAYMENT_TYPE = "RequiredPaymentType";
	
	public ACR0620(String id, String data) {
		super(id, data);
	}
	
	@Override
	protected void initFields() {
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(AMOUNT, 8);
		builder.append(REQUIRED_PAYMENT_TYPE, 3);
		
		addFields(builder.getFields());
	}

}
