/*
 * Declares the fixed-width layout of an RMA acceptance record: RMA 8, date 8, device 10, user 10
 * and a one character action, 37 characters in all.
 */
package com.syberex.dca.request;

/**
 * RMA acceptance extra data
 */
public class ACR0610 extends Response {

	public static final String RMA = "RMA";
	public static final String RMA_DATE = "RMA Date";
	public static final String DEVICE = "Device";
	public static final String USER = "User";
	public static final String ACTION = "Action";
	
	public ACR0610(String id, String data) {
		super(id, data);
	}
	
	@Override
	protected void initFields() {
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(RMA, 8);
		builder.append(RMA_DATE, 8);
		builder.append(DEVICE, 10);
		builder.append(USER, 10);
		builder.append(ACTION, 1);
		
		addFields(builder.getFields());
	}

}
