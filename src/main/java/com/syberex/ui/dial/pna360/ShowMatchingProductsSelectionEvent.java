/*
 * An event carrying the order panel and the product whose matching products should be shown; both
 * are set at construction and only read back afterwards.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.dca.Product;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.fw.event.AbstractEvent;

public class ShowMatchingProductsSelectionEvent extends AbstractEvent {
    private PanelPnAOrder pnlPnAOrder;
    private Product product;
    
    public ShowMatchingProductsSelectionEvent(Object source, PanelPnAOrder pnlPnAOrder, Product product) {
	super(source);
	this.pnlPnAOrder = pnlPnAOrder;
	this.product = product;
    }

    public PanelPnAOrder getPnlPnAOrder() {
        return pnlPnAOrder;
    }

    public Product getProduct() {
        return product;
    }
}
