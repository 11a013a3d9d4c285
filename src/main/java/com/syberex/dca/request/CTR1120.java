/*
 * Decodes a product record of six fields; the last one, Description, is declared at 1500
 * characters but is read differently from the rest.
 */
package com.syberex.dca.request;

public class CTR1120  extends Response
{
	public final static String PRODUCT = "Product";
	public final static String MAKE = "Make";
	public final static String SERIES = "Series";
	public final static String BRAND = "Brand";
	public final static String CATEGORY = "Category";
	public final static String DESCRIPTION = "Description";
	
	public CTR1120(String id, String data)
	{
		super(id, data);
	}

	protected void initFields()
	{
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(PRODUCT, 20)
			   .append(MAKE, 5)
			   .append(SERIES, 30)
			   .append(BRAND, 3)
			   .append(CATEGORY, 5)
			   .append(DESCRIPTION, 1500);
		addFields(builder.getFields());
	}
	
	protected void parseFieldData(ResField field, int begin, int end)
	{
		// Description takes everything from its start offset to the end of the data and ignores
		// the end offset, so text shorter or longer than 1500 characters is kept whole.
		if(field.getId().equalsIgnoreCase(DESCRIPTION))
			field.setValue(data.substring(begin));
		else
			super.parseFieldData(field, begin, end);
	}
}
