package com.syberex.ui.dial.table;

import com.syberex.dca.SalesInfo;
import com.syberex.ui.dial.CustomerProfile;

/**
 * @see WPHeaderCellRenderer
 */
public class TruckLeaveHeaderCellRenderer extends WPHeaderCellRenderer
{
	private SalesInfo salesInfo;
	
	public TruckLeaveHeaderCellRenderer(SalesInfo si)
	{
		// This must not be null, because getHeaderKey dereferences it on every header paint.
		salesInfo = si;
	}
	
	/** 
	 * Depending on local or dynamic delivery, set
	 * the column header text.
	 */
	@Override
    protected String getHeaderKey(Object value)
	{
		// if this is not a local customer, change the column message.
		String key = "TruckLeave";
		if (!salesInfo.isLocalDelivery())
			key = "Delivery";
		else
		{
			CustomerProfile custProfile = CustomerProfile.getInstance();
			// With no customer profile, a local customer keeps "TruckLeave".
			if(custProfile!=null){ 
				if(custProfile.isDynamicDeliveryCustomer()){
					key = "Delivery";
				}
			}
		}
		return key;
	}
}
