/*
 * A dialog variant that always passes false for forcing itself to show and builds an
 * SMSVehicleSearchByRecAttribsPanel in place of the default panel. Content is built in each
 * constructor once the base constructor returns.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.framecatalog.FrameCatalog;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SMSVehicleSearchByRecAttribsDialog extends VehicleSearchByRecAttribsDialog {
	public SMSVehicleSearchByRecAttribsDialog(JDialog parent, FrameCatalog frameCatalog, String vehicleID) {
		super(parent, frameCatalog, vehicleID, false);
		constructContent();
	}

	
	public SMSVehicleSearchByRecAttribsDialog(JFrame parent, FrameCatalog frameCatalog, String vehicleID) {
		super(parent, frameCatalog, vehicleID, false);
		constructContent();
	}

	
	@Override
	protected VehicleSearchPanel reconstructVehicleSearchPanel() {
		return new SMSVehicleSearchByRecAttribsPanel(frameCatalog, this, vehicleID);
	}
	



}
