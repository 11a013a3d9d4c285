/*
 * Maps a 408-character restriction record onto eighteen fixed-width fields: six restriction names,
 * six descriptions and six percentages. initFields sets the layout in append order with
 * ResFieldBuilder and registers it through addFields. The numbered constants are the ids those
 * fields are registered and looked up by.
 */
package com.syberex.dca.request;

/**
 * Record of 408 characters: six name/description pairs of 32+32, then six 4-character percentages.
 */
public class CTR4401 extends Response
{
	/**
	 * Name n starts at (n-1)*64 and its description 32 characters later. For example, name 3
	 * starts at 128 and description 3 at 160.
	 */
	public final static String RESTRICTION_NAME_1 = "RestrictionName1";
	public final static String RESTRICTION_NAME_DESCRIPTION_1 = "RestrictionNameDescription1";
	public final static String RESTRICTION_NAME_2 = "RestrictionName2";
	public final static String RESTRICTION_NAME_DESCRIPTION_2 = "RestrictionNameDescription2";
	public final static String RESTRICTION_NAME_3 = "RestrictionName3";
	public final static String RESTRICTION_NAME_DESCRIPTION_3 = "RestrictionNameDescription3";
	public final static String RESTRICTION_NAME_4 = "RestrictionName4";
	public final static String RESTRICTION_NAME_DESCRIPTION_4 = "RestrictionNameDescription4";
	public final static String RESTRICTION_NAME_5 = "RestrictionName5";
	public final static String RESTRICTION_NAME_DESCRIPTION_5 = "RestrictionNameDescription5";
	public final static String RESTRICTION_NAME_6 = "RestrictionName6";
	public final static String RESTRICTION_NAME_DESCRIPTION_6 = "RestrictionNameDescription6";
	/**
	 * Percentage n starts at 384 + (n-1)*4, so percentage 3 spans 392 to 395. The constant names
	 * say Application while the id strings say Applicable, and only the strings matter for
	 * lookups.
	 */
	public final static String RESTRICTION_APPLICATION_TO_PERCENTAGE_1 = "RestrictionApplicableToPercentage1";
	public final static String RESTRICTION_APPLICATION_TO_PERCENTAGE_2 = "RestrictionApplicableToPercentage2";
	public final static String RESTRICTION_APPLICATION_TO_PERCENTAGE_3 = "RestrictionApplicableToPercentage3";
	public final static String RESTRICTION_APPLICATION_TO_PERCENTAGE_4 = "RestrictionApplicableToPercentage4";
	public final static String RESTRICTION_APPLICATION_TO_PERCENTAGE_5 = "RestrictionApplicableToPercentage5";
	public final static String RESTRICTION_APPLICATION_TO_PERCENTAGE_6 = "RestrictionApplicableToPercentage6";
	
	/**
	 * Adds no state of its own; id and data go straight to Response.
	 */
	public CTR4401(String id, String data) {
		super(id, data);
	}

	@Override
	protected void initFields()
	{
		ResFieldBuilder builder = new ResFieldBuilder();
		
		// Names and descriptions alternate, but the percentages are grouped after all six pairs
		// rather than interleaved. Percentage 1 starts at offset 384 and percentage 6 at 404.
		builder.append(RESTRICTION_NAME_1, 32)
			   .append(RESTRICTION_NAME_DESCRIPTION_1, 32)
			   .append(RESTRICTION_NAME_2, 32)
			   .append(RESTRICTION_NAME_DESCRIPTION_2, 32)
			   .append(RESTRICTION_NAME_3, 32)
			   .append(RESTRICTION_NAME_DESCRIPTION_3, 32)
			   .append(RESTRICTION_NAME_4, 32)
			   .append(RESTRICTION_NAME_DESCRIPTION_4, 32)
			   .append(RESTRICTION_NAME_5, 32)
			   .append(RESTRICTION_NAME_DESCRIPTION_5, 32)
			   .append(RESTRICTION_NAME_6, 32)
			   .append(RESTRICTION_NAME_DESCRIPTION_6, 32)
			   .append(RESTRICTION_APPLICATION_TO_PERCENTAGE_1, 4)
			   .append(RESTRICTION_APPLICATION_TO_PERCENTAGE_2, 4)
			   .append(RESTRICTION_APPLICATION_TO_PERCENTAGE_3, 4)
			   .append(RESTRICTION_APPLICATION_TO_PERCENTAGE_4, 4)
			   .append(RESTRICTION_APPLICATION_TO_PERCENTAGE_5, 4)
			   .append(RESTRICTION_APPLICATION_TO_PERCENTAGE_6, 4);
		
		// Registers the fields in append order, and that order sets every offset above. Inserting
		// a field before the percentages would move all six of them.
		this.addFields(builder.getFields());
	}
}
