package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.fw.focustooltip.DefaultBalloonTip;
import com.syberex.ui.shared.framecatalog.DefaultBalloonTipContent;

/**
 * Balloon label for one VINHistoryData entry. Clicking it counts as selecting that entry in the
 * popup list.
 */
class VINBalloonTipContent extends DefaultBalloonTipContent  {
	private VINReceivedButtonPopupMenu popupMenu;
	private VINHistoryData data;
	public VINBalloonTipContent(VINReceivedButtonPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
		addListeners();
	}
	/**
	 * data that is associated with this tool tip
	 * @param data to be associate with this balloon tip
	 * @param myBalloonTip the balloon tip that shows this content
	 */
	public void setData(VINHistoryData data, DefaultBalloonTip myBalloonTip) {
		this.data = data;
		setBalloonTip(myBalloonTip);
		// data must be non-null here. The text is set before the tip takes this content.
		setText(data.getRenderText());
		myBalloonTip.setContents(this);		
	}
	
	/**
	 * update VIN when balloon label is clicked
	 * It is considered as a popup list selection
	 */
	@Override
	protected void handleMouseClicked() {
		// After dispose, data is null and a click only reaches the superclass.
		if ( data != null )
			popupMenu.handleVehicleDataSelected(data);
		super.handleMouseClicked();
	}
	public void dispose() {
		popupMenu = null;	
		data = null;
		super.dispose();
	}

}
