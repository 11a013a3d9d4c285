/*
 * A non-editable combo box of every LicenseState value that starts on the catalog's state and
 * saves each newly selected state code to local settings under "License.Plate.State". The save
 * runs through an item listener that callers can remove and re-add around programmatic changes;
 * the base class's mouse, navigation and text field hooks are replaced by empty bodies.
 */
package com.syberex.ui.shared.framecatalog.vehicle.license;

import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.vehicle.CatalogComboBox;
import com.syberex.util.StringUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class LicenseStateComboBox extends CatalogComboBox {
	private ItemListener licensePlateComboBoxListener;

	public LicenseStateComboBox(FrameCatalog frameCatalog,
			LicenseNoSearchTextPanel licenseNoSearchTextPanel) {
		super(frameCatalog);

		// The default is chosen and saved directly before the item listener exists, so that first
		// selection is written only once.
		super.setModel(new DefaultComboBoxModel<LicenseState>(LicenseState.values()));
		setDefaultLicensePlateStateComboBox();
		setEditable(false);
		super.setBorder(null);
		addKeyListener(new LicenseStateComboBoxKeyListener(frameCatalog, this,
				licenseNoSearchTextPanel));
		addComboBoxItemListener();
	}

	private LicenseState getCustomerState() {
		return LicenseState.getPlateState(frameCatalog.getLicenseState());
	}

	private void setDefaultLicensePlateStateComboBox() {
		final LicenseState customerState = getCustomerState();
		if (customerState != null) {
			setSelectedItem(customerState);
			saveSelectedLicenseState();
		}
	}

	/**
	 * Each call builds a fresh listener and overwrites the stored one, so removeComboBoxListener
	 * only detaches the latest; add and remove must be called in pairs.
	 */
	public void addComboBoxItemListener() {
		this.licensePlateComboBoxListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A selection change fires DESELECTED for the old item and SELECTED for the new
				// one; only the latter saves.
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					return;
				}
				saveSelectedLicenseState();
			}
		};
		addItemListener(licensePlateComboBoxListener);
	}

	public void removeComboBoxListener() {
		removeItemListener(this.licensePlateComboBoxListener);
	}

	/**
	 * A blank or whitespace-only code is not saved, leaving the previous setting in place.
	 */
	private void saveSelectedLicenseState() {
		final Object selectedItem = getSelectedItem();
		if (selectedItem instanceof LicenseState) {
			final LicenseState licenseState = (LicenseState) selectedItem;

			String stateCode = licenseState.getCode();

			stateCode = StringUtil.safeTrim(stateCode);

			if (StringUtil.isNotEmpty(stateCode)) {
				LocalSettings settings = LocalSettings.getInstance();
				settings.setStringValue("License.Plate.State", stateCode);
			}
		}

	}

	public boolean isManagingFocus() {
		return false;
	}

	@Override
	public void navigateToNextComp() {

	}

	protected void navigateToPrevComp() {

	}

	@Override
	protected void handleComboArrowButtonMousePressed() {

	}

	@Override
	protected void handleComboArrowButtonMouseReleased() {

	}

	@Override
	protected void handleComboListMouseReleased(MouseEvent me) {

	}

	@Override
	protected void handleComboListMousePressed(MouseEvent me) {

	}

	@Override
	protected void handleComboListMouseClicked(MouseEvent me) {

	}

	@Override
	protected void handleTextFieldMousePressed(MouseEvent me) {

	}

	@Override
	protected void handleTextFieldMouseClicked(MouseEvent me) {

	}

	@Override
	protected void handleTextFieldMouseReleased(MouseEvent me) {

	}

	@Override
	protected void installTextFieldAction(JTextField textField, FrameCatalog frameCatalog) {

	}

}
