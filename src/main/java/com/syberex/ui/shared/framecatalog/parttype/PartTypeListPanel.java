/*
 * A Swing list panel that shows one catalog's parts and turns mouse, keyboard and event-bus input
 * into changes to part selection and pricing. A mouse release acts only on the row that was
 * pressed. Heading rows drive tree or search navigation, and other rows are selected or
 * deselected. Selecting a general-purpose part updates every row with the same part key and
 * announces the change. Other parts are passed to frameCatalog to fetch applications and notes.
 * Letter keys fill a search buffer that a one-shot 500 ms timer later matches and selects, and
 * most data queries forward to the shared PartListModel.
 */
package com.syberex.ui.shared.framecatalog.parttype;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.ui.fw.CursorConstants;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.CatalogProcessCompletionEvent;
import com.syberex.ui.shared.event.DiagramGPPartSelectionEvent;
import com.syberex.ui.shared.event.GetPartsCompletedEvent;
import com.syberex.ui.shared.event.ProductSelectionEvent;
import com.syberex.ui.shared.event.RefreshRestrictionsAndNotes;
import com.syberex.ui.shared.event.UnSelectDIALPartEvent;
import com.syberex.ui.shared.framecatalog.BasePartTypeListPanel;
import com.syberex.ui.shared.framecatalog.CatalogPartList;
import com.syberex.ui.shared.framecatalog.CatalogPartListSelectionModel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogFocus;
import com.syberex.ui.shared.framecatalog.HeadingDIALPart;
import com.syberex.ui.shared.framecatalog.NotFoundDIALPart;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.PositionHeaderPart;
import com.syberex.ui.shared.framecatalog.ProcessPartSelectionData;
import com.syberex.ui.shared.framecatalog.ReselectDIALPartEvent;
import com.syberex.ui.shared.framecatalog.SearchHeadingDIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartState;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.renderer.PartsCellRenderer;
import com.syberex.ui.shared.framecatalog.renderer.PartsCheckBox;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.util.StringUtil;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class PartTypeListPanel extends BasePartTypeListPanel {
	/**
	 * Backs both the list and its selection model; dispose nulls it and most methods here
	 * dereference it unchecked, so nothing may call into the panel after dispose.
	 */
	protected PartListModel partTypeListModel;

	/**
	 * Type-ahead buffer; while it holds non-blank text, handleListKeyPressed ignores every key but
	 * Enter and the space handler does nothing, so typed letters are not read as commands.
	 */
	private String sPartSearch = "";
	/**
	 * Type-ahead delay; each key release restarts it, so the search runs 500 ms after the last key
	 * rather than on every key.
	 */
	private Timer timerPartSearch = new Timer(500, null);
	/**
	 * Row under the mouse at press time, or -1 for a miss or a double-click press; a release acts
	 * only when its row equals this value.
	 */
	private int idxLastPressedPart;

	public PartTypeListPanel(final FrameCatalog frameCatalog) {
		super(frameCatalog);
	}

	/**
	 * Builds the list, the model and a selection model wrapping that same model, so the list rows
	 * and the selection always refer to one PartListModel.
	 */
	protected void constructList() {
		setBorder(BasePartTypeListPanel.NONE_FOCUS_BORDER);
		// One-shot, so the search fires once per typing pause instead of every 500 ms.
		timerPartSearch.setRepeats(false);

		partTypeList = new CatalogPartList(frameCatalog);
		partTypeListModel = new PartListModel(this);
		partTypeListSelectionModel = new CatalogPartListSelectionModel(partTypeListModel);

		PartsCellRenderer cellRenderer = new PartsCellRenderer(new PartsCheckBox());
		partTypeList.setToolTipText("");
		partTypeList.setCellRenderer(cellRenderer);
		partTypeList.setModel(partTypeListModel);
		partTypeList.setName("AnyList");
		partTypeList.setSelectionModel(partTypeListSelectionModel);
		// Only one row can be selected, which the keyboard handlers rely on when they read
		// getListSelectedIndex.
		partTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		partTypeList.setBorder(null);
		scrollPane.setBorder(null);
		scrollPane.getViewport().add(partTypeList, null);

		addListListeners();
	}

	protected void addListeners() {

		// When the timer fires, a blank buffer is skipped; otherwise the first match is selected
		// and scrolled into view, and the buffer is cleared whether or not a match was found.
		timerPartSearch.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				if (sPartSearch.trim().equals("")) {
					return;
				}

				int rc = findString(sPartSearch);
				if (rc != -1) {
					setSelectedIndexAndVisible(rc);
				}
				sPartSearch = "";
			}
		});
	}

	/**
	 * Consumes keys the enclosing scroll pane must not act on, unless frameCatalog has defined
	 * them for this component.
	 */
	protected void handleScrollKeyPressed(KeyEvent e) {
		if (frameCatalog.isDefinedKeyForComponent(e)) return;
		
		int keyCode = e.getKeyCode();
		boolean bUsedKey = false;
		// Because && binds tighter than ||, Alt is required only for F11; F2, F3, F5, F7 and F12
		// are consumed with any modifiers.
		if (keyCode == KeyEvent.VK_F3 || keyCode == KeyEvent.VK_F5 || keyCode == KeyEvent.VK_F7 || keyCode == KeyEvent.VK_F2 ||
				keyCode == KeyEvent.VK_F12 || e.isAltDown() && keyCode == KeyEvent.VK_F11)
			bUsedKey = true;
		// The else branch consumes Tab unless Shift is the only modifier (so Shift+Tab still
		// travels), Shift+8, and keypad multiply.
		if (bUsedKey) {
			e.consume();
		}
		else if (keyCode == KeyEvent.VK_TAB && e.getModifiers() != KeyEvent.SHIFT_MASK ||
				e.getModifiers() == KeyEvent.SHIFT_MASK && keyCode == KeyEvent.VK_8 || keyCode == KeyEvent.VK_MULTIPLY) {
			e.consume();
		}
	}

	/**
	 * Shift+Tab, slash, keypad divide and F12 send focus back to the categories tree; plain Tab,
	 * asterisk and keypad multiply are consumed instead.
	 */
	protected void handleScrollKeyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_TAB || keyCode == KeyEvent.VK_F12 ||
				keyCode == KeyEvent.VK_ASTERISK || keyCode == KeyEvent.VK_SLASH ||
				keyCode == KeyEvent.VK_DIVIDE || keyCode == KeyEvent.VK_MULTIPLY) {
			if ((e.getModifiers() == KeyEvent.SHIFT_MASK && keyCode == KeyEvent.VK_TAB) || keyCode == KeyEvent.VK_SLASH ||
					keyCode == KeyEvent.VK_DIVIDE || keyCode == KeyEvent.VK_F12) {
				frameCatalog.setFocusOnCategoriesTree();
			}
			else {
				e.consume();
			}
		}
	}

	/**
	 * Releases the Swing parts after the base class; the model is emptied through clearListModel
	 * before its field is nulled, because that call forwards to the model.
	 */
	public void dispose() {
		super.dispose();

		if (scrollPane != null) {
			scrollPane.removeAll();
			scrollPane = null;
		}

		if (partTypeList != null) {
			Utilities.disposeComponentListeners(partTypeList);
			partTypeList.removeAll();
			partTypeList = null;
		}

		if (partTypeListModel != null) {
			clearListModel();
			partTypeListModel = null;
		}

		if (partTypeListSelectionModel != null) {
			partTypeListSelectionModel = null;
		}

		if (timerPartSearch != null) {
			Utilities.disposeTimer(timerPartSearch);
			timerPartSearch = null;
		}
	}

	/**
	 * When the scroll area gets focus and nothing is selected, focus passes to the list only if
	 * some row is selectable. For rows [heading, part] the loop stops at index 1; if every row is
	 * a heading, it returns and focus stays put.
	 */
	protected void handleScrollFocusGained() {
		if (getListSelectedIndex() == -1) {
			if (getListModelSize() == 0) {
				return;
			}

			int idx = 0;
			DIALPart part = getDIALPartAt(idx);
			while (!isDIALPartSelectable(part)) {
				idx++;
				if (idx == getListModelSize()) {
					return;
				}
				part = getDIALPartAt(idx);
			}

			grabListFocus();

			frameCatalog.setFocusOnComp(FrameCatalogFocus.PART_TYPE_LIST);
			frameCatalog.checkTabbedPaneFocus();
		}
	}

	/**
	 * Null check keeps this harmless once dispose has run.
	 */
	public void grabListFocus() {
		if (partTypeList != null) {
			partTypeList.grabFocus();
		}
	}

	/**
	 * Checks run in a fixed order: rows for other handlers or placeholders are dropped first, then
	 * headings navigate, and only ordinary part rows reach selection or details.
	 */
	public void handleListMouseReleased(MouseEvent e) {
		Point p = e.getPoint();
		int index = getListIndexAtPoint(p);
		// A press on row 2 dragged to row 4 does nothing, and after a double-click the press index
		// is -1, so the second release is ignored too.
		if (index != idxLastPressedPart || index == -1) {
			return;
		}

		DIALPart part = getDIALPartAt(index);
		if (part == null || part instanceof NotFoundDIALPart) {
			return;
		}

		if (part.hasPositions()) {
			return; // not our event we handle in the parent category list
		}

		if (part instanceof PositionHeaderPart) {
			return; // ignore this, we send event from part in category list
		}

		// if user clicked on heading
		if (part.isHeading()) {
			handleListHeadingMouseReleased(part);
			e.consume();
			return;
		}

		// if we clicked on the checkbox OR the part is not selected
		if (partTypeList.isInsideCheckBox(p, index) || !part.isSelected()) {
			handleDIALPartSelection(part);
		}
		// if it's not a general purpose part and it's selected, then user might be clicking to get details provider
		else if (!part.isGeneralPurpose() && part.isSelected()) {
			if (partTypeList.isInsideRenderText(p, index)) {
				frameCatalog.showWizardDetails(part);
			}
		}

		// Repaints the clicked row so check marks reflect any state changed above.
		paintListCellAt(index);
	}

	/**
	 * Position header rows never reach the base selection logic, whichever caller forwards them.
	 */
	protected void handleDIALPartSelection(DIALPart part) {
		if (part instanceof PositionHeaderPart) {
			return;
		}

		super.handleDIALPartSelection(part);
	}

	/**
	 * For a non-GP part the toggle runs without notifying, and the unselect is then reported to
	 * frameCatalog explicitly before the model refreshes states. GP parts go through the shared
	 * deselect path.
	 */
	protected void handleListMouseReleasedOnSelectedPart(DIALPart part) {
		if (!part.isGeneralPurpose()) {
			boolean doNotNotify = true;
			doPartCheck(part, doNotNotify);

			//////////// send event that we have unselected from list //////////
			ProcessPartSelectionData dataUnselected = new ProcessPartSelectionData(part, 0, false, false, true);
			frameCatalog.handleUnselectPart(this, part, false, dataUnselected);

			partTypeListModel.updatePartsState(part);
		}
		else {
			doGeneralPurposeDeselectPart(part);
		}
	}

	// deselecting of GP part
	private void doGeneralPurposeDeselectPart(DIALPart part) {
		boolean doNotNotify = true;
		doPartCheck(part, doNotNotify);

		frameCatalog.removeGeneralPurpose(part);
		part.setSelected(false);
		part.setSelectedForPricing(false);
		
		// Rows are matched with equals here, while selection matches with getPartsByPartKey, so
		// the two paths may touch different rows.
		for (int i = 0; i < getListModelSize(); i++) {
			DIALPart otherGPPart = getDIALPartAt(i);
			if (part.equals(otherGPPart)) {
				otherGPPart.setSelected(false);
				otherGPPart.setSelectedForPricing(false);
			}
		}

		sendGeneralPurposePartSelectionEvent(part, SelectionType.Unselected);

		partTypeListModel.updatePartsState(part);
		
		repaint();
	}

	protected void handleListMouseReleasedOnUnselectedPart(DIALPart part) {
		selectUnselectedPart(part);
	}

	/**
	 * A non-GP part is marked selected and unpriced, and frameCatalog then fetches applications
	 * and notes for that single part. GP parts are registered locally instead.
	 */
	public void selectUnselectedPart(DIALPart part) {
		if (!part.isGeneralPurpose()) {
			part.setSelected(true);
			part.setPriced(false);
			frameCatalog.retrieveAppsAndNotes(true, part);
		}
		else {
			doGeneralPurposeSelectPart(part);
		}
	}

	/**
	 * Diagram selections reuse the same GP select and deselect paths, so list rows mirror the
	 * diagram.
	 */
	protected void handleDiagramGPSelectionEvent(DiagramGPPartSelectionEvent diagramGPSelectionEvent) {
		DIALPart part = diagramGPSelectionEvent.getPart();
		if (diagramGPSelectionEvent.isSelected()) {
			doGeneralPurposeSelectPart(part);
		}
		else {
			doGeneralPurposeDeselectPart(part);
		}
	}

	// selecting of GP part
	private void doGeneralPurposeSelectPart(DIALPart part) {
		part.setSelected(true);
		part.setPriced(false);
		frameCatalog.addGeneralPurpose(part);

		// The event is sent before the matching rows are updated, so listeners react before those
		// rows change.
		sendGeneralPurposePartSelectionEvent(part, SelectionType.Selected);

		List<DIALPart> list = getPartsByPartKey(part.getDIALPartKey());
		for (DIALPart otherGPPart : list) {
			otherGPPart.setSelected(true);
			otherGPPart.setSelectedForPricing(true);
		}
		part.setSelectedForPricing(true);

		frameCatalog.enableButtons();

		repaint();
	}

	/**
	 * A category heading selects its node's path in the category tree, a diagram heading selects
	 * its diagram tree entry, and a search heading reruns its search.
	 */
	protected void handleListHeadingMouseReleased(DIALPart part) {
		if (part instanceof HeadingDIALPart) {
			HeadingDIALPart headingPart = (HeadingDIALPart) part;

			String headingText = part.getDescription();
			if (headingPart.isCategoryHeading()) {
				CategoryTreeNode node = part.getCategoryTreeNode();
				if (node != null) {
					TreeNode[] treeNodes = node.getPath();
					TreePath path = new TreePath(treeNodes);
					frameCatalog.handleTreeSelection(true, path);
				}
			}
			else if (headingPart.isDiagramHeading()) {
				String key = part.getKey();
				// An empty key falls back to the heading's description text.
				if (StringUtil.isEmpty(key)) {
					key = headingText; // just in case
				}
				
				frameCatalog.handleDiagramTreeSelection(key);
				
				setFocusOnPartsList(false);
				return;
			}
			else if (headingPart.isSearchHeading()) {
				SearchHeadingDIALPart searchPart = (SearchHeadingDIALPart) part;
				String searchText = searchPart.getSearchText();
				frameCatalog.sendGetPartsBySearchText(searchText, true);
			}
		}

		// Runs for every heading type except diagram headings, which return above with the
		// flag set to false.
		setFocusOnPartsList(true);
	}

	/**
	 * A double-click acts on the currently selected row, not on the clicked one; single selection
	 * normally makes the two the same.
	 */
	public void handleListMouseClicked(MouseEvent e) {
		Point p = e.getPoint();
		int index = getListIndexAtPoint(p);
		if (index == -1) {
			return;
		}

		DIALPart part = getDIALPartAt(index);
		if (e.getClickCount() == 2 && part.isGeneralPurpose()) {
			lstParts_mouseDoubleClicked();
		}
	}

	public void handleListMousePressed(MouseEvent e) {

		// Reset first so that a double-click's second press leaves -1, which blocks the matching
		// release.
		idxLastPressedPart = -1;
		if (e.getClickCount() == 2) {
			return;
		}

		Point p = e.getPoint();
		int index = getListIndexAtPoint(p);
		idxLastPressedPart = index;
		if (index == -1) {
			return;
		}
	}

	/**
	 * Alt+F11, navigation keys and numeric keys never reach the type-ahead; every other key
	 * restarts the timer even when it adds no character.
	 */
	public void handleListKeyReleased(KeyEvent e) {
		int iKeyCode = e.getKeyCode();
		if(e.isAltDown() && iKeyCode == KeyEvent.VK_F11)
			return;

		boolean bUseKey = !Utilities.isNavigationKey(e) && !Utilities.isNumericKey(e);
		if (bUseKey) {
			lstParts_keyReleased(e);
		}
	}

	/**
	 * A priority chain. Function keys, navigation and Ctrl+A work with no selection, while Space,
	 * Enter, Right, Up/Down and digits need a selected row. F7, F12, H and V are only consumed
	 * here.
	 */
	public void handleListKeyPressed(KeyEvent e) {
		if (frameCatalog.isDefinedKeyForComponent(e)) return;
		
		int iKeyCode = e.getKeyCode();
		// While a search is being typed, letters such as H or V stay text for the search; Enter
		// still gets through.
		if (StringUtil.isNotEmpty(sPartSearch.trim()) && iKeyCode != KeyEvent.VK_ENTER) { // user is typing in a search
			return;
		}

		boolean bUseKey = iKeyCode == KeyEvent.VK_F7 || iKeyCode == KeyEvent.VK_F12 || iKeyCode == KeyEvent.VK_H ||
				iKeyCode == KeyEvent.VK_V;

		if (bUseKey) {
			e.consume();
		}
		else if (e.isAltDown() && iKeyCode == KeyEvent.VK_F11) {
			sendF11ActionEvent();
			e.consume();
		}
		else if (iKeyCode == KeyEvent.VK_F3) {
			sendF3ActionEvent();
			e.consume();
		}
		else if (iKeyCode == KeyEvent.VK_F5) {
			frameCatalog.handleReset();
			e.consume();
		}
		else if (iKeyCode == KeyEvent.VK_F6) {
			frameCatalog.orderParts();
			e.consume();
		}
		else if (iKeyCode == KeyEvent.VK_F9) {
			handleF9KeyPressed();
			e.consume();
		}
		else if (Utilities.isNavigationKey(e)) {
			if (Utilities.isNavBackKey(e)) {
				frameCatalog.traversePrevious(FrameCatalogFocus.PART_TYPE_LIST);
			}
			e.consume();
		}
		else if (Utilities.isControlAKeyPressed(e)) {
			handleCheckAllParts();
			e.consume();
		}
		else if (getListSelectedIndex() == -1) {
			return;
		}
		else if (iKeyCode == KeyEvent.VK_SPACE) {
			handleSpaceKeyPressed();
		}
		else if (iKeyCode == KeyEvent.VK_ENTER) {
			handleEnterKeyPressed();
			e.consume();
		}
		else if (iKeyCode == KeyEvent.VK_RIGHT) {
			// While frameCatalog has a request pending, Right is swallowed without opening
			// details.
			if (!frameCatalog.isRequestPending()) {
				frameCatalog.showWizardDetails(null);
			}

			e.consume();
		}
		else if (Utilities.isNavUpDownKey(e)) {
			handleUpDownArrowKey(e);
			e.consume();
		}
		else if (Utilities.isNumericKey(e)) {
			handleNumericKeyPressed(e);
		}
	}

	/**
	 * Same guard as Enter: details are shown only when no request is pending.
	 */
	protected void handleF9KeyPressed() {
		logger.debug("handleF9KeyPressed");

		if (!frameCatalog.isRequestPending()) {
			showDetailsIfBlueCheck();
		}
	}

	protected void handleEnterKeyPressed() {
		logger.debug("handleEnterKeyPressed");

		if (!frameCatalog.isRequestPending()) {
			showDetailsIfBlueCheck();
		}
	}

	/**
	 * Toggles the selected part through doPartCheck without notifying, resets its user-entered
	 * quantity flag, then hands it to GP or replacement processing and repaints its row.
	 */
	protected void handleSpaceKeyPressed() {
		if (StringUtil.isNotEmpty(sPartSearch.trim())) {
			return;
		}

		DIALPart part = getSelectedDIALPart();
		if (part == null) {
			return;
		}

		doPartCheck(part, true);

		part.setUserInputQuantity(false);

		ProcessPartSelectionData processPartSelectionData = new ProcessPartSelectionData(part, 1, true, true, true);
		if (part.isGeneralPurpose()) {
			frameCatalog.processGeneralPurpose(processPartSelectionData);
		}
		else {
			frameCatalog.processReplacementPart(processPartSelectionData);
		}

		int index = getListSelectedIndex();
		if (index != -1) {
			paintListCellAt(index);
		}
	}

	/**
	 * Walks every selectable row, moving the selection onto each, so the last selectable row ends
	 * selected. GP parts are registered and announced one by one, while non-GP parts are batched
	 * into one fetch at the end. With rows [heading, A, B(GP), C(already selected)], B is
	 * announced, A is fetched, and C ends selected.
	 */
	protected void handleCheckAllParts() {
		int listModelSize = getListModelSize();
		List<DIALPart> replacementPartList = new ArrayList<DIALPart>();
		for (int i = 0; i < listModelSize; i++) {
			DIALPart part = getDIALPartAt(i);
			if (!isDIALPartSelectable(part)) {
				continue;
			}

			selecteSelectIndex(i);

			// Already-selected rows are still visited for the selection move but are not
			// reprocessed.
			if (part.isSelected()) {
				continue;
			}

			part.setSelected(true);
			if (!part.isGeneralPurpose()) {
				replacementPartList.add(part);
			}
			else {
				frameCatalog.addGeneralPurpose(part);
				part.setSelectedForPricing(true);
				sendGeneralPurposePartSelectionEvent(part, SelectionType.Selected);
			}

			frameCatalog.adjustPartLists(part);
			part.setPriced(false);

			paintListCellAt(i);

			mimicSelection(part);
		}

		frameCatalog.enableButtons();

		if (replacementPartList.size() > 0) {
			frameCatalog.retrieveAppsAndNotes(true, replacementPartList);
		}
	}

	/**
	 * Focus state is recorded before the empty check, so an empty list still becomes the focused
	 * component.
	 */
	public void handleListFocusGained(JComponent evtComp) {
		super.handleListFocusGained(evtComp);

		frameCatalog.setFocusOnComp(FrameCatalogFocus.PART_TYPE_LIST);
		frameCatalog.checkTabbedPaneFocus();

		if (isListModelEmpty()) {
			return;
		}

		setDefaultSelection();
	}

	/**
	 * Picks the first selectable row when none is selected, and leaves the selection empty if no
	 * row qualifies. Row 0 is read before any size check, so callers must ensure the list is not
	 * empty.
	 */
	private void setDefaultSelection() {
		if (getListSelectedIndex() != -1) {
			return;
		}

		int idx = 0;
		DIALPart part = getDIALPartAt(idx);
		while (!isDIALPartSelectable(part)) {
			idx++;
			if (idx == getListModelSize()) {
				return;
			}
			part = getDIALPartAt(idx);
		}

		selecteSelectIndex(idx);
	}

	protected void handleListFocusLost(JComponent evtComp) {
		setBorder(BasePartTypeListPanel.NONE_FOCUS_BORDER);
	}

	/**
	 * Registers the returned category under its key, adds its rows (which scrolls and resets
	 * focus), then selects a default row. Reselection runs last so that it sees the rows just
	 * added.
	 */
	protected void handleCTQ304CompleteEvent(GetPartsCompletedEvent getPartsCompletedEvent) {
		PartListByCategory category = getPartsCompletedEvent.gePartListByCategory();
		addSelectedPartListByCategory(category.getKey(), category);

		addPartListByCategory(category);

		/////// select the first part in the list...
		setDefaultSelection();

		category.reselectPartsWithNewVehicleAttribs();
	}

	private void lstParts_keyReleased(KeyEvent e) {

		// Typing B then R within 500 ms restarts the timer, so a single search runs for "BR".
		if (!timerPartSearch.isRunning()) {
			timerPartSearch.start();
		}
		else {
			timerPartSearch.restart();
		}

		int iKeyCode = e.getKeyCode();
		// Only VK_A–VK_Z (65–90), VK_0–VK_9 (48–57), VK_SPACE (32) and the keypad digits add to the
		// buffer. The text added is getKeyChar(), so a shifted letter goes in as upper case. Other
		// keys still restart the timer above but add nothing.
		if ((iKeyCode >= KeyEvent.VK_A && iKeyCode <= KeyEvent.VK_Z) || (iKeyCode >= KeyEvent.VK_NUMPAD0 && iKeyCode <= KeyEvent.VK_NUMPAD9) || (iKeyCode >= KeyEvent.VK_0 && iKeyCode <= KeyEvent.VK_9) || iKeyCode == KeyEvent.VK_SPACE) {
			sPartSearch = sPartSearch + String.valueOf(e.getKeyChar());
		}
	}

	/**
	 * Works on the selected row. It adjusts part lists, then either marks the part's product rows
	 * priced and asks observers to show it, or prices all parts when the part has no product.
	 * Observers are told to set the quantity in both cases.
	 */
	private void lstParts_mouseDoubleClicked() {

		int iPartSelectedIndex = getListSelectedIndex();
		if (iPartSelectedIndex < 0) {
			return;
		}

		DIALPart part = getDIALPartAt(iPartSelectedIndex);
		switch (part.getType()) {

			case 0:
			case 8:
				// Non-Selectable Item, do nothing
				return;
		}

		frameCatalog.adjustPartLists(part);

		if (part.product != null) {
			processCheckMarks(part);
			sendShowPnAEvent(part);
		}
		else {
			frameCatalog.priceParts();
		}
		sendSetQTY();
	}

	/* Process the "Blue Checks" */
	public void processCheckMarks(DIALPart part) {
		int index = getIndexForPart(part, 0);
		if (index == -1) {
			return;
		}
		int listModelSize = getListModelSize();
		while (index < listModelSize) {
			DIALPart akt = getDIALPartAt(index);
			if (akt != null) {
				akt.setPriced(true);
				akt.setSelected(false);
			}
			index = getIndexForPart(part, index + 1);
			if (index == -1) {
				break;
			}
		}
		part.setPriced(true);
		part.setSelected(false);

		frameCatalog.adjustPartLists(part);
	}

	/**
	 * Observers get an Object array whose first element names the action.
	 */
	private void sendF11ActionEvent() {
		frameCatalog.setChangedAndNotifyObservers(new Object[] { "f11ActionListener" });
	}

	private void sendF3ActionEvent() {
		frameCatalog.setChangedAndNotifyObservers(new Object[] { "f3ActionListener" });
	}

	private void sendSetQTY() {
		frameCatalog.setChangedAndNotifyObservers(new Object[] { "setQty", "1" });
	}

	private void sendShowPnAEvent(DIALPart part) {
		frameCatalog.setChangedAndNotifyObservers(new Object[] { "showPnA", "1", part.product, frameCatalog.getYearTextString() });
	}
	
	/**
	 * The cursor drops back to default on every move, so the hand shows only while over a
	 * qualifying row.
	 */
	public void handleListMouseMoved(MouseEvent e) {
		Point p = e.getPoint();
		int index = getListIndexAtPoint(p);
		setListCursor(CursorConstants.DEFAULT_CURSOR); // default to default
		if (index == -1) {
			return;
		}

		DIALPart part = getDIALPartAt(index);
		if (part == null) {
			return;
		}

		if (isShowHandCursor(p, index, part)) {
			setListCursor(CursorConstants.HAND_CURSOR);
		}
	}

	public void setListCursor(Cursor cursor) {
		setCursor(cursor);
		if (partTypeList != null) {
			partTypeList.setCursor(cursor);
		}
	}

	////////////////////////// ***** Pass Through Methods only **** ///////////////////////

	public void clearSelectedPartListCategoryMap() {
		partTypeListModel.clearSelectedPartListCategoryMap();
	}

	public boolean containsKeyHtCats(String key) {
		return partTypeListModel.containsKeyHtCats(key);
	}

	public PartListByCategory getPartListByCategoryByID(String categoryKey) {
		return partTypeListModel.getPartListByCategoryByID(categoryKey);
	}

	public void addSelectedPartListByCategory(String key, PartListByCategory category) {
		partTypeListModel.addSelectedPartListByCategory(key, category);
	}
	
	public void removeDuplicateSelectedParts(){
		partTypeListModel.removeDuplicateSelectedParts();
	}

	public void removeNonSelectedParts() {
		partTypeListModel.removeNotSelectedParts();
		removeDuplicateSelectedParts();
	}

	public void removePartListCatgory(CategoryTreeNode node) {
		partTypeListModel.removePartListCatgory(node);
	}

	public PartListByCategory getClearedPartListByCategory(String categoryKey) {
		return partTypeListModel.getClearedPartListByCategory(categoryKey);
	}

	public PartListByCategory createPartListByCategory(String parentName, String childName) {
		return partTypeListModel.createPartListByCategory(parentName, childName);
	}

	public PartListByCategory getClearedSearchPartListByCategory(String categoryKey) {
		return partTypeListModel.getClearedSearchPartListByCategory(categoryKey);
	}

	public PartListByCategory createSearchPartListByCategory(String searchKey) {
		return partTypeListModel.createSearchPartListByCategory(searchKey);
	}

	public void removeParts(String categoryKey) {
		partTypeListModel.removeParts(categoryKey);
	}

	/**
	 * Adds the rows, scrolls to them, schedules focus, announces a catalog reset and refreshes
	 * buttons; frameCatalog is then recorded as the category's reselection source.
	 */
	public void addPartListByCategory(PartListByCategory category) {
		partTypeListModel.addPartListByCategory(category);
		updateAndScrollToView(category);
		sendFocusResetEvent();

		enableButtons();

		category.setPartToReselectSrcPanel(frameCatalog);
	}

	/**
	 * Exceptions are logged and swallowed, so a failed scroll does not stop the rest of
	 * addPartListByCategory.
	 */
	private void updateAndScrollToView(PartListByCategory category) {
		try {
			int index = partTypeListModel.getIndexOfPartListByCategory(category);
			if (index != -1) {
				scrollToPartListIndex(index);
			}
		}
		catch(Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * Focus is grabbed later on the event thread, and the flag is cleared there, so one request
	 * yields one grab. The reset event is sent either way.
	 */
	private void sendFocusResetEvent() {
		if (partTypeListModel.getFocusOnPartsList()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					grabListFocus();
					frameCatalog.setFocusOnComp(FrameCatalogFocus.PART_TYPE_LIST);
					frameCatalog.checkTabbedPaneFocus();
					partTypeListModel.setFocusOnPartsList(false);
				}
			});
		}

		frameCatalog.sendResetCatalogEvent(frameCatalog.getIGWizardData(), Boolean.FALSE);
	}

	public boolean getfocusOnPartsList() {
		return partTypeListModel.getFocusOnPartsList();
	}

	public void setFocusOnPartsList(boolean focusOnPartsList) {
		partTypeListModel.setFocusOnPartsList(focusOnPartsList);
	}

	public void removeNoneSelectedPart(String categoryKey) {
		partTypeListModel.removeNotSelectedPartByCategoryKey(categoryKey);
	}

	public void clearListModel() {
		partTypeListModel.clearListModel();
	}

	/**
	 * Attempt to find the token within the list
	 * @param token token to find in the list
	 * @return the index of the match otherwise -1
	 */
	private int findString(String token) {
		return partTypeListModel.findString(token);
	}

	public void setPartSelected(DIALPart part) {
		partTypeListModel.setPartSelected(part);
	}

	public final void setPartDone(DIALPart part) {
		partTypeListModel.setPartDone(part);
	}
	
	public int getIndexForPart(DIALPart part) {
		return partTypeListModel.indexOf(part);
	}
	
	/**
	 * Returns a new list, possibly empty, of real part rows matching the key; heading, not-found
	 * and position header rows are never included.
	 */
	public List<DIALPart> getPartsByPartKey(DIALPartKey partKey) {
		int listModelSize = getListModelSize();
		List<DIALPart> partList = new ArrayList<DIALPart>();
		for (int i = 0; i < listModelSize; i++) {
			DIALPart part = getDIALPartAt(i);
			if (part.isHeading()) continue;
			if (part.isNotFoundPart()) continue;
			if (part.isPositionHeader()) continue;

			if (part.isMatchByPartKey(partKey)) {
				partList.add(part);
			}
		}
		
		return partList;
	}
	
	/**
	 * Same filter as getPartsByPartKey but with no key test, giving every real part row in list
	 * order.
	 */
	public List<DIALPart> getDIALParts() {
		int listModelSize = getListModelSize();
		List<DIALPart> partList = new ArrayList<DIALPart>();
		for (int i = 0; i < listModelSize; i++) {
			DIALPart part = getDIALPartAt(i);
			if (part.isHeading()) continue;
			if (part.isNotFoundPart()) continue;
			if (part.isPositionHeader()) continue;

			partList.add(part);
		}
		
		return partList;
	}
	
	/**
	 * Searches from startIndex onward, which lets processCheckMarks visit each duplicate row in
	 * turn.
	 */
	public int getIndexForPart(DIALPart part, int startIndex) {
		return partTypeListModel.indexOf(part, startIndex);
	}

	public DIALPart getDIALPartAt(int index) {
		return (DIALPart)partTypeListModel.get(index);
	}

	public boolean hasASingleSelectedPart() {
		return partTypeListModel.hasASingleSelectedPart();
	}

	public boolean hasASingleSelectedPart(String categoryKey) {
		return partTypeListModel.hasASingleSelectedPart(categoryKey);
	}

	public int getListModelSize() {
		return partTypeListModel.getSize();
	}

	public boolean isListModelEmpty() {
		return partTypeListModel.isEmpty();
	}

	public void removePartsFromPartsListModel(PartListByCategory category) {
		partTypeListModel.removePartsFromPartsListModel(category);
	}

	public Set<DIALPart> getNotSelectedDIALParts() {
		return partTypeListModel.getNotSelectedDIALParts();
	}

	public Set<DIALPart> getSelectedDIALParts() {
		return partTypeListModel.getSelectedDIALParts();
	}

	public List<DIALPart> getOrderedSelectedDIALParts() {
		return partTypeListModel.getOrderedSelectedDIALParts();
	}

	public Set<DIALPart> getPricedParts() {
		return partTypeListModel.getPricedParts();
	}
	
	public void enableButtons() {
		frameCatalog.enableButtons();
	}

	/**
	 * Ignores events for another catalog and events this panel sent itself, then recomputes the
	 * part's state, copies it to every row with that key and refreshes notes.
	 */
	protected void handleUnSelectDIALPartEvent(UnSelectDIALPartEvent event) {
		FrameCatalog srcFrameCatalog = event.getFrameCatalog();
		if (srcFrameCatalog != frameCatalog || event.getSender() == this) {
			return;
		}
	
		DIALPart srcDIALPart = event.getPart();
		CatalogApplicationsData igWizardData = event.getIGWizardData();
		
		DIALPartState state = getDIALPartSelectState(srcDIALPart, igWizardData);
		updateDIALPartsState(igWizardData, srcDIALPart, state);
		
		updateProductNotes(igWizardData);
	}

	protected void handleProductSelectionEvent(ProductSelectionEvent event) {
		FrameCatalog srcFrameCatalog = event.getFrameCatalog();
		if (srcFrameCatalog != frameCatalog) {
			return;
		}

		SharedProduct product = event.getProduct();
		DIALPart srcDIALPart = event.getPart();

		CatalogApplicationsData igWizardData = event.getIGWizardData();
		DIALPartState state = getDIALPartSelectState(srcDIALPart, igWizardData);
		updateDIALPartsState(igWizardData, srcDIALPart, state);

		boolean selected = event.isSelected();
		if (selected) {
			addNotesByProduct(product); // set product notes
		}
		else {
			removeNotesByProduct(product);
		}
	}

	// know the source DIAL Part
	private void updateDIALPartsState(CatalogApplicationsData igWizardData, DIALPart srcDIALPart, DIALPartState state) {
		List<DIALPart> list = getPartsByPartKey(srcDIALPart.getDIALPartKey());
		for (DIALPart part : list) {
			part.applyState(state);
		}

		partTypeListModel.updatePartsState(state);
	}

	/**
	 * Builds on the part's current state. When the wizard data marks the key selected-for-pricing,
	 * both flags become true; otherwise pricing is false and selection is true if either the
	 * wizard data or the part says so.
	 */
	private DIALPartState getDIALPartSelectState(DIALPart srcDIALPart, CatalogApplicationsData igWizardData) {
		
		DIALPartKey partKey = srcDIALPart.getDIALPartKey();
		boolean srcSelectedForPricing = igWizardData.getSelectedForPricingState(partKey);

		DIALPartState state = srcDIALPart.getCurrentState();
		if (srcSelectedForPricing) {
			state.setSelected(true);
			state.setSelectedForPricing(true);
		}
		else {
			boolean srcSelected = igWizardData.getSelectedState(partKey) || srcDIALPart.isSelected();
			state.setSelectedForPricing(false);
			state.setSelected(srcSelected);
		}

		return state;
	}

	/**
	 * Same state sync as the other handlers for this catalog, followed by a refresh of notes and
	 * buttons.
	 */
	protected void handleProcessCompleteEvent(CatalogProcessCompletionEvent event) {
		FrameCatalog srcFrameCatalog = event.getFrameCatalog();
		if (srcFrameCatalog != frameCatalog) {
			return;
		}

		DIALPart srcDIALPart = event.getPart();

		CatalogApplicationsData igWizardData = event.getIGWizardData();
		DIALPartState state = getDIALPartSelectState(srcDIALPart, igWizardData);
		updateDIALPartsState(igWizardData, srcDIALPart, state);

		updateProductNotes(igWizardData);
		frameCatalog.enableButtons();
	}

	/**
	 * All product notes are cleared before being rebuilt, so notes for products no longer
	 * applicable do not linger.
	 */
	protected void handleRestrictionCompleteEvent(RefreshRestrictionsAndNotes restrictionsAndNotes) {
		CatalogApplicationsData igWizardData = restrictionsAndNotes.getIGWizardData();

		// remove all notes
		clearAllNotes(igWizardData);

		// update the notes as per the applications
		updateProductNotes(igWizardData);
	}

	private void clearAllNotes(CatalogApplicationsData igWizardData) {
		for (SharedProduct product : igWizardData.getAllProducts()) {
			clearNotesByProduct(product);
		}
	}

	/**
	 * Every real part row sharing the key is marked, including duplicates under other headings.
	 */
	public void updateBlueCheckStatus(DIALPartKey partKey) {

		List<DIALPart> blueCheckParts = getPartsByPartKey(partKey);
		for (DIALPart part : blueCheckParts) {
			part.setBlueChecked();
		}
	}

	public void handleSortByAZ() {
		partTypeListModel.sortByAZ();
	}

	public void handleSortByRank() {
		partTypeListModel.sortByRank();
	}

	/**
	 * Position header rows never show the hand, whatever the base class decides.
	 */
	public boolean isShowHandCursor(Point p, int index, DIALPart part) {
		boolean valueInRange = super.isShowHandCursor(p, index, part);
		valueInRange = valueInRange && !(part instanceof PositionHeaderPart);

		return valueInRange;
	}

	public boolean hasRunSearchOnText(String searchText) {
		return partTypeListModel.isContainedSearchTextHeading(searchText);
	}

	// getting from list model
	public HeadingDIALPart getHeadingForPart(DIALPart part) {
		HeadingDIALPart headingPart = null;
		int index = getIndexForPart(part);
		if (index <= 0) {
			return headingPart;
		}
		
		for (int i = index - 1; i >= 0; i--) {
			DIALPart heading = getDIALPartAt(i);
			if (heading == null) {
				continue;
			}
			
			if (heading.isHeading()) {
				headingPart = (HeadingDIALPart)heading;
				break;
			}
		}
		
		return headingPart;
	}

	public List<HeadingDIALPart> getHeadingsOnly() {
		return partTypeListModel.getHeadingsOnly();
	}
	
	/***** Event Worker Methods *****/
	protected void addEventObservers() {
		super.addEventObservers();

		EventManager.getInstance().addListener(this, ReselectDIALPartEvent.class);
	}

	protected void removeEventObservers() {
		super.removeEventObservers();
		
		EventManager.getInstance().removeListener(this, ReselectDIALPartEvent.class);
	}
	
	public void handleEvent(AbstractEvent event) {
		super.handleEvent(event);
		
		// Exact class comparison, so subclasses of ReselectDIALPartEvent are not handled here.
		if (event.getClass() == ReselectDIALPartEvent.class) {
			ReselectDIALPartEvent reselectDIALPartEvent = (ReselectDIALPartEvent)event;
			handleReselectDIALPartEvent(reselectDIALPartEvent);
		}
	}

	/**
	 * A reselect for this catalog is treated like a click on an unselected row; headings are
	 * skipped because selectUnselectedPart is meant for part rows.
	 */
	private void handleReselectDIALPartEvent(ReselectDIALPartEvent event) {
		FrameCatalog srcCatalog = event.getFrameCatalog();
		if (!frameCatalog.equals(srcCatalog)) {
			return;
		}

		DIALPart part = event.getPart();
		if (part.isHeading()) {
			return;
		}

		handleListMouseReleasedOnUnselectedPart(part);
	}
	/***** Event Worker Methods *****/
}
