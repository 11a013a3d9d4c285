/*
 * Builds the TOTD help menu only when the brand settings allow it; otherwise it is left out.
 */
package com.syberex.ui.dial.action;

import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.shared.branding.BrandManager;

public class BrandedDialActionManager extends DialActionManager {

	public BrandedDialActionManager(BaseFrame frame) {
		super(frame);
	}

	protected void createTOTDHelpMenu() {
		if (BrandManager.getInstance().isShowTOTD()) {
			super.createTOTDHelpMenu();
		}
	}

}
