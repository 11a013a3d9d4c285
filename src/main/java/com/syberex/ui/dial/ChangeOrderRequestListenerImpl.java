/*
 * Forwards every change-order callback (freight, shipping service, shipping option, completion and
 * error) unchanged to the matching receive handler on the PanelOrderEntry given at construction,
 * adding no logic of its own. The order entry panel therefore does all handling of the event, and
 * this class only adapts the listener interface to that panel's methods.
 */
package com.syberex.ui.dial;

import com.syberex.dca.ErrorEvent;
import com.syberex.ui.dial.request.ChangeOrderEvent;
import com.syberex.ui.dial.request.ChangeOrderRequestListener;

import java.util.EventObject;

/**
 * @see ChangeOrderRequestListener
 */
class ChangeOrderRequestListenerImpl implements ChangeOrderRequestListener {

	/**
	 * The panel that handles every forwarded event; it is set once in the constructor and is not
	 * checked for null.
	 */
	private PanelOrderEntry orderEntry;

	public ChangeOrderRequestListenerImpl(PanelOrderEntry oE) {
		orderEntry = oE;
	}

	/**
	 * @see com.syberex.ui.dial.request.ChangeOrderRequestListener#changeOrderFreight(com.syberex.ui.dial.request.ChangeOrderEvent)
	 */
	public void changeOrderFreight(ChangeOrderEvent c) {
		orderEntry.changeOrderEstFreight_OnReceive(c);
	}

	/**
	 * @see com.syberex.ui.dial.request.ChangeOrderRequestListener#changeOrderShippingService(com.syberex.ui.dial.request.ChangeOrderEvent)
	 */
	public void changeOrderShippingService(ChangeOrderEvent c) {
		orderEntry.changeOrderShippingService_OnReceive(c);
	}

	/**
	 * @see com.syberex.ui.dial.request.ChangeOrderRequestListener#changeOrderShippingOption(com.syberex.ui.dial.request.ChangeOrderEvent)
	 */
	public void changeOrderShippingOption(ChangeOrderEvent c) {
		orderEntry.changeOrderShippingOption_OnReceive(c);
	}

	/**
	 * @see com.syberex.ui.dial.request.ChangeOrderRequestListener#changeOrderComplete(java.util.EventObject)
	 */
	public void changeOrderComplete(EventObject e) {
		orderEntry.changeOrderReq_OnComplete(e);
	}

	/**
	 * @see com.syberex.ui.dial.request.ChangeOrderRequestListener#changeOrderError(com.syberex.dca.ErrorEvent)
	 */
	public void changeOrderError(ErrorEvent c) {
		orderEntry.changeOrderReq_OnError(c);
	}

}
