/*
 * A shipping option whose submit-by and truck-leave getters return null when the matching
 * inherited calendar field is unset, and otherwise defer to ShippingOption.
 */
package com.syberex.ui.dial.orders;

import com.syberex.dca.Shipping;
import com.syberex.dca.ShippingOption;

import java.util.Date;

public class DIALShippingOption extends ShippingOption {

	public DIALShippingOption(Date submitByDate, String label) {
		// This form attaches no Shipping.
		super(submitByDate, label, null);
	}

	public DIALShippingOption(Date submitByDate, String label, Shipping shipping) {
		super(submitByDate, label, shipping);
	}

	@Override
	public Date getSubmitBy() {
		if (submitByCal == null) return null;
		
		return super.getSubmitBy();
	}
	
	@Override
	public Date getTruckLeaveDate() {
		if (truckLeaveCal == null) return null;
		
		return super.getTruckLeaveDate();
	}
}
