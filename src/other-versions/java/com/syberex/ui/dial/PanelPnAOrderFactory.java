/*
 * Builds a price-and-availability panel for an existing order and fills it with that order's
 * lines. The PnA360 local setting picks the panel class. Both paths run construct, the
 * existing-order setup, the catalog setup and line loading in that order. A null order gives null.
 */
package com.syberex.ui.dial;

import com.syberex.ui.dial.pna360.PnA360PriceAvailabilityPanel;
import com.syberex.ui.shared.LocalSettings;

public class PanelPnAOrderFactory {

	public PanelPnAOrderFactory() {
	}
	
	public static PanelPnAOrder createPanelPnAOrder(Order order) {
		PanelPnAOrder panelPnAOrder = null;
		if (order != null) {
			FrameDIAL frame = DialClientConstants.getFrameDIAL();
			String orderNumber = order.getOrderNumber();
			
			if (LocalSettings.getInstance().isPnA360()) {
				panelPnAOrder = new PnA360PriceAvailabilityPanel(frame,
						orderNumber);
				// Lines are added only after these steps, since the entry panel is read from the
				// built panel.
				panelPnAOrder.construct();
				panelPnAOrder.constructExistingOrderPanel();
				panelPnAOrder.setFrameCatalogForOrder();
				addOrderLines(panelPnAOrder.getOrderEntryPanel(), order);
			} else {
				panelPnAOrder = new PanelPnAOrder(frame, orderNumber);
				panelPnAOrder.construct();
				panelPnAOrder.constructExistingOrderPanel();
				panelPnAOrder.setFrameCatalogForOrder();
				addOrderLines(panelPnAOrder.getOrderEntryPanel(), order);
			}
		}
		
		return panelPnAOrder;
	}
	
	private static void addOrderLines(PanelOrderEntry orderPanel, Order order) {
		// If the panel has no entry panel, no lines are added and no error is raised.
		if (orderPanel != null) {
			for (OrderLine ol : order.getLines()) {
				orderPanel.addOrderLine(ol);
			}
		}
	}

}
