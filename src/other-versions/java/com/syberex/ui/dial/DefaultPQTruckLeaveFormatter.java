package com.syberex.ui.dial;

import com.syberex.dca.DeliveryService;
import com.syberex.util.StringUtil;

import java.util.Calendar;

/**
 * Describes how the Default Truck Leave is built.
 * 
 *
 */
class DefaultPQTruckLeaveFormatter extends ProductQuoteTruckLeaveFormatter
{

    /**
     * Constructor
     * 
     * @param quote The quote to be formatted.
     */
    public DefaultPQTruckLeaveFormatter(AbstractProductQuote quote, Calendar serverTime)
    {
        super(quote, serverTime);
    }

    /**
     * The format is: localDate - carrier
     */
    public void buildDisplayStr()
    {
        displayStr = formatLocalDate();
        // "Not Available" is shown on its own, with no carrier suffix.
        if("Not Available".equals(displayStr))
        {
            return;
        }
        String carrier = getCarrierID();
        // The carrier is appended only when non-empty and not a dynamic delivery carrier, giving
        // "<local date> - <carrier ID>".
        if(StringUtil.isNotEmpty(carrier) && !DeliveryService.isDynamicDeliveryCarrier(carrier))
        {
            displayStr += " - " + carrier;
        }        
    }
}
