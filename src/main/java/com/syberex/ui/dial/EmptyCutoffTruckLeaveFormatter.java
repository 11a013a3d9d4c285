/*
 * For order lines without a cutoff, shows only the carrier name, or an empty string when the name
 * is empty. The base class receives null as its second argument.
 */
package com.syberex.ui.dial;

import com.syberex.util.StringUtil;

class EmptyCutoffTruckLeaveFormatter extends OrderTruckLeaveFormatter {

    public EmptyCutoffTruckLeaveFormatter(OrderLine orderLine) {
        super(orderLine, null);
    }

    public void  buildDisplayStr() {
        StringBuffer sb = new StringBuffer();
        
        String truckLeave = getCarrierName();
        if (!StringUtil.isEmpty(truckLeave))
            sb.append(truckLeave);
        
        displayStr = sb.toString();
    }
}
