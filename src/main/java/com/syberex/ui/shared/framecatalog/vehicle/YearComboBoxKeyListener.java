/*
 * Handles keys on the year combo's text editor and turns a chosen year into resets and refills of
 * the make and model combos, then moves focus on to make, model or the category tree. keyPressed
 * does the main work, and keyReleased finishes navigation and replays a Tab that arrived while
 * topPanel.keyInProcess was set. The two methods share the topPanel flags keyInProcess and
 * tabPressed, and they compare comboBox.currentYear before setYearCurrent to decide what to clear
 * and refill.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.framecatalog.CatalogTopPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogFocus;
import com.syberex.ui.shared.util.Utilities;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public class YearComboBoxKeyListener extends ComboBoxKeyListener {
	

	// back reference to the combo box that this listener is applied to.
	private YearCombo comboBox;

	/**
	 * Adds itself to the editor's key listeners, so typed keys reach these handlers rather than
	 * only the combo itself.
	 */
	public YearComboBoxKeyListener(FrameCatalog frameCatalog,
			CatalogTopPanel topPanel, YearCombo wpYearCombo) {
		super(frameCatalog, topPanel);
		this.comboBox = wpYearCombo;
		textFieldEditor = wpYearCombo.getTextFieldEditor();
		textFieldEditor.addKeyListener(this);
	}

	
	public void keyTyped(KeyEvent evt) {
		char c = evt.getKeyChar();

		// Consumed so these two characters never reach the editor text.
		if (c == '/' || c == '*') {
			evt.consume();
			return;
		}
	}

	
	public void keyReleased(KeyEvent evt) {

		
		
		comboBox.setComboGainedFocus(true);
		
		// Non-navigation releases are passed to the frame catalog, and navigation releases go to
		// the branch below.
		if (!Utilities.isNavigationKey(evt)) {
			frameCatalog.yearTextFieldKeyReleased(evt);
		}
		
		if (Utilities.isNavigationKey(evt)) {			
			if (Utilities.isNavBackKey(evt)) {		
				topPanel.keyInProcess = false;
				comboBox.setSelectedItem(getYearTxt());				
				setFocusOnComp(FrameCatalogFocus.YEAR);
				checkTabbedPaneFocus();					
				comboBox.requestFocus();
				comboBox.showPopup();				
			}	
			else if (topPanel.keyInProcess == true && topPanel.tabPressed == true
					&& evt.getModifiers() != InputEvent.SHIFT_MASK ) {
				// a tab was pressed while a key was in process, so process the tab key now
				topPanel.tabPressed = false;
				topPanel.keyInProcess = false;
				// keyInProcess was cleared just above, so the replayed Tab goes down the normal
				// forward path in keyPressed instead of being deferred again. The synthetic event
				// has no modifiers, so it always counts as a forward Tab.
				this
						.keyPressed(new KeyEvent(comboBox,
								KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB,
								KeyEvent.CHAR_UNDEFINED));
			} else {
				topPanel.tabPressed = false;
				topPanel.keyInProcess = false;
			}
		}
	}

	
	public void keyPressed(KeyEvent evt) {
		if (frameCatalog.isDefinedKeyForComponent(evt)) {
			return;
		}

		int key = evt.getKeyCode();
		
		// Alt+V only closes the popup and does not return, so the same key still goes through the
		// checks below.
		if (evt.isAltDown() && (key == KeyEvent.VK_V)) {
			comboBox.hidePopup();
		}
		
		if (isIgnoreKey(evt)){
			return;
		}
		// F6 does not return, so the key still passes through the branches below.
		if (key == KeyEvent.VK_F6) {
			frameCatalog.orderParts();
		}
		
		if (key == KeyEvent.VK_ENTER) {
			// A null selection is treated as "" so the equals checks below cannot throw.
			String selectedItem = (String) comboBox.getSelectedItem();
			if (selectedItem == null) {
				selectedItem = "";
			}			
			if (!selectedItem.equals(comboBox.currentYear)) {
				getModelCombo().setModelCurrent(null);
				getMakeCombo().setMakeCurrent(null);				
				resetTreeCategories();				
				if (getMakeCombo().getMakeCurrent() == null) {
					getModelCombo().reset();
				}
			}			
			
			if (getMakeCombo().getMakeCurrent() != null) {				
				if (!selectedItem.equals(comboBox.currentYear)) {
					String year = getYearTxt();
					String makeID = getMakeCombo().getMakeCurrentID();
					getModelCombo().setEnabled(true);
					getModelCombo().setDoFillMods(true);
					getModelCombo().fillModels(year, makeID);
					getModelCombo().setSelectedItem(null);
					frameCatalog.setWPCmbModelEnabled(true);
				}
			}
			// Keeps the year as it was before this Enter, so the make refill below compares
			// against the old value.
			String origYear = comboBox.currentYear;
			setYearCurrent(selectedItem);	
			comboBox.hidePopup();
			if (frameCatalog.isNONEMakeCarLine()) {
				getMakeCombo().fillMakesByYear(getYearTxt());
				evt.consume();
			} else {
				if (!selectedItem.equals(origYear)) {
					getMakeCombo().fillMakesByYear(getYearTxt());
					if (getMakeCombo().getMakeCurrent() != null) {
						// when a make is already selected, let the make combo process
						// the enter key so the model selection follows
						getMakeCombo().processEnterKey();
						evt.consume();
					}
				}
			}

		} else if (key == KeyEvent.VK_ESCAPE) {
			comboBox.hidePopup();
			textFieldEditor.requestFocus();
			// Selecting the whole text means the next digit typed replaces the year instead of
			// adding to it.
			textFieldEditor.setSelectionStart(0);
			textFieldEditor
					.setSelectionEnd(textFieldEditor.getText().length());
			
		} else if (key == KeyEvent.VK_DOWN || key == KeyEvent.VK_UP) {

			if (evt.isAltDown()) {
				if (comboBox.isPopupVisible()) {
					comboBox.hidePopup();
				} else {
					comboBox.showPopup();
				}
			} else {
				if (comboBox.isPopupVisible()) {
					int index = comboBox.getSelectedIndex();
					// Down from -1, where nothing is selected, gives 0, and Up stops at index 0.
					if (key == KeyEvent.VK_DOWN && index >= -1) {
						index++;
					} else if (key == KeyEvent.VK_UP && index > 0) {
						index--;
					}

					// Down on the last entry gives itemCount, for example 3 with three items, so
					// the selection stays where it is.
					if (index < comboBox.getItemCount()) {

						// The popup list and the combo are set together so the highlighted row and
						// the selected year stay the same.
						comboBox.getComboList().setSelectedIndex(index);
						comboBox.setSelectedIndex(index);
					}
				}
			}
			evt.consume(); // Causes combo to not change selection value on key
							// pressed.
			
		} else if (Utilities.isNavigationKey(evt)) {			
			if (Utilities.isNavBackKey(evt)) {
				topPanel.keyInProcess = false;
				topPanel.tabPressed = false;
				textFieldEditor.grabFocus();
				setFocusOnComp(FrameCatalogFocus.YEAR);
				checkTabbedPaneFocus();
				evt.consume();
			} else {
				// A forward key during an unfinished key is only recorded, and keyReleased replays
				// it as a Tab later.
				if (topPanel.keyInProcess == true) {
					topPanel.tabPressed = true;
					return;
				} else {					
					topPanel.keyInProcess = false;
					boolean doFetchMakes = false;

					String yearStg = (String) comboBox.getSelectedItem();

					if (yearStg == null) {		
						yearStg = "";
					}
					getYearTextField().setText(yearStg);
					if (!yearStg.equals(comboBox.currentYear)) {
						getModelCombo().setModelCurrent(null);
						doFetchMakes = true;
						resetTreeCategories();							
						
						if (getMakeCombo().getMakeCurrent() == null) {
							getModelCombo().reset();
						}
					}

					if ((getMakeCombo().getMakeCurrent() != null)
							&& !yearStg.equals("")) {
						// Models are refilled only when a make is set, the year is not empty and
						// it differs from a non-null previous year.
						if ((comboBox.currentYear != null)
								&& !yearStg.equals(comboBox.currentYear)) {
							String year = yearStg;

							getModelCombo().setEnabled(true);
							
							getModelCombo().setDoFillMods(true);
							getModelCombo().fillModels(year,
									getMakeCombo().getMakeCurrentID());
							
							getModelCombo().setSelectedItem(null);
							frameCatalog.setWPCmbModelEnabled(true);
						}				
					}	
					
					setYearCurrent(yearStg);	
					comboBox.hidePopup();
					
					// For this car line, focus always goes on to the make combo, and makes are
					// refetched whenever a year is present.
					if (frameCatalog.isNONEMakeCarLine()) {
						if (!yearStg.equals("")) {
							getMakeCombo().fillMakesByYear(yearStg);
						}
						
						getMakeCombo().requestMakeTextFieldFocus();
						setFocusOnComp(FrameCatalogFocus.MAKE);
						checkTabbedPaneFocus();
						getMakeCombo().showPopup();
						evt.consume();
					}
					else {
						if (!yearStg.equals("") && doFetchMakes) {
							getMakeCombo().fillMakesByYear(yearStg);
						}
						
						// With no make, focus goes to make. Otherwise it goes to model when the
						// model combo is enabled, or else to the category tree.
						if (getMakeCombo().getMakeCurrent() == null) {
							getMakeCombo().grabMakeTextFieldFocus();
							setFocusOnComp(FrameCatalogFocus.MAKE);
							checkTabbedPaneFocus();
							getMakeCombo().showPopup();							
						} else {
							getMakeCombo().setFocusOnModel(doFetchMakes);
								if (getModelCombo().isEnabled()) {
									getModelCombo().grabModelTextFieldFocus();
									setFocusOnComp(FrameCatalogFocus.MODEL);
									checkTabbedPaneFocus();
									getModelCombo().showPopup();
									evt.consume();
								} else {									
									setFocusOnTreeCategories();
									evt.consume();
								}
						}
					}
				}
			}
		}
	}

	/**
	 * Both overrides let the inherited helpers such as getYearTxt and setFocusOnComp know this
	 * listener serves the year combo.
	 */
	@Override
	protected boolean isYearCombo(){
		return true;
	}
	
	@Override
	protected YearCombo getYearCombo(){
		return comboBox;
	}
}
