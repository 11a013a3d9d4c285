/*
 * A vehicle search dialog for the wizard that uses a wizard-specific search panel and gives that
 * panel the CatalogDetailsPanel it came from. Each constructor runs the superclass setup first and
 * then initData, which stores the wizard panel and passes it on to searchPanel.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class WizardVehicleSearchByRecAttribsDialog extends VehicleSearchByRecAttribsDialog {

	/**
	 * The wizard panel that opened this dialog; it is also handed to the search panel so
	 * selections can reach it.
	 */
	protected CatalogDetailsPanel fromWizard;

	public WizardVehicleSearchByRecAttribsDialog(JFrame frame, FrameCatalog frameCatalog,
			String vehicleID, boolean forceShowDialog, CatalogDetailsPanel fromWizard) {

		super(frame, frameCatalog, vehicleID, forceShowDialog);
		// Runs after super so that searchPanel already exists when initData casts it.
		this.initData(fromWizard);
	}

	public WizardVehicleSearchByRecAttribsDialog(JDialog dialog, FrameCatalog frameCatalog,
			String vehicleID, boolean forceShowDialog, CatalogDetailsPanel fromWizard) {

		super(dialog, frameCatalog, vehicleID, forceShowDialog);
		this.initData(fromWizard);
	}

	/**
	 * The cast works only when searchPanel is a WizardVehicleSearchByRecAttribsPanel, which is the
	 * type reconstructVehicleSearchPanel builds; any other panel throws ClassCastException.
	 */
	private void initData(CatalogDetailsPanel fromWizard) {
		this.fromWizard = fromWizard;
		((WizardVehicleSearchByRecAttribsPanel)searchPanel).setIGWizardPanel(this.fromWizard);
	}

	/*********************************************************************************************/
	/*                                                                                           */
	/*    Overriden methods                                                                      */
	/*                                                                                           */
	/*********************************************************************************************/

	/**********************************************************************
	 * Reconstruct the vehicle search panel
	 *********************************************************************/
	@Override
	protected VehicleSearchPanel reconstructVehicleSearchPanel() {
    	// Returns the wizard panel type, which initData relies on for its cast.
    	return new WizardVehicleSearchByRecAttribsPanel(this.frameCatalog, this,
                this.vehicleID, this.forceShowDialog);
    }
}
