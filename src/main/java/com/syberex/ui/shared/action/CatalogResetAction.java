/*
 * Catalog action under key Catalog.Reset with the reset icons and accelerator VK_R. Triggering it
 * calls handleReset on the frame catalog and ignores the context and event.
 */
package com.syberex.ui.shared.action;

import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.shared.framecatalog.FrameCatalog;

import java.awt.event.ActionEvent;

public class CatalogResetAction extends CatalogButtonAction {

	private static final String DISABLED_ICON_NAME = "reset_dis.gif";
	private static final String  ENABLED_ICON_NAME = "reset_en.gif"; 
	private static final String       ACTION_KEY   = "Catalog.Reset";  	

	public CatalogResetAction(FrameCatalog frameCatalog) {
		super(frameCatalog,
			 ACTION_KEY,
			 ENABLED_ICON_NAME, 
			 DISABLED_ICON_NAME, 
			 Accelerator.VK_R);
	}

	@Override
	public void handleAction(ActionContext actionContext, ActionEvent event)
	{		
		frameCatalog.handleReset();
	}
}
