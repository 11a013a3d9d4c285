/*
 * Sends a request to change an order's shipping service when an action fires, while marking a busy
 * component for the duration. The service must be supplied through setShippingService before the
 * action fires. With no service set, the action only toggles the busy state on and off.
 */
package com.syberex.ui.dial.checkout;

import com.syberex.dca.ServerException;
import com.syberex.dca.ShippingService;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.request.ChangeOrderShippingServiceRequest;
import com.syberex.ui.fw.BusyComponent;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class QuickShippingListener implements ActionListener {
	private ShippingService service;
	private String orderNumber;
	private BusyComponent busyComp;
	private Window parentWindow;
	private Order order = null;

	public QuickShippingListener(Window parent, BusyComponent busyComp,
	                             String ordNumber, Order order) {
		parentWindow = parent;
		orderNumber = ordNumber;
		this.busyComp = busyComp;
		this.order = order;
	}

	public void setShippingService(ShippingService shippingService) {
		service = shippingService;
	}

	/**
	 * The finally block clears the busy flag even if sendRequest throws an unchecked exception.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			this.busyComp.setBusy(true);
			if (service != null)
				sendRequest();
		} finally {
			this.busyComp.setBusy(false);
		}
	}

	private void sendRequest() {
		try {
			// A ServerException is only logged with the order number and not rethrown, so the
			// action's source never learns that the change failed.
			new ChangeOrderShippingServiceRequest(parentWindow,
			                                      DialClientConstants.getServer(), orderNumber, service.getId(), order).send();
		} catch (ServerException se) {
			ApplLog.getLogger(getClass()).error("Error change shipping " + orderNumber, se);
		}
	}

}
