/*
 * Shows the vehicle makes from IGTables in an editable combo box, leaving out the makes on the
 * excluded-makes preference list, sorted, with a trailing "Customize..." entry. fillMakes builds
 * listModel and deep-copies it into listModelOrig, and fillMakesByYear rebuilds listModel from
 * that copy, keeping only makes that have models for the typed year. Typed keys build up in sKey,
 * and handleKeyReleasedEvent matches the buffer against WP make IDs first and then against
 * descriptions, selecting the match and highlighting its untyped tail. An
 * ExcludeMakesListChangeEvent refills the lists and checks that the current make is still listed.
 * Focus, mouse and Enter handling pass the chosen make on to frameCatalog, and dispose must run so
 * that this object is removed from EventManager.
 */
package com.syberex.ui.shared.framecatalog.vehicle.ymm;

import com.syberex.dca.DisplayCodes;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.event.ExcludeMakesListChangeEvent;
import com.syberex.ui.shared.framecatalog.CatalogTopPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogFocus;
import com.syberex.ui.shared.framecatalog.SearchList;
import com.syberex.ui.shared.framecatalog.vehicle.CatalogComboBox;
import com.syberex.ui.shared.pref.ExcludeMakesList;
import com.syberex.ui.shared.util.ComboBoxUtil;
import com.syberex.ui.shared.util.ObjectCloner;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * <p>
 * Title: MakesComboBox
 * </p>
 * <p>
 * Description: Displays list of makes
 * </p>
 */

