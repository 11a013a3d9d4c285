package com.syberex.dca.request;

/**
 * Customer ship-to address record, one per ship-to in the reply to DAQ0025. Index 0 is the
 * default ship-to. Record of 173 characters.
 */
public class DAR1025 extends Response
{
	public final static String INDEX = "Index";
	public final static String NAME = "Name";
	public final static String ADDR1 = "Addr1";
	public final static String ADDR2 = "Addr2";
	public final static String CITY = "City";
	public final static String STATE = "State";
	public final static String POSTAL_CODE = "PostalCode";
	public final static String TIME_ZONE_ID = "TimeZoneID";
	public final static String LATITUDE_ID = "LatitudeID";
	public final static String LONGITUDE_ID = "LongitudeID";

	public DAR1025(String id, String data)
	{
		super(id, data);
	}

	protected void initFields()
	{
		ResFieldBuilder builder = new ResFieldBuilder();

		// Widths settled here: the 3-digit address index of the order records, the name and
		// address widths of the invoice records, a Java time zone id (e.g. America/Chicago) of up
		// to 30, and latitude and longitude as decimal text with the point included (e.g.
		// "-087.654321").
		builder.append(INDEX, 3)
			   .append(NAME, 30)
			   .append(ADDR1, 30)
			   .append(ADDR2, 30)
			   .append(CITY, 16)
			   .append(STATE, 2)
			   .append(POSTAL_CODE, 10)
			   .append(TIME_ZONE_ID, 30)
			   .append(LATITUDE_ID, 11)
			   .append(LONGITUDE_ID, 11);

		this.addFields(builder.getFields());
	}
}
