/*
 * Decodes a product search result of five fields totalling 105 characters. It adds no accessors,
 * so callers read values through the Response base class using these ids.
 */
package com.syberex.dca.request;

public class CTR1201  extends Response
{
	public final static String PRODUCT_DESCRIPTION = "ProductDescription";
	public final static String PRODUCT_DESCRIPTION_2 = "ProductDescription2";
	public final static String PREFERENCE_USED = "PreferenceUsed";
	/**
	 * The constant name differs from its id: FORMATTED_PRODUCT_ID maps to the field "Product".
	 */
	public final static String FORMATTED_PRODUCT_ID = "Product";
	public final static String SEARCH_MATCH_COUNT = "SearchMatchCount";
	
	public CTR1201(String id, String data)
	{
		super(id, data);
	}

	protected void initFields()
	{
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(PRODUCT_DESCRIPTION, 35)
			   .append(PRODUCT_DESCRIPTION_2, 35)
			   .append(PREFERENCE_USED, 9)
			   .append(FORMATTED_PRODUCT_ID, 20)
			   .append(SEARCH_MATCH_COUNT, 6);
		addFields(builder.getFields());
	}
}
