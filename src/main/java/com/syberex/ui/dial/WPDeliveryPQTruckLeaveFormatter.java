/*
 * Builds a product-quote truck-leave text for own-site delivery: the local date text, plus the W_P
 * service name.
 */
package com.syberex.ui.dial;

import com.syberex.dca.DeliveryService;
import com.syberex.util.StringUtil;

import java.util.Calendar;

/**
 * LineItemTruckLeaveFormatter for ProductQuote for own site deliveries.
 */
class WPDeliveryPQTruckLeaveFormatter extends ProductQuoteTruckLeaveFormatter
{
	public WPDeliveryPQTruckLeaveFormatter(AbstractProductQuote pq, Calendar begTime)
	{
		super(pq,begTime);
	}
	
	@Override
	public void buildDisplayStr()
	{
		String min = formatLocalDate();
        String carrier = DeliveryService.W_P.getServiceName();
        // With date text D and carrier C this gives "D - C"; an empty or dynamic-delivery carrier
        // leaves just D.
        if (StringUtil.isNotEmpty(carrier) && !DeliveryService.isDynamicDeliveryCarrier(carrier))
        	min = min + " - " + carrier;
        
        displayStr = min;
	}
}
