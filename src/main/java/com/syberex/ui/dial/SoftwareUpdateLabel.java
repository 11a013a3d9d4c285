/*
 * Status label that stays hidden until updateStatus first runs, then shows either a warning icon
 * with the brand's out-of-date message or nothing at all. Update polling is delegated to a
 * SoftwareUpdatesController built from the server time given at construction, so hasUpdates
 * answers according to that controller's schedule.
 */
package com.syberex.ui.dial;

import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.branding.BrandManager;

import java.util.Calendar;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SoftwareUpdateLabel extends JLabel {

	private Icon outofdateIcon = ImageIcons.getIcon("software_out_of_date.png");
	private Icon uptoDateIcon = ImageIcons.getIcon("software_up_to_date.png");
	private boolean outOfDate = false;

	private SoftwareUpdatesController updatesController = null;
		
	public SoftwareUpdateLabel(Calendar serverCal) {
		updatesController = new SoftwareUpdatesController(serverCal);
		setBorder(null);
		setIcon(uptoDateIcon);
		setFocusable(false);
		setHorizontalAlignment(SwingConstants.RIGHT);
		setVisible(false);
	}

	public boolean isOutOfDate() {
		return outOfDate;
	}

	public void updateStatus(boolean outOfDate) {
		this.outOfDate = outOfDate;
		if (outOfDate) {
		    setIcon(outofdateIcon);
			setText(BrandManager.getInstance().getSDOutOfDateMsg());
		} else {
			// Clears the up-to-date icon set in the constructor, so an up-to-date label shows
			// nothing.
			setIcon(null);
			setText("");
		}
		setVisible(true);
	}

	public boolean hasUpdates(Calendar serverCal) {
		return updatesController.hasUpdates(serverCal);
	}
}
