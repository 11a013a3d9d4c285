/*
 * Produces "Ships At " followed by the product quote's local date from formatLocalDate, with no
 * carrier information.
 */
package com.syberex.ui.dial;

import java.util.Calendar;

class LocalOversizedItemShipAtPQTruckLeaveFormatter extends ProductQuoteTruckLeaveFormatter
{
	public LocalOversizedItemShipAtPQTruckLeaveFormatter(AbstractProductQuote aProductQuote, Calendar calendarToFormat)
	{
		super(aProductQuote, calendarToFormat);
	}

	/**
	 * Builds the display string.
	 */
	public void buildDisplayStr()
	{
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Ships At ");
		String strippedStr = formatLocalDate();
		strBuf.append(strippedStr);
		displayStr = strBuf.toString();
	}
	
}