public class MakesComboBox extends YMMComboBox implements
		EventObserver {

	/**
	 * A year text equal to this value turns off the year filter in fillMakesByYear, which then
	 * shows the full list.
	 */
	private static final String ANY_STR = "ANY";

	// ////////////////////////////////////////////////////////
	// Customize Section
	// ////////////////////////////////////////////////////////
	private static final String CUSTOMIZE = "Customize...";

	// ////////////////////////////////////////////////////////
	// Event Section
	// ////////////////////////////////////////////////////////
	private transient Vector vecChangeListeners;

	/** listModel contains the models for the comboList model */
	private DefaultListModel<DCAMake> listModel;

	/** contains a copy of models for the comboList model */
	private DefaultListModel listModelOrig;

	/**
	 * Replaced each time listModel is replaced, so that its indexes always refer to the current
	 * listModel.
	 */
	private SearchList searchlist;

	/**
	 * Cleared when textFieldTimer fires after a pause in typing and when the editor loses focus,
	 * so the next keystroke starts a new search.
	 */
	private String sKey = ""; // buffer of the typed keystrokes

	// Previous Make
	private DCAMake makePrev;

	// current Make
	private DCAMake makeCurrent;

	/**
	 * Shared with the list mouse handler and processEnterKeyOnMake, so that a click and the
	 * keyboard commit a make through the same code.
	 */
	private MakeComboBoxKeyListener makeKeyListener = null;

	/**
	 * MakesComboBox
	 * 
	 * @param frameCatalog
	 *            FrameCatalog
	 * @param catalogTopPanel
	 *            CatalogTopPanel
	 */
	public MakesComboBox(FrameCatalog frameCatalog,
			CatalogTopPanel catalogTopPanel) {
		// fillMakes must run before addListeners, because the timer listeners read listModel and
		// makeCurrent.
		super(frameCatalog, catalogTopPanel);
		makeKeyListener = new MakeComboBoxKeyListener(frameCatalog,
				catalogTopPanel, this);
		addKeyListener(makeKeyListener);

		getTextFieldEditor().addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				handleMakeFocuGained();
			}

			@Override
			public void focusLost(FocusEvent e) {
				handleMakeFocusLost();
			}

		});
		// //////////////////////////////////////////////
		// /// Event Section //////////
		// //////////////////////////////////////////////
		EventManager.getInstance().addListener(this,
				ExcludeMakesListChangeEvent.class);
		// //////////////////////////////////////////////
		// Calls fillMakes in itself to fill the makes combobox
		fillMakes();

		// Built over the listModel that fillMakes just produced.
		searchlist = new SearchList(listModel);
		addListeners();

	}

	// ////////////////////////////////////////////////////////
	// Mouse Listeners Section
	// ////////////////////////////////////////////////////////

	/**
	 * handleComboListMouseReleased
	 * 
	 * @param event
	 *            MouseEvent
	 */
	@Override
	protected void handleComboListMouseReleased(MouseEvent event) {
		// Releasing the mouse on a list entry is treated like pressing Tab on the make field; the
		// event is consumed so the default combo handling does not select a second time.
		setComboGainedFocus(false);
		makeKeyListener.processTabKeyOnMake();
		event.consume();
	}

	/**
	 * handleComboListMousePressed
	 * 
	 * @param event
	 *            MouseEvent
	 */
	@Override
	protected void handleComboListMousePressed(MouseEvent event) {
		event.consume();
	}

	/**
	 * handleComboListMouseClicked
	 * 
	 * @param event
	 *            MouseEvent
	 */
	@Override
	protected void handleComboListMouseClicked(MouseEvent event) {
		event.consume();
	}

	/**
	 * Mouse pressed on the arrow button
	 */
	@Override
	protected void handleComboArrowButtonMousePressed() {
		if (isPopupVisible()) {
			// Clicking the arrow while the popup is open keeps it open instead of toggling it
			// closed.
			showPopup();
		} else {
			// Only a DCAMake item is taken as the current make; the Customize entry and typed
			// text are skipped.
			Object item = getSelectedItem();
			if (item != null && item.toString() != null) {
				if (!item.toString().equals(CUSTOMIZE) && item instanceof DCAMake) {
					// Commits the highlighted make as current, then resets the dependent models in
					// frameCatalog.
					setMakeCurrent((DCAMake) item);
					hidePopup();
					frameCatalog.resetModels();
				}
			}
		}
	}

	/**
	 * handleComboArrowButtonMouseReleased
	 * 
	 */
	@Override
	protected void handleComboArrowButtonMouseReleased() {
		// The popup opens on release only when gainedFocus is set, and clearing the flag keeps
		// later releases from reopening it.
		if (gainedFocus)
			showPopup();
		gainedFocus = false;
	}

	// ////////////////////////////////////////////////////////
	// Gain Focus on Action Section
	// ////////////////////////////////////////////////////////
	// ///////////////////////////////
	// Abstract method Override
	// ///////////////////////////////
	/**
	 * installTextFieldAction
	 * 
	 * @param comp
	 *            JTextField
	 * @param frameCatalog
	 *            FrameCatalog
	 */
	@Override
	protected void installTextFieldAction(JTextField comp,
			FrameCatalog frameCatalog) {

		// Alt+M works anywhere in the focused window and moves focus to this combo through the
		// shared gain-focus action.
		Utilities
				.installKeyAction(
						comp,
						Accelerator.ALT_M,
						new CatalogComboBox.GainFocusAction(frameCatalog, this,
								"MakeGainFocusAction"),
						JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	public final DefaultListModel getListModel() {
		return listModel;
	}

	/**
	 * stopTimer
	 */
	public final void stopTimer() {
		// if the timer is Running, stop it
		if (textFieldTimer.isRunning()) {
			textFieldTimer.stop();
		}
	}

	/**
	 * removeEventListener
	 */
	public final void removeEventListener() {
		// dispose calls this first, so no event can reach handleEvent after frameCatalog and the
		// models are nulled.
		EventManager.getInstance().removeListener(this,
				ExcludeMakesListChangeEvent.class);
	}

	/**
	 * Event Handler
	 * 
	 * @param event
	 *            AbstractEvent
	 */
	@Override
	public void handleEvent(AbstractEvent event) {
		try {
			// Clears the combo before either fill path adds items, so the combo and listModel stay
			// in the same order.
			removeAllItems();
			String s = frameCatalog.getYearTextField().getText();
			if (!StringUtil.isEmpty(s)) {
				// With a year typed, an exclusion change first rebuilds listModelOrig from the new
				// exclusions; without that step, fillMakesByYear would filter the old copy.
				if (event instanceof ExcludeMakesListChangeEvent) {
					fillMakes();
				}
				fillMakesByYear(s);
			} else {
				fillMakes();
			}
			if (makeCurrent != null) {
				// The current make is looked up by its text in the rebuilt list. If it is gone, it
				// is cleared and the model combo is disabled, so no model stays chosen for a make
				// that is no longer listed.
				int ifound = searchlist.findString(getMakeCurrent().toString()
						.trim());
				if (ifound != -1) {
					setSelectedItem(getMakeCurrent());
				} else {
					setSelectedItem(null);
					setMakeCurrent(null);
					setFocusOnModel(false);
					frameCatalog.setWPCmbModelEnabled(false);
				}
			} else {
				setSelectedItem(null);
			}
		} catch(Exception e) {
			logger.error("",e);
		}
	}

	// ////////////////////////////////////////////////////////
	// Add Listeners Section
	// ////////////////////////////////////////////////////////
	/**
	 * addListeners
	 */
	private void addListeners() {
		textFieldTimer.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// From here on the typing timer is one-shot, so each pause in typing fires it
				// once.
				textFieldTimer.setRepeats(false);

				if (makeCurrent != null) {
					// Reset the Current Key Buffer
					sKey = "";
					// After the pause the full current make is shown and selected, so the next key
					// both starts a fresh buffer and replaces the text.
					setSelectedItem(makeCurrent);
					textFieldEditor.selectAll();
				}

			}

		});
		timerBckSpace.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				timerBckSpace.setRepeats(false);
				// to remove highlighted text
				KeyEvent keyEvent = new KeyEvent(textFieldEditor,
						KeyEvent.KEY_RELEASED, 0l, 0, 0);
				handleKeyReleasedEvent(keyEvent);
			}

		});
		textFieldEditor.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent event) {
				setListItem();
			}

		});

		textFieldEditor.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				textFieldEditor.selectAll();
				setListItem();
				handleMakeFocuGained();
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Reset the Current Key Buffer
				sKey = "";
				handleMakeFocusLost();
			}

		});

	}

	/**
	 * setMakeCurrent
	 * 
	 * @param make
	 *            DCAMake
	 */
	public void setMakeCurrent(DCAMake make) {
		// Acts only when the make actually changes, including from null to a make or back.
		if (makeCurrent == null && make != null || makeCurrent != null
				&& !makeCurrent.equals(make)) {
			makeCurrent = make;
			// A null make, or one whose ID is "NONE", is stored without touching the selection or
			// the vehicle label.
			if (makeCurrent != null
					&& !makeCurrent.getMakeID().equals("NONE")) {
				setSelectedItem(makeCurrent);
				frameCatalog.setVehicleLabel();
			}
		}
	}

	/**
	 * getMakeFromString
	 * 
	 * @param sMake
	 *            String
	 * @return DCAMake
	 */
	public DCAMake getMakeFromString(String sMake) {

		// Resolves typed text to a DCAMake through searchlist and the current listModel.
		return ComboBoxUtil.getMakeFromString(sMake, searchlist, listModel);
	}

	/**
	 * fillMakes
	 * 
	 * This fills the makes combo box
	 */
	public void fillMakes() {
		// listModel holds only DCAMake objects; "Customize..." goes to the combo alone, after
		// every make.
		listModel = new DefaultListModel<DCAMake>();
		List makesList = com.syberex.dca.igcatalog.IGTables.getMakesList();
		ArrayList dcamakes = new ArrayList();

		try {
			for (Object makeItem : makesList) {
				if (makeItem != null) {
					DCAMake dcamake = (DCAMake) makeItem;

					String sValue = dcamake.getMakeDesc();
					if (!ExcludeMakesList.getInstance().containsMake(
							sValue)) {
						dcamakes.add(dcamake);
					}
				}
			}
		} catch (Exception exception) {
			// reread the excluded makes and retry
			ExcludeMakesList.getInstance().readMakesNotIncluded();
			// On any failure while filtering, the excluded-makes list is read again and the whole
			// fill is retried by recursion.
			fillMakes();
		}
		// Sorting relies on DCAMake's natural ordering, and it decides which entry the prefix
		// searches return first.
		Collections.sort(dcamakes);
		// now add to the combo and the listModel
		for (int i = 0; i < dcamakes.size(); i++) {
			com.syberex.dca.igcatalog.DCAMake obj = (com.syberex.dca.igcatalog.DCAMake) dcamakes
					.get(i);
			addItem(obj);
			listModel.addElement(obj);
		}
		addItem(CUSTOMIZE);

		try {
			// Keeps an unfiltered snapshot, because fillMakesByYear removes entries from listModel
			// in place. If the copy fails, the error is only logged.
			listModelOrig = (DefaultListModel) ObjectCloner.deepCopy(listModel);
		} catch (Exception exception) {
			logger.error("",exception);
		}
		searchlist = new SearchList(listModel);
	}

	/**
	 * fillMakesByYear
	 * 
	 * @param sYear
	 *            String year
	 */
	public void fillMakesByYear(String sYear) {
		if (StringUtil.isEmpty(sYear)) {
			return;
		}
		try {
			// Each year filter starts again from the snapshot, so switching years never filters an
			// already filtered list.
			listModel = (DefaultListModel) ObjectCloner.deepCopy(listModelOrig);
		} catch (Exception exception) {
			logger.error("",exception);
		}
		removeAllItems();

		if (!sYear.equals(ANY_STR)) {
			fillMakesListModel(sYear);
			addItem(CUSTOMIZE);
		} else {
			try {
				// "ANY" rebuilds everything through fillMakes, which also replaces listModelOrig
				// and adds "Customize...".
				fillMakes();
			} catch (Exception e) {
				logger.error("",e);
			}
			// The current make is kept only if its make ID is in the rebuilt list; otherwise it is
			// cleared.
			if (hasCurrentMake()) {
				setSelectedItem(makeCurrent);
			} else {
				makeCurrent = null;
				setSelectedItem(null);
			}
		}
		searchlist = new SearchList(listModel);
	}

	/**
	 * fillMakesListModel
	 * 
	 * @param sYear
	 *            String
	 */
	private void fillMakesListModel(String sYear) {

		int iCount = listModelOrig.getSize();
		for (int i = 0; i < iCount; i++) {
			DCAMake make = (DCAMake) listModelOrig.get(i);
			// The local key shadows the typing buffer field and leaves it alone. It is the year
			// text followed directly by the make ID, with no separator.
			String sKey = sYear + make.getMakeID();
			List vecModels = IGTables.getModelsByYearMakeKey(sKey);
			// A make with no models for that year leaves both listModel and the combo; the others
			// are added to the emptied combo in snapshot order.
			if (vecModels.isEmpty()) {
				listModel.removeElement(make);
				removeItem(make);
			} else {
				addItem(make);
			}
		}

		// A second pass drops excluded makes. Every combo item here is a DCAMake, because
		// "Customize..." is added only after this method returns.
		for (int i = 0; i < getItemCount(); i++) {
			DCAMake make = (DCAMake) getItemAt(i);
			String s = make.toString();
			if (ExcludeMakesList.getInstance().containsMake(s)) {
				listModel.removeElement(make);
				removeItem(make);
			}

		}
		// The current make survives if its ID is anywhere in the unfiltered snapshot.
		if (hasCurrentMakeFromOrigModel()) {
			setSelectedItem(makeCurrent);
		} else {
			makeCurrent = null;
			setSelectedItem(null);
		}
	}

	private boolean hasCurrentMakeFromOrigModel() {
		boolean found = false;
		// Matches on make ID, not on object equality; a null makeCurrent gives false.
		for (int i = 0, s = listModelOrig.getSize(); i < s; i++) {
			DCAMake origMake = (DCAMake) listModelOrig.get(i);
			if (makeCurrent != null
					&& origMake.getMakeID()
							.equals(makeCurrent.getMakeID())) {
				found = true;
				break;
			}
		}
		return found;

	}

	private boolean hasCurrentMake() {
		boolean found = false;
		if (makeCurrent != null) {
			// Matches on make ID against the current, possibly year-filtered, listModel.
			for (int i = 0; i < listModel.getSize(); i++) {
				if (listModel.get(i)
						.getMakeID().equals(makeCurrent.getMakeID())) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	private void setListItem() {
		// Nothing happens for an empty editor or when no make is current.
		if (!textFieldEditor.getText().equals("") && makeCurrent != null) {

			if (listModel.getSize() > 0) {
				// indexOf returns -1 when the make is not in listModel, and setSelectedIndex(-1)
				// clears the combo selection.
				int ifound = listModel.indexOf(makeCurrent);
				setSelectedIndex(ifound);
			}
			textFieldEditor.selectAll();
		}
	}

	/**
	 * <br>
	 * Displays the String beginning with the Key stroke
	 * 
	 * @param event
	 *            KeyEvent
	 */
	public void handleKeyReleasedEvent(KeyEvent event) {
		int iKeyCode = event.getKeyCode();

		// A backspace starts the delay timer, which later sends the synthetic release; a release
		// with an undefined key code while the timer runs stops it.
		if ((iKeyCode == KeyEvent.VK_BACK_SPACE) && (!timerBckSpace.isRunning())) {
			timerBckSpace.start();

		} else if ((iKeyCode == KeyEvent.VK_UNDEFINED)
				&& (timerBckSpace.isRunning())) {
			timerBckSpace.stop();
		}

		// Letters, digits and the keypad digits pass; VK_MULTIPLY and VK_DIVIDE are excluded
		// first. VK_UNDEFINED passes so the backspace
		// refresh reaches the search.
		if ((iKeyCode != KeyEvent.VK_DIVIDE) // 111
				&& (iKeyCode != KeyEvent.VK_MULTIPLY) // 106
				&& (((iKeyCode >= KeyEvent.VK_A && iKeyCode <= KeyEvent.VK_Z) // 65-90
						|| (iKeyCode >= KeyEvent.VK_NUMPAD0 && iKeyCode <= KeyEvent.VK_NUMPAD9) || (iKeyCode >= KeyEvent.VK_0 && iKeyCode <= KeyEvent.VK_9))
						|| iKeyCode == KeyEvent.VK_UNDEFINED || iKeyCode == KeyEvent.VK_SPACE)) {

			// Each accepted key opens the popup and restarts the pause timer, so the buffer resets
			// only after typing stops.
			if (!isPopupVisible())
				showPopup();
			// Starting the timer when certain keys hit
			if (!textFieldTimer.isRunning()) {
				textFieldTimer.start();
			} else {
				textFieldTimer.restart();
			}
			// If user presses delete while the back space timer is running
			// Stop the timer, So we need not clear the highlighted text
			if (timerBckSpace.isRunning())
				timerBckSpace.stop();

			// Delete and undefined keys leave the key buffer unchanged
			if ((iKeyCode != KeyEvent.VK_DELETE)
					&& (iKeyCode != KeyEvent.VK_UNDEFINED)) {
				if (iKeyCode == KeyEvent.VK_SPACE) {
					// to allow the make description to be searched put in a space
					sKey += " ";
				} else if (iKeyCode >= KeyEvent.VK_NUMPAD0 && iKeyCode <= KeyEvent.VK_NUMPAD9) {
					// A keypad key becomes its digit: VK_NUMPAD3 minus VK_NUMPAD0 is 3, so '3' is
					// appended.
					sKey += (char) ('0' + iKeyCode - KeyEvent.VK_NUMPAD0);
				} else {
					// getKeyText gives "A" for VK_A and "7" for VK_7, so the buffer holds
					// upper-case letters and digits.
					sKey += KeyEvent.getKeyText(iKeyCode);
				}
			}
			// An empty buffer, as after Delete or a synthetic release with nothing typed, clears
			// the current make and turns off the WCAP send request ID.
			if (sKey.equals("")) {
				setMakeCurrent(null);
				frameCatalog.setWCAPSendRequestID(false);
				return;

			}
			int ifound = -1;

			boolean bSearchDesc = false;
			// finds the first String beginning with the KeyString sKey
			ifound = findString(sKey);
			int iOffset = 0;

			if (ifound == -1) {
				bSearchDesc = true;
				// Only when no WP make ID starts with the buffer does the search fall back to a
				// case-insensitive match on the description.
				ifound = findStringFromDesc(sKey);

			}
			if (ifound != -1) {
				if (bSearchDesc && DisplayCodes.isEnabled()) {
					// A description match with display codes on moves the highlight start 3
					// characters further than the typed length.
					iOffset = 3;
				}
			}

			if (ifound != -1) {
				Object obj = listModel.elementAt(ifound);
				// Uses the listModel index as the combo index, which holds only while the combo
				// lists the makes in listModel order.
				setSelectedIndex(ifound);
				makeCurrent = (DCAMake) obj;
				// Example: buffer "FO" with no offset selects from position 2 to the end of the
				// make's text, so the typed part stays unhighlighted.
				int iSelectionStart = sKey.length() + iOffset;
				textFieldEditor.setSelectionStart(iSelectionStart);
				// Doing that after setting setSelectionStart since it is resetting
				textFieldEditor.setSelectionEnd(makeCurrent.toString().length());
			} else if (makeCurrent != null) {

				setSelectedItem(makeCurrent);
				// With no match, the last character is dropped and the current make stays. Typing
				// "FOX" after "FO" matched leaves the buffer at "FO" with the same highlight.
				sKey = sKey.substring(0, sKey.length() - 1);
				if (sKey.length() < makeCurrent.toString().length()) {
					textFieldEditor.setSelectionStart(sKey.length()
							+ iOffset);
					textFieldEditor.setSelectionEnd(makeCurrent.toString()
							.length());
				}
			} else if (makeCurrent == null) {
				// With no match and no current make, the buffer is discarded, so the next key
				// starts a new search.
				sKey = "";
			}

			event.consume();
		}

		// Runs for every released key, filtered or not, so a field cleared by hand also clears the
		// combo selection.
		if (textFieldEditor.getText().trim().equals("")) {
			setSelectedItem(null);
		}
	}

	/**
	 * @param sKey
	 *            String
	 * @return int
	 */
	private int findString(String sKey) {
		int iIndex = -1;
		for (int i = 0; i < listModel.getSize(); i++) {
			DCAMake make = listModel.get(i);

			// Only the buffer is upper-cased; the WP make ID is compared as stored, and the first
			// match in sorted order wins.
			if (make.getWPMakeID().startsWith(sKey.toUpperCase())) {
				iIndex = i;
				break;
			}
		}
		return iIndex;
	}

	public int findSearchListString(String sMake) {
		return searchlist.findString(sMake);
	}

	private int findStringFromDesc(String sKey) {
		int iIndex = -1;
		for (int i = 0; i < listModel.getSize(); i++) {
			DCAMake make = listModel.get(i);

			// Both sides are upper-cased, so this match ignores case.
			if (make.getMakeDesc().toUpperCase().startsWith(sKey.toUpperCase())) {
				iIndex = i;
				break;
			}
		}
		return iIndex;
	}

	/**
	 * setComboBoxSelection
	 * 
	 * @param sMake
	 *            String
	 */
	public void setComboBoxSelection(String sMake) {
		// The index from searchlist is used directly in listModel, which is valid because the two
		// are rebuilt together.
		int ifound = searchlist.findString(sMake);

		if (ifound != -1) {
			Object obj = listModel.elementAt(ifound);
			setMakeCurrent((DCAMake) obj);
			setSelectedItem(obj);
			// Resetting the SelectionStart and SelectionEnd
			textFieldEditor.setSelectionStart(sMake.length());
			textFieldEditor.setSelectionEnd(makeCurrent.getMakeDesc().length());
		}

	}

	// ////////////////////////////////////////////////////////
	// Mouse Listeners Section
	// ////////////////////////////////////////////////////////
	/**
	 * handleTextFieldMousePressed
	 * 
	 * @param event
	 *            MouseEvent
	 */
	@Override
	protected void handleTextFieldMousePressed(MouseEvent event) {
		// Any press in the editor opens the popup, and the event is consumed so the default editor
		// handling does not also run.
		showPopup();
		event.consume();
	}

	/**
	 * handleTextFieldMouseClicked
	 * 
	 * @param event
	 *            MouseEvent
	 */
	@Override
	protected void handleTextFieldMouseClicked(MouseEvent event) {
		event.consume();
	}

	/**
	 * handleTextFieldMouseReleased with the gain Focus focus Lost Focus method
	 * 
	 * @param event
	 *            MouseEvent
	 */
	@Override
	protected void handleTextFieldMouseReleased(MouseEvent event) {
		if (gainedFocus)
			showPopup();
		gainedFocus = false;
		event.consume();
	}

	/**
	 * TextFieldMouseListenter forwards the text field mouse events
	 */
	class TextFieldMouseListenter extends java.awt.event.MouseAdapter {
		JComboBox comboBox;

		/**
		 * TextFieldMouseListenter
		 * 
		 * @param comboBox
		 *            JComboBox
		 */
		public TextFieldMouseListenter(JComboBox comboBox) {
			// Forwards the text field's mouse events to this combo's handlers.
			this.comboBox = comboBox;
		}

		/**
		 * mousePressed
		 * 
		 * @param event
		 *            MouseEvent
		 */
		@Override
		public void mousePressed(MouseEvent event) {
			handleTextFieldMousePressed(event);
		}

		@Override
		public void mouseClicked(MouseEvent event) {
			handleTextFieldMouseClicked(event);
		}

		@Override
		public void mouseReleased(MouseEvent event) {
			handleTextFieldMouseReleased(event);
		}

	}

	/**
	 * setFocusOnModel
	 */
	public void setFocusOnModel(boolean select) {
		// A String selection is typed text or "Customize...". Typed text is resolved to a make,
		// while "Customize..." opens the preference dialog and stops here.
		if (getSelectedItem() instanceof String) {
			if (!isCustomizeSelected()) {
				setMakeCurrent(getMakeFromString((String) getSelectedItem()));
			}
			if (isCustomizeSelected()) {
				frameCatalog.showPreferenceDialog();

				return;
			}
		} else if (select) {
			// A DCAMake selection becomes current only when select is true.
			setMakeCurrent((DCAMake) getSelectedItem());
		}
		DCAMake selectedMake = null;

		if (getSelectedItem() instanceof String) {
			selectedMake = getMakeFromString((String) getSelectedItem());
		} else {
			selectedMake = (DCAMake) getSelectedItem();
		}
		// The model combo is enabled only with a year typed and a selected make that has a
		// non-empty description.
		if (frameCatalog.getYearTextField().getText().equals("")
				|| selectedMake == null
				|| selectedMake.getMakeDesc().equals("")) {
			frameCatalog.setWPCmbModelEnabled(false);

		} else {
			frameCatalog.setWPCmbModelEnabled(true);
			frameCatalog.handleModelDropDown();
			if (!frameCatalog.validateMake(getSelectedItem().toString())) {
				// A failed validation returns before focus moves and before the categories-tree
				// fallback below.
				return;
			}
			frameCatalog.setFocusOnModelTextField();
			frameCatalog.showModelPopup();
			if (select) {
				frameCatalog.resetTreeCategories();
			}
			frameCatalog.showModelPopup();
		}
		// When there is no model to choose, focus goes straight to the categories tree.
		if (!frameCatalog.isWPCmbModelEnabled()){
			frameCatalog.setFocusOnCategoriesTree();
		}
	}
    /**
     * processEnterKey
     *
     */
    public void processEnterKey() {
        // Same resolution as setFocusOnModel, except that a DCAMake selection always becomes
        // current.
        if (getSelectedItem() instanceof String) {
            if (!isCustomizeSelected()) {
                setMakeCurrent(getMakeFromString((String) getSelectedItem()));
            }
            if (isCustomizeSelected()) {
                frameCatalog.showPreferenceDialog();
                return;
            }

        } else {
            setMakeCurrent((DCAMake) getSelectedItem());
        }
        DCAMake selectedMake = null;

        if (getSelectedItem() instanceof String) {

            selectedMake = getMakeFromString((String) getSelectedItem());
        } else {
            selectedMake = (DCAMake) getSelectedItem();
        }

        // Reselects the current make after the pending Swing events run, so it is shown again once
        // the Enter handling has finished.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setSelectedItem(getMakeCurrent());
            }
        });
        // Unlike setFocusOnModel, there is no year check here: a valid make enables the model
        // combo and has frameCatalog fill its years.
        if (selectedMake == null || selectedMake.getMakeDesc().equals("")) {
            frameCatalog.setWPCmbModelEnabled(false);
        }
        else {
            frameCatalog.setWPCmbModelEnabled(true);
            frameCatalog.fillYears(getMakeCurrent());
            if (!frameCatalog.validateMake(getSelectedItem().toString())) {
                return;
            }

            frameCatalog.resetTreeCategories();
        }
    }

	/**
	 * dispose
	 * 
	 */
	@Override
	public void dispose() {
		// //////////////////////////////////////////////
		// Remove Event Listeners Section
		// //////////////////
		removeEventListener();
		// Listeners are removed before this, so no event handler runs against the nulled fields.
		frameCatalog = null;

		// /////////////////////////////
		if (textFieldTimer != null) {
			if (textFieldTimer.isRunning()) {
				textFieldTimer.stop();
			}
			textFieldTimer = null;
		}
		if (vecChangeListeners != null) {
			vecChangeListeners.clear();
			vecChangeListeners = null;
		}
		if (listModel != null) {
			listModel.clear();
			listModel = null;
		}
		if (listModelOrig != null) {
			listModelOrig.clear();
			listModelOrig = null;
		}
		textFieldEditor = null;
		if (searchlist != null) {
			searchlist = null;
		}

		if (timerBckSpace != null) {
			if (timerBckSpace.isRunning()) {
				timerBckSpace.stop();
			}
			timerBckSpace = null;
		}

		makePrev = null;

		// References are released first, and the superclass dispose runs last.
		super.dispose();
	}

	public boolean isDifferentMakeSelected() {
		boolean bReturn = false;

		String sCurrentMakeID = getMakeCurrentID();
		String sSelectedMakeID = getSelectedMakeID();

		// Example: with no current make, getMakeCurrentID returns "", so this returns true. Typed
		// text as the selection gives a null ID and also returns true.
		if (StringUtil.isEmpty(sCurrentMakeID)
				|| StringUtil.isEmpty(sSelectedMakeID)) {
			bReturn = true;
		} else {
			if (!sCurrentMakeID.equals(sSelectedMakeID)) {
				bReturn = true;
			}
		}

		return bReturn;
	}

	private String getSelectedMakeID() {
		DCAMake make = null;
		Object obj = getSelectedItem();

		// Typed text and "Customize..." are Strings, so they yield a null ID here.
		if (obj instanceof DCAMake) {
			make = (DCAMake) obj;
		}

		String sMakeID = null;
		if (make == null) {
			sMakeID = null;
		} else {
			sMakeID = make.getMakeID();
		}

		return sMakeID;
	}

	/**
	 * Returns the MakeID of the current Make
	 * 
	 * @return String
	 */
	public String getMakeCurrentID() {
		DCAMake makeCurrent = getMakeCurrent();

		if (makeCurrent == null) {
			// Returns "" rather than null when nothing is current, so callers can compare strings
			// without a null check.
			return "";
		}

		return makeCurrent.getMakeID();
	}

	public DCAMake getMakeCurrent() {
		return makeCurrent;
	}

	public boolean isCustomizeSelected() {
		Object item = getSelectedItem();
		if (item == null) {
			return false;
		}
		// Compares by text, so both the "Customize..." combo entry and the same text typed into
		// the editor count as selected.
		return (CUSTOMIZE.equals(item.toString()));
	}

	/******************************************************************
	 * 
	 * Method to handle focus in
	 * 
	 ******************************************************************/

	public void handleMakeFocuGained() {
		// Focus shows the popup with the current make selected, or with no list highlight when
		// none is current, and tells frameCatalog that the make field holds focus.
		setComboGainedFocus(true);
		if (getMakeCurrent() == null) {
			comboList.clearSelection();
		} else {
			setSelectedItem(getMakeCurrent());
		}
		grabMakeTextFieldFocus();
		frameCatalog.setFocusOnComp(FrameCatalogFocus.MAKE);
		frameCatalog.checkTabbedPaneFocus();
		showPopup();
	}

	/******************************************************************
	 * 
	 * Method to handle focus out
	 * 
	 ******************************************************************/

	public void handleMakeFocusLost() {
		// Losing focus only closes the popup; the buffer is cleared by the focus listener in
		// addListeners.
		hidePopup();
	}

	/******************************************************************
	 * 
	 * Method to grab focus from currently focused component
	 * 
	 ******************************************************************/

	public void grabMakeTextFieldFocus() {
		textFieldEditor.grabFocus();
	}

	/******************************************************************
	 * 
	 * Method to request focus from between components
	 * 
	 ******************************************************************/

	public void requestMakeTextFieldFocus() {
		textFieldEditor.requestFocus();
	}

	public String getMakeTextFieldText() {
		return textFieldEditor.getText();
	}

	public DCAMake getMakePrev() {
		return makePrev;
	}

	public void setMakePrev(DCAMake makePrev) {
		this.makePrev = makePrev;
	}

	/******************************************************************
	 * 
	 * Method to determine if a valid Make Object is selected
	 * 
	 ******************************************************************/

	public boolean isValidMakeSelected() {

		DCAMake make = getMakeCurrent();

		if (make == null) {
			return false;
		} else if (StringUtil.isEmpty(make.getMakeID())) {
			return false;
		}

		return true;
	}

	/**
	 * navigateToNextComp
	 * 
	 */
	@Override
	public void navigateToNextComp() {
		// Tab order is resolved by frameCatalog relative to the make field.
		frameCatalog.traverseNext(FrameCatalogFocus.MAKE);
	}

	/**
	 * navigateToPrevComp
	 * 
	 */
	@Override
	protected void navigateToPrevComp() {
		frameCatalog.traversePrevious(FrameCatalogFocus.MAKE);
	}
    public void processEnterKeyOnMake(){
		// Delegates to the shared key listener so that Enter from outside takes the same path as
		// Enter typed here.
		makeKeyListener.processEnterKeyOnMake();

	}

}
