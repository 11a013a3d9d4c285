/*
 * Decodes a 14-character date-time record split into year, month, day, hour, minute and second,
 * and answers the CALENDAR id with the raw data itself.
 */
package com.syberex.dca.request;

public class DAR0100  extends Response
{
	public final static String CALENDAR = "CALENDAR";
	public final static String YEAR = "Year";
	public final static String MONTH = "Month";
	public final static String DAY = "Day";
	public final static String HOUR = "Hour";
	public final static String MINUTE = "Minute";
	public final static String SECOND = "Second";
	
	private static String DATE_PARSER_FORMAT = "yyyyMMddHHmmss";
	
	public DAR0100(String id, String data)
	{
		super(id, data);
		// The pattern's 14 characters match the 4+2+2+2+2+2 field widths appended in initFields.
		dateParser = createDateParser(DATE_PARSER_FORMAT);
	}

	protected void initFields()
	{
		ResFieldBuilder builder = new ResFieldBuilder();
	
		builder.append(YEAR, 4);
		builder.append(MONTH, 2);
		builder.append(DAY, 2);
		builder.append(HOUR, 2);
		builder.append(MINUTE, 2);
		builder.append(SECOND, 2);
		
		this.addFields(builder.getFields());
	}
	
	
	public String getValue(String id)
	{
		// The CALENDAR match ignores case, so "calendar" also returns the whole raw data rather
		// than a field lookup.
		if(CALENDAR.equalsIgnoreCase(id))
			return super.getData(); // whole raw data as the calendar value
		else
			return super.getValue(id);
	}
}
