/*
 * Declares a payment record of five fixed-width fields: amount 8, payment type 3, check 8, device
 * 10 and user 10 characters, 39 in total, with no derived getters.
 */
package com.syberex.dca.request;

/**
 * Payment to credit account extra data
 */
public class ACR0630 extends Response {

	public static final String AMOUNT = "Amount";
	public static final String PAYMENT_TYPE = "PaymentType";
	public static final String CHECK = "Check";
	public static final String DEVICE = "Device";
	public static final String USER = "User";
	
	public ACR0630(String id, String data) {
		super(id, data);
	}
	
	@Override
	protected void initFields() {
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(AMOUNT, 8);
		builder.append(PAYMENT_TYPE, 3);
		builder.append(CHECK, 8);
		builder.append(DEVICE, 10);
		builder.append(USER, 10);

		addFields(builder.getFields());

	}

}
