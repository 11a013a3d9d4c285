/*
 * Catalog action under key Catalog.Price with the price icons and accelerator VK_P. Triggering it
 * calls priceParts on the frame catalog and ignores the context and event.
 */
package com.syberex.ui.shared.action;

import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.shared.framecatalog.FrameCatalog;

import java.awt.event.ActionEvent;

public class CatalogPriceAction extends CatalogButtonAction {

	private static final String DISABLED_ICON_NAME = "price_dis.gif";
	private static final String  ENABLED_ICON_NAME = "price_en.gif";
	private static final String       ACTION_KEY   = "Catalog.Price";

	public CatalogPriceAction(FrameCatalog frameCatalog) {
		super(frameCatalog,
			  ACTION_KEY,
			  ENABLED_ICON_NAME, 
			  DISABLED_ICON_NAME, 
			  Accelerator.VK_P);
	}

	@Override
	public void handleAction(ActionContext actionContext, ActionEvent event)
	{		
		frameCatalog.priceParts();
	}

}
