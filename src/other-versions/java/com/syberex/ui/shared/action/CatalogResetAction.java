/*
 * Toolbar action that resets the frame catalog. It is built with its enabled and disabled icons
 * and the Accelerator.VK_R key.
 */
package com.syberex.ui.shared.action;

import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.shared.event.ResetCatalogEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;

import java.awt.event.ActionEvent;

public class CatalogResetAction extends CatalogButtonAction {
    private static final String DISABLED_ICON_NAME = "reset_dis.gif"; // Disabled_GIF
    private static final String ENABLED_ICON_NAME = "reset_en.gif"; // Enabled_GIF
    private static final String ACTION_KEY = "Catalog.Reset";
    
    public CatalogResetAction(FrameCatalog frameCatalog) {
	super(frameCatalog, ACTION_KEY, ENABLED_ICON_NAME, DISABLED_ICON_NAME,
		Accelerator.VK_R);
    }

    @Override
    public void handleAction(ActionContext actionContext, ActionEvent actionEvent) {
	// The frame is reset before the event is posted, so listeners of WindowResetButtonClick see
	// the catalog already reset.
	frameCatalog.handleReset();
	ResetCatalogEvent rce = new ResetCatalogEvent(
		ResetCatalogEvent.ResetEventType.WindowResetButtonClick);
	frameCatalog.postEvent(rce);
    }
}
