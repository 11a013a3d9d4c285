/*
 * Handles keys typed into the year combo of the year, make and model picker. keyPressed commits
 * the chosen year on Enter or on a forward navigation key. When the year changed, it clears the
 * current model (and, on Enter, the current make) and the tree categories, then refills makes and
 * models. It then moves focus on to the make combo, the model combo or the tree categories. Escape
 * selects the editor text, and the arrow keys move the popup selection. keyReleased passes
 * ordinary keys to the frame catalog and uses the top panel's keyInProcess and tabPressed flags to
 * replay a forward tab that arrived while a key was still being processed.
 */
package com.syberex.ui.shared.framecatalog.vehicle.ymm;

import com.syberex.ui.shared.framecatalog.CatalogTopPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogFocus;
import com.syberex.ui.shared.util.Utilities;

import java.awt.event.KeyEvent;

public class YearComboBoxKeyListener extends YMMComboBoxKeyListener {

	/**
	 * Also registers this listener on the combo's editor text field, so keys typed into the
	 * editable field reach these handlers.
	 */
	public YearComboBoxKeyListener(FrameCatalog argFrameCatalog, CatalogTopPanel argTopPanel,
			YearCombo argCmbYear) {

		super(argFrameCatalog, argTopPanel, argCmbYear);

		textFieldEditor = argCmbYear.getTextFieldEditor();
		textFieldEditor.addKeyListener(this);
	}
	
	public void keyReleased(final KeyEvent evt) {
		
		// Marks the combo as having gained focus on every key release, before any branch runs.
		this.comboBox.setComboGainedFocus(true);

		// Non-navigation keys go to the frame catalog's year text handler; navigation keys are
		// handled below.
		if (!Utilities.isNavigationKey(evt)) {
			this.frameCatalog.yearTextFieldKeyReleased(evt);

		}
		if (Utilities.isNavigationKey(evt)) {
			// Backward navigation returns to the year combo: it clears the pending flag, reselects
			// the typed year text, marks YEAR as focused and reopens the popup.
			if (Utilities.isNavBackKey(evt)) {
				this.topPanel.keyInProcess = false;
				this.comboBox.setSelectedItem(this.getYearTxt());
				this.setFocusOnComp(FrameCatalogFocus.YEAR);
				this.checkTabbedPaneFocus();
				this.comboBox.requestFocus();
				this.comboBox.showPopup();
			} else if ((this.topPanel.keyInProcess) && 
					((this.topPanel.tabPressed) &&
					(evt.getModifiers() != KeyEvent.SHIFT_MASK))) {
		
				// replay the pending tab as a key press
				this.topPanel.tabPressed = false;
				this.topPanel.keyInProcess = false;
				// Both flags are cleared first, so the keyInProcess check in keyPressed falls
				// through to the branch that commits the year and moves focus.
				this.keyPressed(new KeyEvent(this.comboBox, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED));
			}
			else {
				// Any other navigation release just drops the pending state.
				this.topPanel.tabPressed = false;
				this.topPanel.keyInProcess = false;
			}
		}
		
	}
	
