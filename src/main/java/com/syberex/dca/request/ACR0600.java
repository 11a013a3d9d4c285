/*
 * Maps a fixed-width record onto six named fields for delivery type, delivery, package count,
 * device, user and action. initFields builds the list with ResFieldBuilder and registers it
 * through addFields, and the inherited Response getters read values by these constant names.
 */
package com.syberex.dca.request;

/**
 * Accepted delivery extra data
 */
public class ACR0600 extends Response {

	public static final String DELIVERY_TYPE = "DeliveryType";
	public static final String DELIVERY = "Delivery";
	public static final String PACKAGE_COUNT = "PackageCount";
	public static final String DEVICE = "Device";
	public static final String USER = "User";
	public static final String ACTION = "Action";
	
	public ACR0600(String id, String data) {
		super(id, data);
	}
	
	@Override
	protected void initFields() {
		// The append order is the record layout. Widths 2+8+2+10+10+1 give 33 characters.
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(DELIVERY_TYPE, 2);
		builder.append(DELIVERY, 8);
		builder.append(PACKAGE_COUNT, 2);		
		builder.append(DEVICE, 10);
		builder.append(USER, 10);
		builder.append(ACTION, 1);
		
		addFields(builder.getFields());
	}

}
