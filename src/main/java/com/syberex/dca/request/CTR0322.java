/*
 * Declares the five-field layout of a labor-category record that carries an estimated time, read
 * through the inherited Response lookups.
 */
package com.syberex.dca.request;

public class CTR0322 extends Response {

	public static final String APPLICATION_ID = "applicationID";
	public static final String POSITION_ID = "positionID";
	public static final String ESTIMATE_TIME_HOUR = "EstimateTimeHour";
	public static final String CATEGORY_ID = "CategoryID";
	public static final String LABOR_CATEGORY_NAME = "LaborCategoryName";
	
	
	public CTR0322(String responseId, String responseData) {
		super(responseId, responseData);
	}


	protected void initFields() {
		// The widths total 100 + 11 + 11 + 5 + 11 = 138. The layout matches CTR0321's, except that
		// the 5-character estimated time comes before the application ID.
		ResFieldBuilder builder = new ResFieldBuilder();
		
		builder.append(LABOR_CATEGORY_NAME, 100);
		builder.append(CATEGORY_ID, 11);
		builder.append(POSITION_ID, 11);
		builder.append(ESTIMATE_TIME_HOUR, 5);
		builder.append(APPLICATION_ID, 11);
		
		addFields(builder.getFields());
	}
}
