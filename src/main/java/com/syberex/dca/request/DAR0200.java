/*
 * Decodes a 12-character date-time record down to the minute, answers the Calendar id by rejoining
 * its parts, and uses the hour as its key.
 */
package com.syberex.dca.request;

public class DAR0200 extends Response
{
	public final static String CALENDAR = "Calendar";
	public final static String YEAR   = "Year";
	public final static String MONTH  = "Month";
	public final static String DAY    = "Day";
	public final static String HOUR   = "Hour";
	public final static String MINUTE = "Minute";
	
	private final static String DATE_PARSER_FORMAT = "yyyyMMddHHmm";
	
	public DAR0200(String id, String data)
	{
		super(id, data);
		// The 12-character pattern matches the 4+2+2+2+2 field widths appended in initFields.
		dateParser = createDateParser(DATE_PARSER_FORMAT);
	}

	protected void initFields()
	{
		ResFieldBuilder builder = new ResFieldBuilder();
		
		builder.append(YEAR, 4)
			   .append(MONTH, 2)
			   .append(DAY, 2)
			   .append(HOUR, 2)
			   .append(MINUTE, 2);
		
		this.addFields(builder.getFields());
	}
	
	public String getValue(String id)
	{
		// Rejoins the five fields through the base getter in year, month, day, hour, minute order,
		// the same order as the parser pattern; the id check ignores case.
		if(CALENDAR.equalsIgnoreCase(id))
			return super.getValue(YEAR) + super.getValue(MONTH) + super.getValue(DAY) + 
							super.getValue(HOUR) + super.getValue(MINUTE);
		
		return super.getValue(id);
	}
	
	public String getKey()
	{
		return super.getValue(HOUR);
	}
}
