/*
 * Balloon-tip content that shows one VIN history entry as text and, when clicked, passes that
 * entry to the popup menu.
 */
package com.syberex.ui.shared.framecatalog.vehicle.vin;

import com.syberex.ui.fw.focustooltip.DefaultBalloonTip;
import com.syberex.ui.shared.framecatalog.DefaultBalloonTipContent;

class VINBalloonTipContent extends DefaultBalloonTipContent {

	private VINReceivedButtonPopupMenu popupMenu;
	private VINHistoryData data;

	public VINBalloonTipContent(final VINReceivedButtonPopupMenu popupMenu) {
		super();
		this.popupMenu = popupMenu;
		addListeners();
	}


	/**
	 * Keeps the entry so a click can report it, then attaches this component as the tip's
	 * contents.
	 */
	public void setData(final VINHistoryData data, final DefaultBalloonTip balloonTip) {
		this.data = data;
		setBalloonTip(balloonTip);
		setText(data.getRenderText());
		balloonTip.setContents(this);
	}

	@Override
	protected void handleMouseClicked() {
		// Null before setData and after dispose.
		if (data != null)
			popupMenu.handleVehicleDataSelected(data);
		super.handleMouseClicked();
	}


	@Override
	public void dispose() {
		popupMenu = null;
		data = null;
		super.dispose();
	}
}
