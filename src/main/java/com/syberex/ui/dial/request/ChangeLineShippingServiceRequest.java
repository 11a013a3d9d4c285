/*
 * Changes the shipping service of one order line. It fills the four base-class fields from its
 * arguments and shows errors in a modal dialog over the parent window.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.Server;
import com.syberex.ui.dial.Order;

import java.awt.Window;

import javax.swing.JOptionPane;

public class ChangeLineShippingServiceRequest extends AbstractChangeShippingServiceRequest {

	public ChangeLineShippingServiceRequest(Window parent, Server server,
			 String orderNumber, String lineNumber, String shippingServiceID,
			String warehouseID, Order order) {
		super(parent, server, orderNumber, order);
		setFieldData(ORDER_NUMBER, orderNumber);
		setFieldData(LINE_NUMBER, lineNumber);
		setFieldData(SHIPPING_SERVICE_ID, shippingServiceID);
		setFieldData(WAREHOUSE_ID, warehouseID);
	}
	
	/**
	 * JOptionPane blocks until the user dismisses the dialog.
	 */
	public void showErrorMesasge(String errorText) {
		JOptionPane.showMessageDialog(parentWindow, errorText, "Change Line Shipping Service", JOptionPane.ERROR_MESSAGE);
	}
}
