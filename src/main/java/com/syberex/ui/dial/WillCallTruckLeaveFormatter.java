package com.syberex.ui.dial;

import com.syberex.dca.DeliveryService;

/**
 * LineItemTruckLeaveFormatter for Will Call.
 */
class WillCallTruckLeaveFormatter extends OrderTruckLeaveFormatter 
{
	public WillCallTruckLeaveFormatter(OrderLine ol)
	{
		// Will Call has no order time, so the display is just the WC service name.
		super(ol, null/*no order time*/);
	}
	
	@Override
	public void buildDisplayStr()
	{
		displayStr = DeliveryService.WC.toString();
	}
		
}
