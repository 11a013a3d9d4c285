/*
 * A recommended-attribute search dialog that works with a CatalogDetailsPanel. Each constructor
 * builds the content itself and then hands the wizard panel to the search panel. initData casts
 * searchPanel to the WizardVehicleSearchByRecAttribsPanel type that the override below returns.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;

import javax.swing.JDialog;
import javax.swing.JFrame;

@SuppressWarnings("serial")
public class WizardVehicleSearchByRecAttribsDialog extends VehicleSearchByRecAttribsDialog {
	protected CatalogDetailsPanel fromWizard;
	
	public WizardVehicleSearchByRecAttribsDialog(JFrame aJFrame, FrameCatalog fc, String aVehicleID, boolean isShowChangeAttribute, CatalogDetailsPanel igWizardPanel) {
		super(aJFrame, fc, aVehicleID, isShowChangeAttribute);
		// constructContent runs before initData, which reads searchPanel.
		constructContent ();
		initData(igWizardPanel);
	}
	
	public WizardVehicleSearchByRecAttribsDialog(JDialog aJDialog, FrameCatalog fc, String aVehicleID, boolean isShowChangeAttribute, CatalogDetailsPanel igWizardPanel) {
		super(aJDialog, fc, aVehicleID, isShowChangeAttribute);
		constructContent ();
		initData(igWizardPanel);
	}
	
	private void initData(CatalogDetailsPanel igWizardPanel)
	{
		this.fromWizard = igWizardPanel;
		
		((WizardVehicleSearchByRecAttribsPanel)this.searchPanel).setIGWizardPanel(this.fromWizard);
	}
	
	@Override
	protected VehicleSearchPanel reconstructVehicleSearchPanel()
	{
		// Built from this dialog's frameCatalog, vehicleID and forceShowDialog, with the dialog
		// itself as owner.
		return new WizardVehicleSearchByRecAttribsPanel(this.frameCatalog, this, this.vehicleID, this.forceShowDialog);
	}
}
