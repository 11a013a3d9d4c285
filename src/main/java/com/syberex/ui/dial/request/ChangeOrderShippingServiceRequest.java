/*
 * Fills the fields of a shipping-service change for an order, sending "0" as both line and
 * warehouse IDs, and shows failure messages in a modal error dialog.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Server;
import com.syberex.ui.dial.Order;

import java.awt.Window;

import javax.swing.JOptionPane;

public class ChangeOrderShippingServiceRequest extends AbstractChangeShippingServiceRequest
{
	private static final String DEFAULT_LINE_ID = "0";
	private static final String DEFAULT_WAREHOUSE_ID = "0";
	
	public ChangeOrderShippingServiceRequest(Window parent, Server server, String orderNumber, String serviceId, Order order)
	{
		super(parent, server, orderNumber, order);
		setFieldData("OrderNumber", orderNumber);
		setFieldData("LineNumber", DEFAULT_LINE_ID);
		setFieldData("ShippingServiceID", serviceId);
		setFieldData("WarehouseID", DEFAULT_WAREHOUSE_ID);
	}

	public void showErrorMesasge(final String errorMessage) {
		// parentWindow is inherited from the superclass; the dialog blocks until the user
		// dismisses it.
		JOptionPane.showMessageDialog(parentWindow, errorMessage, "Change Shipping Service", JOptionPane.ERROR_MESSAGE);
	}
}
