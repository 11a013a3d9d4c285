/*
 * Declares the four-field layout of a labor-category record by name and width, read through the
 * inherited Response lookups.
 */
package com.syberex.dca.request;

public class CTR0321 extends Response {

	public static final String APPLICATION_ID = "applicationID";
	public static final String POSITION_ID = "positionID";
	public static final String LABOR_CATEGORY_ID = "LaborCategoryID";
	public static final String LABOR_CATEGORY_NAME = "CategoryName";
	
	public CTR0321(String responseId, String response) {
		super(responseId, response);
	}


	protected void initFields() {
		// The widths total 100 + 11 + 11 + 11 = 133 characters. The name field's key is
		// "CategoryName", not the constant's name.
		ResFieldBuilder builder = new ResFieldBuilder();
		
		builder.append(LABOR_CATEGORY_NAME, 100);
		builder.append(LABOR_CATEGORY_ID, 11);
		builder.append(POSITION_ID, 11);
		builder.append(APPLICATION_ID, 11);
		
		addFields(builder.getFields());
	}
}
