/*
 * Builds the truck-leave display text for a product quote from the formatted local date, adding
 * the carrier ID unless that ID is empty or belongs to a dynamic delivery carrier.
 */
package com.syberex.ui.dial;

import com.syberex.dca.DeliveryService;
import com.syberex.util.StringUtil;

import java.util.Calendar;

class DefaultPQTruckLeaveFormatter extends ProductQuoteTruckLeaveFormatter {

  public DefaultPQTruckLeaveFormatter(AbstractProductQuote pq, Calendar localTime) {
    super(pq, localTime);
  }
  
  public void buildDisplayStr() {
    displayStr = formatLocalDate();
    // if no estimate
    if ("Not Available".equals(displayStr)) {
      return;
    }
    String carrierID = getCarrierID();
    // Dynamic delivery carriers are never shown after the date.
    if (StringUtil.isNotEmpty(carrierID) && !DeliveryService.isDynamicDeliveryCarrier(carrierID)) {
      // Example: carrier "XYZ" yields the date, then " - XYZ".
      displayStr = displayStr + " - " + carrierID;
    }
  }
  
}
