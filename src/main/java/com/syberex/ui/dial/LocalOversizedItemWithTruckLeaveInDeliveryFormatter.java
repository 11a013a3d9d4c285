/*
 * Produces "Ships At " followed by the order line's local date for its leave day, with no carrier
 * information; the text has the same shape as the product quote variant.
 */
package com.syberex.ui.dial;

import java.util.Calendar;

class LocalOversizedItemWithTruckLeaveInDeliveryFormatter extends OrderTruckLeaveFormatter
{
	public LocalOversizedItemWithTruckLeaveInDeliveryFormatter(OrderLine aOrderLine, Calendar calendarToFormat)
	{
		super(aOrderLine, calendarToFormat);
	}

	/**
	 * Builds the display string.
	 */
	public void buildDisplayStr()
	{
		StringBuffer strBuf = new StringBuffer();
		String strippedStr = SubmitDeliveryDateTimeUtil.getFormattedLocalDate(calendarToFormat, orderLine.getLeaveDay());
		strBuf.append("Ships At");
		strBuf.append(" ");
		strBuf.append(strippedStr);
		displayStr = strBuf.toString();
	}
	
}
