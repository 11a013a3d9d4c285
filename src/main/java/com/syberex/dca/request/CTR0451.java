/*
 * Describes a catalog-part record as seven named fixed-width fields. initFields builds the layout
 * with ResFieldBuilder and registers it through addFields, and the string constants are the ids
 * those fields are found by.
 */
package com.syberex.dca.request;

/**
 * Fixed-width record of 64 characters: 11+11+1+5+11+5+20.
 */
public class CTR0451  extends Response
{
	public final static String APPLICATION = "Application";
	public final static String BASE_VEHICLE = "BaseVehicle";
	public final static String HAS_NOTES = "HasNotes";
	public final static String QUANTITY_PER_CAR = "QuantityPerCar";
	public final static String POSITION = "Position";
	public final static String CATALOG_ID = "CatalogID";
	public final static String CATALOG_PART = "CatalogPart";
	
	public CTR0451(String id, String data)
	{
		super(id, data);
	}

	protected void initFields()
	{
		// Offsets follow from the widths in order: BaseVehicle 11, HasNotes 22, QuantityPerCar 23
		// to 27, Position 28, CatalogID 39 to 43.
		ResFieldBuilder builder = new ResFieldBuilder();
		// HasNotes is a single character. CatalogPart, at offset 44, takes the last 20 characters.
		builder.append(APPLICATION, 11)
			   .append(BASE_VEHICLE, 11)
			   .append(HAS_NOTES, 1)
			   .append(QUANTITY_PER_CAR, 5)
			   .append(POSITION, 11)
			   .append(CATALOG_ID, 5)
			   .append(CATALOG_PART, 20);
		addFields(builder.getFields());
	}
}
