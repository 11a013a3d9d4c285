/*
 * Builds truck-leave display text from the locally formatted date plus the carrier.
 */
package com.syberex.ui.dial;

import com.syberex.dca.DeliveryService;
import com.syberex.util.StringUtil;

import java.util.Calendar;

class NonLocalDeliveryPQTruckLeaveFormatter extends ProductQuoteTruckLeaveFormatter
{
  public NonLocalDeliveryPQTruckLeaveFormatter(AbstractProductQuote productQuote, Calendar truckLeaveCal)
  {
    super(productQuote, truckLeaveCal);
  }
  public void buildDisplayStr()
  {
    String displayText = formatLocalDate();
    String carrierID = getCarrierID();
    // A non-empty carrier such as ABC that is not dynamic yields the date followed by " - ABC".
    if (StringUtil.isNotEmpty(carrierID) && !DeliveryService.isDynamicDeliveryCarrier(carrierID))
    {
      displayText += " - " + carrierID;
    }

    displayStr = displayText;
  }
}
