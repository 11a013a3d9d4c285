/*
 * Decides whether the customer's default ship-to state is affected by Prop65 by passing that state
 * to Prop65Manager.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.dca.prop65.Prop65Manager;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.CustomerProfile;

import org.apache.commons.logging.Log;

public class Prop65Util {
	private static Log logger = ApplLog.getLogger(Prop65Util.class);

	public static boolean isProp65State() {
		String state = getDefaultShipToState();
		
		if (Prop65Manager.INSTANCE.isAcctAffectedByCAProp65(state)) {
			return true;
		}

		return false;
	}

	private static String getDefaultShipToState() {
		String defaultState = "";
		
		// Any failure along the profile, customer, address chain is logged, and the empty string
		// is passed on.
		try {
			defaultState = CustomerProfile.getInstance().getCustInfo().getDefaultCustAddr().getState();
		} catch (Exception exp) {
			logger.error("Getting ship to state.", exp);
		}
		
		return defaultState;
	}
}
