/*
 * VIN search field with a button. Input goes into an upper-case document capped at 17 characters.
 * Pressing Enter in the field checks that the length is 10 to 17 and shows an error dialog when it
 * isn't. Clicking the button opens the VIN vehicle dialog with whatever text is present. Both
 * routes open the dialog through FrameCatalog.
 */
package com.syberex.ui.shared.framecatalog.vehicle.vin;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.TextFieldSearchButton;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.TextFieldSearchButtonComponent;
import com.syberex.ui.shared.framecatalog.vehicle.UpperCaseMaxLengthDocument;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class VINTextFieldSearchButtonComponent extends
		TextFieldSearchButtonComponent {
	
	private static final String VIN_HINT_TEXT = "VIN - Minimum of 10 Chars";
	private static final String VIN_SEARCH_MIN_CHAR_MSG_KEY = "Dialog.VehicleSearch.Min.Characters.Message";
	private static final String VIN_SEARCH_MIN_CHAR_TITLE_KEY = "Dialog.VehicleSearch.Min.Characters.Title";
	
	private FrameCatalog frameCatalog;
	/**
	 * Exclusive lower bound: the check needs more than 9 characters, which matches the hint's
	 * minimum of 10.
	 */
	private static final int VIN_MIN_LEN = 9;
	private static final int VIN_MAX_LEN = 17;

	public VINTextFieldSearchButtonComponent(FrameCatalog frameCatalog,
			boolean viewOnly) {
		super(viewOnly);
		this.frameCatalog = frameCatalog;
		construct();
		addListeners();
	}


	@Override
	protected TextFieldSearchButton constructTextSearch() {
		// The document enforces the 17 character cap and carries the hint text.
		UpperCaseMaxLengthDocument doc = new UpperCaseMaxLengthDocument(VIN_HINT_TEXT,
				VIN_MAX_LEN);
		TextFieldSearchButton temp = new VINTextFieldSearchButton(
				doc, searchButton, VIN_MIN_LEN, VIN_MAX_LEN,
				VIN_HINT_TEXT);
		temp.setBorder(null);
		return temp;
	}

	@Override
	protected void handleSearchButtonClick() {
		// show search by vin dialog
		String vinNumber = getSearchText();
		frameCatalog.launchVehicleDialogByVIN(vinNumber);
	}
	
	@Override
	protected void handleTextSearchKeyReleasedEvent(KeyEvent e) {
		if (Utilities.isNavigationKey(e)) {
			//not implemented yet.
			return;
		}
	}

	/**
	 * Example: 9 characters fail, 10 pass, 17 pass; 18 can't be typed because of the document cap.
	 */
	private boolean isValidVINNumber() {
		String vinNumber = getSearchText();
		if (StringUtil.isEmpty(vinNumber))
			return false;
		int length = vinNumber.length();
		if (length > VIN_MIN_LEN && length <= VIN_MAX_LEN)
			return true;
		
		return false;
	}

	@Override
	protected void handleSearchTextFieldAction() {
		

		if (!isValidVINNumber()) {
			String title = UIMessages.getString(VIN_SEARCH_MIN_CHAR_TITLE_KEY);
			String msg = UIMessages.getString(VIN_SEARCH_MIN_CHAR_MSG_KEY);
			JOptionPane.showMessageDialog(SwingUtilities
					.getWindowAncestor(this), msg, title, JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		String vinNumber = getSearchText();
		frameCatalog.launchVehicleDialogByVIN(vinNumber);
	}

	/**
	 * Disables both the button and the field while busy, so no second search can start.
	 */
	public void setBusy(boolean busy) {
		if (busy) {
			searchButton.setEnabled(false);
			searchTextField.setEnabled(false);
		} else {
			searchButton.setEnabled(true);
			searchTextField.setEnabled(true);
		}
	}
	
	public void setFocusOnVin() {
		// Deferred to the event queue so focus is taken after pending UI work; any exception from
		// grabFocus is ignored.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					searchTextField.grabFocus();
				} catch (Exception e) {
				}
			}
		});
	}

	public void updateVINField(String vin){
		searchTextField.setText(vin);
		if( StringUtil.isNotEmpty(vin)){
			// Calls the field's focus handler with a null event, so that handler must accept null.
			searchTextField.focusGained(null);
		}
	}
	
	public void componentRequestFocus() {
		// Selecting everything first means the next keystroke replaces the current VIN.
		searchTextField.selectAll();
		searchTextField.grabFocus();
	}
	
	public JComponent getDefaultFocusComp() {
		return searchTextField;
	}

}
