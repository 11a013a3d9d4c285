/*
 * Formats an order line's local delivery date for its leave day, followed by " - " and the carrier
 * name when one is present.
 */
package com.syberex.ui.dial;

import com.syberex.util.StringUtil;

import java.util.Calendar;

/**
 * The string representation for Transit of local delivery.
 */
class LocalDeliveryTruckLeaveFormatter extends OrderTruckLeaveFormatter
{


	public LocalDeliveryTruckLeaveFormatter(OrderLine aOrderLine, Calendar calendarToFormat) 
	{
		super(aOrderLine, calendarToFormat);
	}

	/**
	 * Builds the display string.
	 */
	public void buildDisplayStr()
	{
		StringBuffer strBuf = new StringBuffer();

		// getLeaveDay().intValue() throws if the line has no leave day.
		String strippedStr = SubmitDeliveryDateTimeUtil.getFormattedLocalDate(calendarToFormat, orderLine.getLeaveDay().intValue());
		strBuf.append(strippedStr);
		String sCarrier = getCarrierName();
		// An empty or null carrier name leaves only the date, so the display string contains no
		// dangling separator.
		if (!StringUtil.isEmpty(sCarrier))
		{
			strBuf.append(" - ").append(sCarrier);
		}
		displayStr = strBuf.toString();
	}


}
