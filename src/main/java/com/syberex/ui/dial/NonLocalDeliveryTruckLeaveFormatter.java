/*
 * Formats a non-local delivery order line as "Arrive - " plus the line's formatted arrival, adds "
 * - " and the carrier name only when that name is not empty, and stores the result in displayStr.
 */
package com.syberex.ui.dial;

import com.syberex.util.StringUtil;

import java.util.Calendar;

class NonLocalDeliveryTruckLeaveFormatter extends OrderTruckLeaveFormatter
{
    public NonLocalDeliveryTruckLeaveFormatter(OrderLine line, Calendar currTime) {
        super(line, currTime);
    }

    @Override
    public void buildDisplayStr() {
        StringBuffer buff = new StringBuffer();
        
        buff.append("Arrive");
        buff.append(" - ");
        buff.append(orderLine.getArriveFormatted());
        
        String carrierName = getCarrierName();
        if (!StringUtil.isEmpty(carrierName)) {
            buff.append(" - ");
            buff.append(carrierName);
        }

        displayStr = buff.toString();
    }
}
