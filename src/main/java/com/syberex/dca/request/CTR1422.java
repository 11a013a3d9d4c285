/*
 * Decodes a 96-character record made of a manufacturer label (80), an application id (11) and a
 * catalog id (5), read through the inherited Response accessors.
 */
package com.syberex.dca.request;

public class CTR1422 extends Response
{
	public final static String CATALOG_ID = "CatalogID";
	public final static String APPLICATION_ID = "ApplicationID";
	public final static String MANUFACTURER_LABEL = "ManufacturerLabel";

	public CTR1422(String id, String data)
	{
		super(id, data);
	}

	protected void initFields()
	{
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(MANUFACTURER_LABEL, 80)
			   .append(APPLICATION_ID, 11)
			   .append(CATALOG_ID, 5);
		addFields(builder.getFields());
	}
}
