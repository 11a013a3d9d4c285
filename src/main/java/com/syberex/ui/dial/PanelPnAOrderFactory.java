/*
 * Builds a PnA order panel for an existing order and fills its order entry panel with each of the
 * order's lines. It picks the PnA360 panel when local settings enable it. A null order yields
 * null.
 */
package com.syberex.ui.dial;

import com.syberex.ui.dial.pna360.PnA360PriceAvailabilityPanel;
import com.syberex.ui.shared.LocalSettings;

/**
 * Factory for creating and populating a PnA order panel
  */
public class PanelPnAOrderFactory {
    public static PanelPnAOrder createPanelPnAOrder(Order order) {
        PanelPnAOrder panelPnAOrder = null;
        if (order != null) {
            FrameDIAL frameDIAL = DialClientConstants.getFrameDIAL();
            String orderNumber = order.getOrderNumber();
            if (LocalSettings.getInstance().isPnA360()) {
                panelPnAOrder = new PnA360PriceAvailabilityPanel(frameDIAL, orderNumber);
            } else {
                panelPnAOrder = new PanelPnAOrder(frameDIAL, orderNumber);
            }
            // The entry panel is fetched and filled only after these three setup calls have run.
            panelPnAOrder.construct();
            panelPnAOrder.constructExistingOrderPanel();
            panelPnAOrder.setFrameCatalogForOrder();
            PanelOrderEntry panelOrderEntry = panelPnAOrder.getOrderEntryPanel();
            addOrderLines(panelOrderEntry, order);
        }
        return panelPnAOrder;
    }   
    
    /**
     * Lines are added in the order getLines returns them; a null entry panel adds nothing.
     */
    private static void addOrderLines(PanelOrderEntry orderEntry, Order order) {

        if (orderEntry != null) {
            java.util.List<OrderLine> lines = order.getLines();
            for (OrderLine orderLine : lines) {
                orderEntry.addOrderLine(orderLine);
            }
        }
    }
    
}
