/*
 * Reads a response record holding a single one-character user type field, registered through
 * ResFieldBuilder in initFields.
 */
package com.syberex.dca.request;

public class DAR0020 extends Response {

	/**
	 * User type: 1 X
	 */
	private static final String USER_TYPE = "UserType";

	public DAR0020(String responseID, String responseData) {
		super(responseID, responseData);
	}

	@Override
	protected void initFields() {
		final ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(USER_TYPE, 1);
		addFields(builder.getFields());
	}

}
