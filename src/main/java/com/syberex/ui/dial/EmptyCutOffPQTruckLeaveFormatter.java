/*
 * For product quotes without a cutoff, shows the carrier ID. It shows the literal "Not Available"
 * when the ID is empty or names a dynamic delivery carrier.
 */
package com.syberex.ui.dial;

import com.syberex.dca.DeliveryService;
import com.syberex.util.StringUtil;

import java.util.Calendar;

class EmptyCutOffPQTruckLeaveFormatter extends ProductQuoteTruckLeaveFormatter {

    public EmptyCutOffPQTruckLeaveFormatter(AbstractProductQuote pq, Calendar asOnCal) {
        super(pq, asOnCal);
    }

    public void  buildDisplayStr() {
        String carrierName = getCarrierID();
        if (StringUtil.isEmpty(carrierName) || DeliveryService.isDynamicDeliveryCarrier(carrierName))  
            displayStr = "Not Available";
        else
            displayStr = carrierName;
    }
}
