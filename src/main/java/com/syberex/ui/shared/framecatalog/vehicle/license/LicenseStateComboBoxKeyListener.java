/*
 * Routes key events from the license state combo box and its text editor. Enter hides the popup
 * and starts the plate search on the panel, Escape selects the editor text, the arrow keys open or
 * step through the list, and a backward navigation key moves focus to the year component.
 */
package com.syberex.ui.shared.framecatalog.vehicle.license;

import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogFocus;
import com.syberex.ui.shared.framecatalog.vehicle.ComboBoxKeyListener;
import com.syberex.ui.shared.util.Utilities;

import java.awt.event.KeyEvent;

public class LicenseStateComboBoxKeyListener extends ComboBoxKeyListener {

	private LicenseNoSearchTextPanel licenseNoSearchTextPanel;

	public LicenseStateComboBoxKeyListener(FrameCatalog frameCatalog, LicenseStateComboBox comboBox,
			LicenseNoSearchTextPanel licenseNoSearchTextPanel) {
		super(frameCatalog, comboBox);
		this.licenseNoSearchTextPanel = licenseNoSearchTextPanel;
		// The listener is also registered on the combo's editor so keys typed there reach it.
		this.textFieldEditor = comboBox.getTextFieldEditor();
		this.textFieldEditor.addKeyListener(this);
	}

	public void keyReleased(KeyEvent ke) {
		comboBox.setComboGainedFocus(true);
		if (Utilities.isNavigationKey(ke)) {
			handleNavigationKeyReleased(ke);
		}
	}

	private void handleNavigationKeyReleased(KeyEvent ke) {
		if (Utilities.isNavBackKey(ke)) {
			comboBox.requestFocus();
			comboBox.showPopup();
		}
	}

	/**
	 * Keys the frame catalog defines for a component are left entirely to it; Alt+V hides the
	 * popup and then continues through the remaining checks.
	 */
	public void keyPressed(KeyEvent ke) {
		final boolean isKeyForComponent = frameCatalog.isDefinedKeyForComponent(ke);
		if (isKeyForComponent) {
			return;
		}

		final int code = ke.getKeyCode();

		if (ke.isAltDown() && code == KeyEvent.VK_V) {
			comboBox.hidePopup();
		}

		if (isIgnoreKey(ke)) {
			return;
		}

		if (code == KeyEvent.VK_ENTER) {
			comboBox.hidePopup();
			licenseNoSearchTextPanel.doPlateSearch();
		} else if (code == KeyEvent.VK_ESCAPE) {
			handleEscapeKeyPressed();
		} else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_UP) {
			handleUpArrowDownArrowKeyPressed(ke);
		} else if (Utilities.isNavigationKey(ke)) {
			handleNavigationKeyPressed(ke);
		}
	}

	/**
	 * Backward navigation moves focus to the year component and is consumed; forward navigation
	 * only hides the popup and lets the event pass on.
	 */
	private void handleNavigationKeyPressed(KeyEvent ke) {
		if (Utilities.isNavBackKey(ke)) {
			this.textFieldEditor.grabFocus();
			setFocusOnComp(FrameCatalogFocus.YEAR);
			checkTabbedPaneFocus();
			ke.consume();
		} else {
			comboBox.hidePopup();
		}

	}

	private void handleEscapeKeyPressed() {
		comboBox.hidePopup();
		this.textFieldEditor.requestFocus();
		this.textFieldEditor.setSelectionStart(0);
		this.textFieldEditor.setSelectionEnd(textFieldEditor.getText().length());
	}

	@Override
	protected void handleUpArrowDownArrowKeyPressed(KeyEvent ke) {
		final int code = ke.getKeyCode();
		if (ke.isAltDown()) {
			if (comboBox.isPopupVisible()) {
				comboBox.hidePopup();
			} else {
				comboBox.showPopup();
			}
		} else if (comboBox.isPopupVisible()) {
			// With the popup open, DOWN at index 2 gives 3, applied only if 3 is below the item
			// count; UP at index 0 stays at 0. The event is always consumed so the combo's own key
			// handling does not move the selection again.
			int selectedIndex = comboBox.getSelectedIndex();
			if ((code == KeyEvent.VK_DOWN) && ((selectedIndex >= -1))) {
				selectedIndex++;
			} else if ((code == KeyEvent.VK_UP) && (selectedIndex > 0)) {
				selectedIndex--;
			}
			if (selectedIndex < comboBox.getItemCount()) {
				comboBox.getComboList().setSelectedIndex(selectedIndex);
				comboBox.setSelectedIndex(selectedIndex);
			}
		} else if (!comboBox.isPopupVisible()) {
			comboBox.showPopup();
		}

		ke.consume();
	}

}
