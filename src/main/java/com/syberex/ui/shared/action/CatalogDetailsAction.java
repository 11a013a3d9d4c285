/*
 * Catalog action under key Catalog.Details with the details icons and accelerator VK_L. Triggering
 * it asks the frame catalog to show wizard details.
 */
package com.syberex.ui.shared.action;

import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.shared.framecatalog.FrameCatalog;

import java.awt.event.ActionEvent;

public class CatalogDetailsAction extends CatalogButtonAction {

	private static final String DISABLED_ICON_NAME = "details_dis.gif";
	private static final String  ENABLED_ICON_NAME = "details_en.gif";
	private static final String       ACTION_KEY   = "Catalog.Details";

	public CatalogDetailsAction(FrameCatalog frameCatalog) {
		super(frameCatalog,
			  ACTION_KEY,
			  ENABLED_ICON_NAME, 
			  DISABLED_ICON_NAME, 
			  Accelerator.VK_L);
	}

	@Override
	public void handleAction(ActionContext actionContext, ActionEvent event)
	{		
		// Passes null, so neither the action context nor the event reaches the catalog.
		frameCatalog.showWizardDetails(null);
	}

}