	public void keyPressed(KeyEvent evt)
	{
		// Keys the frame catalog binds for this component are left to it and skip all handling
		// here.
		if (this.frameCatalog.isDefinedKeyForComponent(evt)) {
			return;
		}

		int _keyCode = evt.getKeyCode();

		// Alt+V closes the popup, but processing continues unless isIgnoreKey filters the key.
		if (evt.isAltDown() && _keyCode == KeyEvent.VK_V) {
			this.comboBox.hidePopup();
		}
		
		if (this.isIgnoreKey(evt)) {
			return;
		}

		// F6 orders parts and matches none of the key branches that follow.
		if (_keyCode == KeyEvent.VK_F6) {
			this.frameCatalog.orderParts();
		}

		/**
		 * evaluate the newly selected Year and, if it is different than the current one,
		 *    reset our makes, models and tree categories.
		 */
		
		if (_keyCode == KeyEvent.VK_ENTER)	{

			// A null selection is treated as an empty year. For example, clearing the selection
			// while the current year is 2005 counts as a change.
			String _newYear = (String)this.comboBox.getSelectedItem();
			if (_newYear == null) {
				_newYear = "";
			}
			
			// A different year invalidates the current make and model and the tree categories; the
			// model combo is reset when no make remains current.
			if (!_newYear.equals(this.getCurrentYear())) {
				this.getModelCombo().setModelCurrent(null);
				this.getMakeCombo().setMakeCurrent(null);
				this.resetTreeCategories();

				if (this.getMakeCombo().getMakeCurrent() == null) {
					this.getModelCombo().reset();
				}
			}
			

			// _origYear is read before setYearCurrent, so it still holds the previous year. Models
			// are refilled for the typed year and the current make ID only when a make is still
			// current and the year changed.
			final String _origYear = this.getCurrentYear();
			if (this.getMakeCombo().getMakeCurrent() != null && 
					!_newYear.equals(_origYear)) {

				String _yearStr = this.getYearTxt();
				String _tempMake = this.getMakeCombo().getMakeCurrentID();
				this.getModelCombo().setEnabled(true);
				this.getModelCombo().setDoFillMods(true);
				this.getModelCombo().fillModels(_yearStr, _tempMake);
				this.getModelCombo().setSelectedItem(null);
				this.frameCatalog.setWPCmbModelEnabled(true);			

			}

			// The new year becomes current only after the comparisons above, which depend on the
			// old value.
			this.setYearCurrent(_newYear);
			this.comboBox.hidePopup();
			
			// On this car line makes are always refilled and the event consumed. Otherwise makes
			// are refilled only on a year change, and when a make is still current, the make
			// combo's own Enter processing runs.
			if (this.frameCatalog.isNONEMakeCarLine()) {
				//fill the make combo box
				this.getMakeCombo().fillMakesByYear(this.getYearTxt());		
			
				evt.consume();
			} else {
				//fill the make combo box
				if (!_newYear.equals(_origYear) ) {
					this.getMakeCombo().fillMakesByYear(this.getYearTxt());		
					
					MakesComboBox makeCombo = this.getMakeCombo();
					if (makeCombo.getMakeCurrent() != null) {
						makeCombo.processEnterKey();
						evt.consume();
					}
				}
			}
			
		} else if (_keyCode == KeyEvent.VK_ESCAPE) {
			// Escape closes the popup and selects the whole editor text, so the next typed digits
			// replace it.
			this.comboBox.hidePopup();
			this.textFieldEditor.requestFocus();
            this.textFieldEditor.setSelectionStart(0);
            this.textFieldEditor.setSelectionEnd(this.textFieldEditor.getText().length());
		} else if (_keyCode == KeyEvent.VK_DOWN || _keyCode == KeyEvent.VK_UP) {
			// Alt+Up or Alt+Down toggles the popup.
			if (evt.isAltDown()) {
				if (this.comboBox.isPopupVisible()) {
					this.comboBox.hidePopup();
				} else {
					this.comboBox.showPopup();
				}
			}
			else if (this.comboBox.isPopupVisible()) {
				// move the selection within the visible popup
		        int _selected = this.comboBox.getSelectedIndex();
		        // Down moves one row forward from any index, including -1 for no selection (giving
		        // row 0); Up stops at row 0. The bound check ignores Down past the last row: with
		        // 10 items and row 9 selected, the new index 10 is ignored.
		        if (_keyCode == KeyEvent.VK_DOWN && _selected>=-1) {
		            _selected = _selected + 1;
		        } else if (_keyCode == KeyEvent.VK_UP && _selected>0) {
		            _selected = _selected - 1;
		        }
		        if (_selected<this.comboBox.getItemCount()) {
		        	// Both the popup list and the combo are updated, so the highlighted row and
		        	// the selected item stay in step.
		        	this.comboBox.getComboList().setSelectedIndex(_selected);

		        	this.comboBox.setSelectedIndex(_selected);		        	
		        }		        
			}
			// Arrow keys are always consumed, so the combo's default key handling does not also
			// act on them.
			evt.consume();
		} else if (Utilities.isNavigationKey(evt)) {
			// Backward navigation keeps focus on the year editor and clears both pending flags.
			if (Utilities.isNavBackKey(evt)) {
				this.topPanel.keyInProcess = false;
				this.topPanel.tabPressed = false;
				
				this.textFieldEditor.grabFocus();
				this.setFocusOnComp(FrameCatalogFocus.YEAR);
				this.checkTabbedPaneFocus();
				evt.consume();
			} else {
				// While another key is still being processed, the forward move is only recorded;
				// keyReleased later replays it as a tab press.
				if (this.topPanel.keyInProcess) {
					this.topPanel.tabPressed = true;					
				} else {
					this.topPanel.keyInProcess = false;
					// Copies the selected year into the text field, then applies the Enter
					// branch's change logic, except that the current make is kept.
					String _newYear = (String)this.comboBox.getSelectedItem();
					if (_newYear == null) {
						_newYear = "";
					}
					this.getYearTextField().setText(_newYear);
					
					boolean _yearChanged = false;
					if (!_newYear.equals(this.getCurrentYear())) {
						this.getModelCombo().setModelCurrent(null);
						this.resetTreeCategories();

						if (this.getMakeCombo().getMakeCurrent() == null) {
							this.getModelCombo().reset();
						}
						
						// _yearChanged is captured here because setYearCurrent below changes the
						// value the year is compared against.
						_yearChanged = true;
					}
					

					String _origYear = this.getCurrentYear();
					// Unlike the Enter branch, models are not refilled for an empty new year or a
					// null previous year.
					if (this.getMakeCombo().getMakeCurrent() != null && 
							!_newYear.equals("") && _origYear != null &&
							!_newYear.equals(_origYear)) {

						String _tempMake = this.getMakeCombo().getMakeCurrentID();
						this.getModelCombo().setEnabled(true);
						this.getModelCombo().setDoFillMods(true);
						this.getModelCombo().fillModels(_newYear, _tempMake);
						this.getModelCombo().setSelectedItem(null);
						this.frameCatalog.setWPCmbModelEnabled(true);
					}

					this.setYearCurrent(_newYear);
					this.comboBox.hidePopup();
					
	 		        // On this car line makes are refilled for any non-empty year, and focus always
	 		        // moves to the make combo with its popup open.
	 		        if (this.frameCatalog.isNONEMakeCarLine()) {

	 		        	//fill the make combo box
	 		        	if (!_newYear.equals("")) {
	 		        		this.getMakeCombo().fillMakesByYear(_newYear);
	 		        	}
	 		        	
	 		        	MakesComboBox _make = this.getMakeCombo();
						_make.requestMakeTextFieldFocus();
						this.setFocusOnComp(FrameCatalogFocus.MAKE);
						this.checkTabbedPaneFocus();
						_make.showPopup();
						
			        	evt.consume();
	 		        } else {
	 		        	// Otherwise makes are refilled only when the year changed. Focus goes to
	 		        	// the make combo if no make is current, else to the model combo if it is
	 		        	// enabled, else to the tree categories.
	 		        	if (!_newYear.equals("") && _yearChanged) {
	 		        		this.getMakeCombo().fillMakesByYear(_newYear);
	 		        	}
	 		        	
	 		        	if (this.getMakeCombo().getMakeCurrent() == null) {
							this.getMakeCombo().grabMakeTextFieldFocus();

							this.setFocusOnComp(FrameCatalogFocus.MAKE);
							this.checkTabbedPaneFocus();
							MakesComboBox _make = this.getMakeCombo();
	 		        		_make.showPopup();
	 		        	} else {
	 		        		//finally set the focus correctly
	 		        		this.getMakeCombo().setFocusOnModel(_yearChanged);
							if (this.getModelCombo().isEnabled()) {
								this.getModelCombo().grabModelTextFieldFocus();

								this.setFocusOnComp(FrameCatalogFocus.MODEL);
								this.checkTabbedPaneFocus();
								IGModelsComboBox _model = this.getModelCombo();
		 		        		_model.showPopup();
		 		        		evt.consume();
							} else {
								this.setFocusOnTreeCategories();
								evt.consume();
							}
	 		        	}
	 		        }
	 		        
				}
			}
		}
	}
	
	/**
	 * May return null, which never equals a selected string, so the first commit always counts as
	 * a change.
	 */
	private String getCurrentYear() {
		return ((YearCombo)this.comboBox).currentYear;
	}
	
	protected boolean isYearCombo() {
		return true;
	}
	
   	protected YearCombo getYearCombo() {
		return ((YearCombo)this.comboBox);
	}
	
}
