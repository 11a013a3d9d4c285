/*
 * Declares the field layout of a labor-skill record with category, position, skill code, name,
 * description, estimated time and application ID, all read through the inherited Response lookups.
 */
package com.syberex.dca.request;

public class CTR0320 extends Response {

	public static final String APPLICATION_ID = "applicationID";
	public static final String POSITION_ID = "positionID";
	public static final String ESTIMATE_TIME_HOUR = "EstimateTimeHHour";
	public static final String SKILL_DESCRIPTION = "SkillDescription";
	public static final String SKILL_NAME = "SkillName";
	public static final String SKILL_CODE = "SkillCode";
	public static final String LABOR_CATEGORY_ID = "LaborCategoryID";
	public static final String LABOR_CATEGORY_NAME = "LaborCategoryName";
	
	
	public CTR0320(String responseId, String response) {
		super(responseId, response);
	}


	protected void initFields() {
		// The widths total 100 + 11 + 11 + 1 + 30 + 500 + 5 + 11 = 669 characters, and the
		// 500-character skill description takes most of the record.
		ResFieldBuilder builder = new ResFieldBuilder();
		
		builder.append(LABOR_CATEGORY_NAME, 100);
		builder.append(LABOR_CATEGORY_ID, 11);
		builder.append(POSITION_ID, 11);
		builder.append(SKILL_CODE,1);
		builder.append(SKILL_NAME,30);
		builder.append(SKILL_DESCRIPTION,500);
		builder.append(ESTIMATE_TIME_HOUR, 5);
		builder.append(APPLICATION_ID, 11);
		
		addFields(builder.getFields());
	}
}
