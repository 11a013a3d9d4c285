/*
 * Formats a product quote's local delivery date, optionally followed by its carrier code and
 * preceded by "Arrive ".
 */
package com.syberex.ui.dial;

import com.syberex.dca.DeliveryService;
import com.syberex.util.StringUtil;

import java.util.Calendar;

/**
 * The string representation for Transit of local delivery.
 */
class LocalDeliveryPQTruckLeaveFormatter extends ProductQuoteTruckLeaveFormatter
{

	public LocalDeliveryPQTruckLeaveFormatter(AbstractProductQuote aOrderLine, Calendar calendarToFormat)
	{
		super(aOrderLine, calendarToFormat);
	}

	/**
	 * Builds the display string.
	 */
	public void buildDisplayStr()
	{
		String strippedStr = formatLocalDate();
		String strCarrierCode = getCarrierID();
		// The carrier code is appended only when it is non-empty and not a dynamic delivery
		// carrier, giving date + " - " + code.
		if(StringUtil.isNotEmpty(strCarrierCode) && !DeliveryService.isDynamicDeliveryCarrier(strCarrierCode))
		{
			strippedStr = strippedStr + " - " + strCarrierCode;
		}
		displayStr = strippedStr;
		boolean dlivService = false;
		CustomerProfile custProf = CustomerProfile.getInstance();
		if(custProf != null)
		{
			dlivService = custProf.isDynamicDeliveryCustomer();
		}		
		// "Arrive " is prefixed for third-party carriers unless a customer profile exists and
		// marks the customer as dynamic delivery.
		if(!dlivService && DeliveryService.isThirdPartyCarrier(strCarrierCode))
		{
			displayStr = "Arrive " + displayStr;
		}
	}


}
