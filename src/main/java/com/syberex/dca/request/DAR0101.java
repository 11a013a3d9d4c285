/*
 * Decodes a 54-character record that begins with a 14-character date-time (year through second),
 * followed by the latest and minimum client versions, client connection, GMT offset and stock
 * order minimum. Unlike DAR0100 and DAR0200, it sets no date parser and has no Calendar shortcut.
 */
package com.syberex.dca.request;

public class DAR0101  extends Response
{
	public final static String YEAR = "Year";
	public final static String MONTH = "Month";
	public final static String DAY = "Day";
	public final static String HOUR = "Hour";
	public final static String MINUTE = "Minute";
	public final static String SECOND = "Second";
	
	public final static String LATEST_AVAILABLE_CLIENT_VERSION = "LatestAvailableClientVersion";
	public final static String MINIMUM_REQUIRED_CLIENT_VERSION = "MinimumRequiredClientVersion";
	public final static String CLIENT_CONNECTION = "ClientConnection";
	public final static String GMT_OFFSET = "GMTOffset";
	public final static String STOCK_ORDER_MINIMUM = "StockOrderMinimum";	


	public DAR0101(String id, String data)
	{
		super(id, data);
	}

	protected void initFields()
	{
		ResFieldBuilder builder = new ResFieldBuilder();
		
		// The widths are 14 for the date-time parts, then 11 for each of the two versions, then 6,
		// 4 and 8; the builder receives the fields in this append order.
		builder.append(YEAR, 4).append(MONTH, 2).append(DAY, 2)
			   .append(HOUR, 2).append(MINUTE, 2).append(SECOND, 2)
			   .append(LATEST_AVAILABLE_CLIENT_VERSION, 11)
			   .append(MINIMUM_REQUIRED_CLIENT_VERSION, 11)
			   .append(CLIENT_CONNECTION, 6)
			   .append(GMT_OFFSET, 4)
			   .append(STOCK_ORDER_MINIMUM, 8);

		
		this.addFields(builder.getFields());
	}
}
