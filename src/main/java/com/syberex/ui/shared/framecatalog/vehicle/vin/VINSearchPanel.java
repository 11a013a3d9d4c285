/*
 * Panel that holds one VIN text field and search button component at a fixed 200 pixel width. Its
 * methods pass calls straight through to that component.
 */
package com.syberex.ui.shared.framecatalog.vehicle.vin;

import com.syberex.ui.shared.framecatalog.FrameCatalog;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class VINSearchPanel extends JPanel {
	
	private VINTextFieldSearchButtonComponent vinTextFieldComp;
	private FrameCatalog frameCatalog;
	private boolean viewOnly;
	
	public VINSearchPanel(FrameCatalog catalog, boolean viewOnly) {
		
		frameCatalog = catalog;
		this.viewOnly = viewOnly;
		construct();
	}

	private void construct() {

		vinTextFieldComp = new VINTextFieldSearchButtonComponent(
				frameCatalog, viewOnly);

		// Zero insets and one cell, so the VIN component fills the panel.
		setLayout(new MigLayout("insets 0 0 0 0",
				"[]", "[]"));
		
		add(vinTextFieldComp,"aligny center, wmax 200, wmin 200, hmax 22");

		
	}

	public void clearSearchText(){
		vinTextFieldComp.clearSearchText();
	}

	public void setFocusOnVin() {
		vinTextFieldComp.setFocusOnVin();
	}

	public void updateVINField(String vin){
		vinTextFieldComp.updateVINField(vin);
	}
	public void componentRequestFocus() {
		vinTextFieldComp.componentRequestFocus();
	}
	
	public String getSearchText() { // TODO define an interface..
		return vinTextFieldComp.getSearchText();
	}
	
	public JComponent getDefaultFocusComp() {
		return vinTextFieldComp.getDefaultFocusComp();
	}

	/**
	 * Holds no resources of its own, so there is nothing to release.
	 */
	public void dispose() {
	}

	/**
	 * Does the same as updateVINField.
	 */
	public void setVinText(String vinNumber) {
		vinTextFieldComp.updateVINField(vinNumber);
	}
}
