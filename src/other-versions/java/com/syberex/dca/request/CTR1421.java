/*
 * Decodes a 96-character record of application notes (80), application id (11) and catalog id (5),
 * with the same widths as CTR1422's layout.
 */
package com.syberex.dca.request;

/**
 * Application Notes for a Product
 */
public class CTR1421 extends Response
{
	public final static String CATALOG_ID = "CatalogID";
	public final static String APPLICATION_ID = "ApplicationID";
	public final static String APPLICATION_NOTES = "ApplicationNotes";

	
	public CTR1421(String trxBegin, String data)
	{
		super(trxBegin, data);
	}

	protected void initFields()
	{
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(APPLICATION_NOTES, 80)
			   .append(APPLICATION_ID, 11)
			   .append(CATALOG_ID, 5);
		addFields(builder.getFields());
	}
}
