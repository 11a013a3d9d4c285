/*
 * Builds the delivery text for a product quote, but only for dynamic delivery customers. When the
 * profile is missing or the customer lacks dynamic delivery, the text is empty. Otherwise it is
 * the quote's ETA in minutes followed by the localized minutes label.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.util.StringUtil;

import java.util.Calendar;

class DynamicDeliveryPQTruckLeaveFormatter extends ProductQuoteTruckLeaveFormatter {

    public DynamicDeliveryPQTruckLeaveFormatter(AbstractProductQuote pq, Calendar asOnCal) {
        super(pq, asOnCal);
    }

    public void  buildDisplayStr() {
        CustomerProfile cp = CustomerProfile.getInstance();
        String eta = "";
        
        if (cp == null || !cp.isDynamicDeliveryCustomer()) {
            // Don't show the ETA if the customer does not have dynamic delivery
            displayStr = eta;
            return;
        }
        // The ETA minutes come from the quote and may be null, which formatDeliveryPromiseTime
        // handles.
        displayStr = formatDeliveryPromiseTime(pq.getETAMinutes());
    }

    /**
     * Formats the delivery promise time in minutes; empty when no minutes are known.
     * @param transitMinutes
     */
    private String formatDeliveryPromiseTime(Integer transitMinutes) {
        
        int min = 0;
        // Null and zero minutes both leave min at 0, which produces an empty string. A value of 45
        // yields "45 " followed by the localized minutes text.
        if (transitMinutes != null) {
            min = transitMinutes.intValue();
        }
        
        String transitTime = "";
        if (min != 0) {
            transitTime = Integer.toString(min);
        }
        StringBuffer sb = new StringBuffer();
        if (StringUtil.isNotEmpty(transitTime)) {
            String transitDesc = UIMessages.getString("Dynamic.Delivery.Service.Minutes");
            sb.append(transitTime).append(" ").append(transitDesc);
        }
        return sb.toString();
    }
}
