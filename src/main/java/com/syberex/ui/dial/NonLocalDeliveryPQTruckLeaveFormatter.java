/*
 * Formats a non-local delivery quote's truck-leave text as the local date from formatLocalDate,
 * followed by " - " and the carrier id unless that id is empty or a dynamic delivery carrier, and
 * stores it in displayStr.
 */
package com.syberex.ui.dial;

import com.syberex.dca.DeliveryService;
import com.syberex.util.StringUtil;

import java.util.Calendar;

class NonLocalDeliveryPQTruckLeaveFormatter extends ProductQuoteTruckLeaveFormatter {
    
    public NonLocalDeliveryPQTruckLeaveFormatter(AbstractProductQuote quote, Calendar currTime) {
        super(quote, currTime);
    }

   @Override
    public void buildDisplayStr() {
        String stDisplay = formatLocalDate();
        
        // append the carrier unless it is a dynamic delivery carrier
        String stCarrier = getCarrierID();
        if (StringUtil.isNotEmpty(stCarrier)
                && !DeliveryService.isDynamicDeliveryCarrier(stCarrier)) {
            stDisplay += " - " + stCarrier;
        }
        displayStr = stDisplay;
    }
}
