/*
 * Catalog action under key Catalog.Order with the order icons and accelerator VK_O. Triggering it
 * asks the frame catalog to order parts, and its label can be replaced at run time.
 */
package com.syberex.ui.shared.action;

import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.shared.framecatalog.FrameCatalog;

import java.awt.event.ActionEvent;

public class CatalogOrderAction extends CatalogButtonAction {

	private static final String DISABLED_ICON_NAME = "order_dis.gif";
	private static final String  ENABLED_ICON_NAME = "order_en.gif";
	private static final String       ACTION_KEY   = "Catalog.Order";
	
	public CatalogOrderAction(FrameCatalog frameCatalog) {
		super(frameCatalog, 
			  ACTION_KEY,
			  ENABLED_ICON_NAME, 
			  DISABLED_ICON_NAME, 
			  Accelerator.VK_O);
	}

	@Override
	public void handleAction(ActionContext actionContext, ActionEvent event) {		
		frameCatalog.orderParts();		
	}
	
	/**
	 * Overwrites the Action NAME value through putValue, letting callers relabel the order action
	 * after construction.
	 */
	public void setName(String name){
		this.putValue(NAME, name);
	}
}
