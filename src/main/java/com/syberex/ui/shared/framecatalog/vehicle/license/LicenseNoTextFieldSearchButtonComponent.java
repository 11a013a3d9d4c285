/*
 * Builds the plate search row: an upper-casing text field capped at ten characters, a separator, a
 * state combo box and a search button, laid out left to right. The owning LicenseNoSearchTextPanel
 * registers one action listener on both the button and the field, and reads the plate and the
 * selected state code from here when a search runs.
 */
package com.syberex.ui.shared.framecatalog.vehicle.license;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.TextFieldSearchButton;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.TextFieldSearchButtonComponent;
import com.syberex.ui.shared.framecatalog.vehicle.UpperCaseMaxLengthDocument;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class LicenseNoTextFieldSearchButtonComponent extends TextFieldSearchButtonComponent {

	private static final String PLATE_HINT_TEXT = "License Plate";
	private static final String VIN_SEARCH_MIN_CHAR_MSG_KEY = "Dialog.VehicleSearch.Min.Characters.Message";
	private static final String VIN_SEARCH_MIN_CHAR_TITLE_KEY = "Dialog.VehicleSearch.Min.Characters.Title";
	/**
	 * Plate length bounds used by isValidInput: a valid plate has more than 0 and at most 10
	 * characters.
	 */
	private static final int PLATE_MIN_LEN = 0;
	private static final int PLATE_MAX_LEN = 10;

	private FrameCatalog frameCatalog;
	private LicenseStateComboBox licenseStateComboBox;
	private LicenseNoSearchTextPanel licenseNoSearchTextPanel;

	/**
	 * The catalog and panel are assigned before construct(), because the combo box built there
	 * needs both.
	 */
	public LicenseNoTextFieldSearchButtonComponent(boolean viewOnly, FrameCatalog frameCatalog,
			LicenseNoSearchTextPanel licenseNoSearchTextPanel) {
		super(viewOnly);
		this.frameCatalog = frameCatalog;
		this.licenseNoSearchTextPanel = licenseNoSearchTextPanel;

		construct();
		addListeners();
		updateButtonState();
	}

	@Override
	protected void construct() {
		super.setBorder(null);
		super.setBackground(Color.WHITE);
		super.setBorder(SharedConstants.createEmptyLineNoneFocusBorder());

		// The button is created before the text field because constructTextSearch hands
		// searchButton to the field's constructor.
		this.searchButton = constructButton();
		this.searchTextField = constructTextSearch();
		constructComboBox();

		// Four columns with a 1-pixel leading gap and no gaps between them, filled in add order:
		// field, separator, combo, button.
		setLayout(new MigLayout("insets 0 0 0 0, fill", "1[]0[]0[]0[]", "[]"));

		JLabel vertLine = new JLabel("|");
		vertLine.setBackground(Color.BLACK);
		vertLine.setForeground(Color.BLACK);
		add(searchTextField, "aligny center, wmin 80");
		add(vertLine, "wmax 10, wmin 10, alignx right");

		add(licenseStateComboBox);
		add(this.searchButton, "hmax 20, aligny center, gap 0");
	}

	private void constructComboBox() {
		licenseStateComboBox = new LicenseStateComboBox(frameCatalog, licenseNoSearchTextPanel);
		licenseStateComboBox.setEnabled(!viewOnly);
	}

	@Override
	protected TextFieldSearchButton constructTextSearch() {

		UpperCaseMaxLengthDocument maxLenDoc = new UpperCaseMaxLengthDocument(PLATE_HINT_TEXT,
				PLATE_MAX_LEN);
		LicenseNoTextFieldSearchButton textFieldSearch = new LicenseNoTextFieldSearchButton(maxLenDoc,
				searchButton, PLATE_MIN_LEN, PLATE_MAX_LEN, PLATE_HINT_TEXT);

		textFieldSearch.setBorder(null);

		return textFieldSearch;
	}

	private void tabNavigateNext() {

	}

	/**
	 * Enter runs the input check and is consumed so it is not handled again; navigation keys are
	 * passed to tabNavigateNext.
	 */
	@Override
	protected void handleTextSearchKeyReleasedEvent(KeyEvent ke) {
		final int code = ke.getKeyCode();
		if (Utilities.isNavigationKey(ke)) {
			tabNavigateNext();
		} else if (code == KeyEvent.VK_ENTER) {
			this.handleSearchTextFieldAction();
			ke.consume();
		}
	}

	/**
	 * For example "7ABC123" has length 7 and passes, an 11-character text fails, and null or empty
	 * text fails before the length test.
	 */
	private boolean isValidInput() {
		String searchText = getSearchText();
		if (StringUtil.isEmpty(searchText)) {
			return false;
		}

		if (searchText.length() > PLATE_MIN_LEN && searchText.length() <= PLATE_MAX_LEN) {
			return true;
		}

		return false;
	}

	/**
	 * Only reports invalid input, with an error dialog over the enclosing window; the search
	 * itself is started through the panel's listeners.
	 */
	protected void handleSearchTextFieldAction() {

		if (!isValidInput()) {
			String title = UIMessages.getString(VIN_SEARCH_MIN_CHAR_TITLE_KEY);
			String message = UIMessages.getString(VIN_SEARCH_MIN_CHAR_MSG_KEY);
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), message, title,
					JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

	/**
	 * invokeLater defers the focus grab until the events already queued have run.
	 */
	public void setFocusOnVin() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					searchTextField.grabFocus();
				} catch (Exception ex) {

				}
			}

		});
	}

	/**
	 * Calling focusGained directly with a null event runs the field's focus handling for non-empty
	 * text without a real focus change.
	 */
	public void updateLicenNo(String licenseNo) {
		searchTextField.setText(licenseNo);
		if (StringUtil.isNotEmpty(licenseNo)) {
			searchTextField.focusGained(null);
		}
	}

	public void componentRequestFocus() {
		 searchTextField.selectAll();
		 searchTextField.grabFocus();		

	}

	public JComponent getDefaultFocusComp() {
		return this.searchTextField;
	}

	/**
	 * Adding the listener to the text field too means pressing Enter in the field fires the same
	 * action as clicking the button.
	 */
	public void addButtonActionListener(ActionListener actionListener) {
		searchButton.addActionListener(actionListener);
		searchTextField.addActionListener(actionListener);
	}

	/**
	 * Empty input leaves the current state untouched. The listener is removed first so this
	 * selection change is not saved to local settings, then a new listener is attached.
	 */
	public void updateLicenseState(final String licenseState) {
		if (StringUtil.isEmpty(licenseState)) {
			return;
		}
		
		licenseStateComboBox.removeComboBoxListener();
		final LicenseState plateState = LicenseState.getPlateState(licenseState);
		licenseStateComboBox.setSelectedItem(plateState);
		licenseStateComboBox.addComboBoxItemListener();
	}

	@Override
	public void dispose() {
		super.dispose();
		if (this.licenseStateComboBox != null) {
			licenseStateComboBox.removeComboBoxListener();
			this.licenseStateComboBox = null;
		}
		removeAll();

	}

	/**
	 * Returns an empty string when nothing, or something other than a LicenseState, is selected.
	 */
	public String getSelectedLicenseStateCode() {
		String stateCode = "";

		final Object selectedItem = licenseStateComboBox.getSelectedItem();
		if (selectedItem instanceof LicenseState) {
			final LicenseState licenseState = (LicenseState) selectedItem;
			stateCode = licenseState.getCode();
		}

		return stateCode;
	}
}
