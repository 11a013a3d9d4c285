package com.syberex.ui.shared.framecatalog;

import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.CursorConstants;
import com.syberex.ui.fw.DefaultFocusTraversalPolicy;
import com.syberex.ui.fw.NoFocusScrollPane;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.event.CatalogProcessCompletionEvent;
import com.syberex.ui.shared.event.DiagramGPPartSelectionEvent;
import com.syberex.ui.shared.event.GPPartSelectionEvent;
import com.syberex.ui.shared.event.GetPartsCompletedEvent;
import com.syberex.ui.shared.event.ProductSelectionEvent;
import com.syberex.ui.shared.event.RefreshRestrictionsAndNotes;
import com.syberex.ui.shared.event.UnSelectDIALPartEvent;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.PartNotes;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * Common view code of the part lists of the catalog: the part type list, the summary list and the
 * part lists of the diagram and labor operation dialogs. A subclass builds its list and model in
 * constructList() and answers the model questions; this class wires the list's mouse, key and
 * focus events to the handle* methods, moves the keyboard selection, toggles parts and passes the
 * catalog's selection events on to the subclass.
 */
public abstract class BasePartTypeListPanel extends JPanel implements EventObserver {

	public static final Border NONE_FOCUS_BORDER = SharedConstants.createEtchedNoneFocusBorderWhite();
	public static final Border FOCUS_BORDER = SharedConstants.createEtchedFocusBorder();

	/** Direction in which the keyboard selection moves to the next selectable row. */
	public enum SelectDirection {
		Up, Down
	}

	protected Log logger = ApplLog.getLogger(getClass());

	protected FrameCatalog frameCatalog;
	protected CatalogPartList partTypeList;
	protected CatalogPartListSelectionModel partTypeListSelectionModel;
	protected JScrollPane scrollPane;

	/** Set by dispose(); events and timers arriving afterwards are ignored. */
	protected boolean disposed = false;

	private boolean eventObserversAdded = false;

	private MouseAdapter listMouseListener;
	private KeyAdapter listKeyListener;
	private FocusAdapter listFocusListener;
	private KeyAdapter scrollKeyListener;
	private FocusAdapter scrollFocusListener;

	/**
	 * Only stores the catalog; construct() builds the panel.
	 */
	public BasePartTypeListPanel(FrameCatalog frameCatalog) {
		super();
		this.frameCatalog = frameCatalog;
	}

	/**
	 * The scroll pane exists before constructList, which puts the list into its viewport.
	 */
	public void construct() {
		setBorder(NONE_FOCUS_BORDER);
		setBackground(Color.WHITE);
		setLayout(new MigLayout("fill, insets 0 0 0 0"));

		scrollPane = new NoFocusScrollPane();
		scrollPane.setBorder(null);

		constructList();

		add(scrollPane, "aligny top, grow");

		addListeners();
		addEventObservers();
		installDefaultActions();
	}

	/** Creates partTypeList, its model and selection model, and puts the list into scrollPane. */
	protected abstract void constructList();

	public abstract int getIndexForPart(DIALPart part);

	public abstract int getIndexForPart(DIALPart part, int startIndex);

	public abstract int getListModelSize();

	public abstract DIALPart getDIALPartAt(int index);

	public abstract boolean isListModelEmpty();

	protected abstract void handleListMouseReleasedOnSelectedPart(DIALPart part);

	protected abstract void handleListMouseReleasedOnUnselectedPart(DIALPart part);

	public abstract void handleListKeyPressed(KeyEvent e);

	/**
	 * Listeners and event observers are removed; the list and scroll pane stay for the subclass,
	 * which releases them after this call.
	 */
	public void dispose() {
		disposed = true;

		removeListeners();
		if (eventObserversAdded) {
			removeEventObservers();
		}
		removeListListeners();
	}

	/** Panel-level listeners; the subclasses add their own. */
	protected void addListeners() {
	}

	protected void removeListeners() {
	}

	/** Key actions bound on the list; the subclasses install their own. */
	protected void installDefaultActions() {
	}

	/**
	 * Sends the list's mouse, key and focus events, and the scroll pane's key and focus events, to
	 * the handle* methods.
	 */
	public void addListListeners() {
		if (listMouseListener != null || partTypeList == null) {
			return;
		}

		listMouseListener = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				handleListMousePressed(e);
			}

			public void mouseReleased(MouseEvent e) {
				handleListMouseReleased(e);
			}

			public void mouseClicked(MouseEvent e) {
				handleListMouseClicked(e);
			}

			public void mouseExited(MouseEvent e) {
				handleListMouseExited(e);
			}

			public void mouseMoved(MouseEvent e) {
				handleListMouseMoved(e);
			}
		};
		partTypeList.addMouseListener(listMouseListener);
		partTypeList.addMouseMotionListener(listMouseListener);

		listKeyListener = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				handleListKeyPressed(e);
			}

			public void keyReleased(KeyEvent e) {
				handleListKeyReleased(e);
			}
		};
		partTypeList.addKeyListener(listKeyListener);

		listFocusListener = new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				handleListFocusGained((JComponent) e.getComponent());
			}

			public void focusLost(FocusEvent e) {
				handleListFocusLost((JComponent) e.getComponent());
			}
		};
		partTypeList.addFocusListener(listFocusListener);

		if (scrollPane != null) {
			scrollKeyListener = new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					handleScrollKeyPressed(e);
				}

				public void keyReleased(KeyEvent e) {
					handleScrollKeyReleased(e);
				}
			};
			scrollPane.addKeyListener(scrollKeyListener);

			scrollFocusListener = new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					handleScrollFocusGained();
				}
			};
			scrollPane.addFocusListener(scrollFocusListener);
		}
	}

	private void removeListListeners() {
		if (partTypeList != null && listMouseListener != null) {
			partTypeList.removeMouseListener(listMouseListener);
			partTypeList.removeMouseMotionListener(listMouseListener);
			partTypeList.removeKeyListener(listKeyListener);
			partTypeList.removeFocusListener(listFocusListener);
		}
		if (scrollPane != null && scrollKeyListener != null) {
			scrollPane.removeKeyListener(scrollKeyListener);
			scrollPane.removeFocusListener(scrollFocusListener);
		}
		listMouseListener = null;
		listKeyListener = null;
		listFocusListener = null;
		scrollKeyListener = null;
		scrollFocusListener = null;
	}

	/**
	 * Tab and Shift+Tab move the focus out of the list.
	 */
	protected void setListTransversalKeys() {
		Set<AWTKeyStroke> forwardKeys = new HashSet<AWTKeyStroke>();
		forwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
		partTypeList.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);

		Set<AWTKeyStroke> backwardKeys = new HashSet<AWTKeyStroke>();
		backwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK));
		partTypeList.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
	}

	public DefaultFocusTraversalPolicy getDefaultFocusTraversal() {
		DefaultFocusTraversalPolicy policy = new DefaultFocusTraversalPolicy();
		policy.addComponent(partTypeList);
		return policy;
	}

	public void requestListFocus() {
		if (partTypeList != null) {
			partTypeList.requestFocusInWindow();
		}
	}

	public boolean hasListFocus() {
		return partTypeList != null && partTypeList.hasFocus();
	}

	/***** List event handlers, overridden by the subclasses *****/

	public void handleListMousePressed(MouseEvent e) {
	}

	public void handleListMouseClicked(MouseEvent e) {
	}

	/**
	 * A click on a part row toggles the part. Headings and not-found rows ignore clicks.
	 */
	public void handleListMouseReleased(MouseEvent e) {
		int index = getListIndexAtPoint(e.getPoint());
		if (index == -1) {
			return;
		}

		DIALPart part = getDIALPartAt(index);
		if (part == null || part.isHeading() || part.isNotFoundPart()) {
			return;
		}

		handleDIALPartSelection(part);
		paintListCellAt(index);
	}

	protected void handleListMouseExited(MouseEvent e) {
		setCursor(CursorConstants.DEFAULT_CURSOR);
	}

	/**
	 * The cursor is reset first, so it reverts when the pointer leaves a hot area.
	 */
	protected void handleListMouseMoved(MouseEvent e) {
		Point point = e.getPoint();
		setCursor(CursorConstants.DEFAULT_CURSOR);

		int index = getListIndexAtPoint(point);
		if (index == -1) {
			return;
		}

		DIALPart part = getDIALPartAt(index);
		if (part == null) {
			return;
		}

		if (isShowHandCursor(point, index, part)) {
			setCursor(CursorConstants.HAND_CURSOR);
		}
	}

	/**
	 * True over the text of a heading, and over the check box or the text of any other row but a
	 * not-found row.
	 */
	public boolean isShowHandCursor(Point p, int index, DIALPart part) {
		if (part == null || part.isNotFoundPart()) {
			return false;
		}

		if (part.isHeading()) {
			return partTypeList.isInsideRenderText(p, index);
		}

		return partTypeList.isInsideCheckBox(p, index) || partTypeList.isInsideRenderText(p, index);
	}

	protected void handleListKeyReleased(KeyEvent e) {
	}

	protected void handleListFocusGained(JComponent focusComp) {
		setBorder(FOCUS_BORDER);
	}

	protected void handleListFocusLost(JComponent focusComp) {
		setBorder(NONE_FOCUS_BORDER);
	}

	protected void handleScrollKeyPressed(KeyEvent e) {
	}

	protected void handleScrollKeyReleased(KeyEvent e) {
	}

	protected void handleScrollFocusGained() {
	}

	protected void handleListHeadingMouseReleased(DIALPart part) {
	}

	protected void handleEnterKeyPressed() {
	}

	/**
	 * Toggles the selected row.
	 */
	protected void handleSpaceKeyPressed() {
		DIALPart part = getSelectedDIALPart();
		if (part != null) {
			handleDIALPartSelection(part);
		}

		int index = getListSelectedIndex();
		if (index != -1) {
			paintListCellAt(index);
		}
	}

	/**
	 * Zero clears the quantity and unselects the part. Any other digit becomes the part's quantity
	 * and selects the part if it is not selected yet.
	 */
	protected void handleNumericKeyPressed(KeyEvent e) {
		int index = getListSelectedIndex();
		if (index == -1) {
			return;
		}

		DIALPart part = getDIALPartAt(index);
		if (part == null) {
			return;
		}

		if (Utilities.isZeroKey(e)) {
			part.setUserInputQuantity(false);
			part.setSelectedQty(0);
			if (part.isSelected()) {
				handleListMouseReleasedOnSelectedPart(part);
			}
		}
		else {
			part.setUserInputQuantity(true);
			part.setSelectedQty(Utilities.getNumericValue(e));

			if (!part.isSelected()) {
				handleListMouseReleasedOnUnselectedPart(part);
			}
			frameCatalog.setProductQty();
		}

		paintListCellAt(index);
	}

	/**
	 * Up and down move the selection to the next selectable row in that direction; at either end
	 * the selection stays.
	 */
	protected void handleUpDownArrowKey(KeyEvent e) {
		SelectDirection direction = SelectDirection.Down;
		if (e.getKeyCode() == KeyEvent.VK_UP) {
			direction = SelectDirection.Up;
		}

		int index = getNextSelectableIndex(getListSelectedIndex(), direction);
		if (index != -1) {
			setSelectedIndexAndVisible(index);
		}
	}

	/**
	 * The first selectable row after (Down) or before (Up) index, or -1. With index -1 and Down
	 * the search starts at row 0.
	 */
	protected int getNextSelectableIndex(int index, SelectDirection direction) {
		int step = (direction == SelectDirection.Up) ? -1 : 1;
		int size = getListModelSize();
		for (int i = index + step; i >= 0 && i < size; i += step) {
			if (isDIALPartSelectable(getDIALPartAt(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Selects every selectable row that is not selected yet. The rows are collected first and
	 * toggled afterwards.
	 */
	protected void handleCheckAllParts() {
		int size = getListModelSize();
		List<DIALPart> checkList = new ArrayList<DIALPart>();
		for (int i = 0; i < size; i++) {
			DIALPart part = getDIALPartAt(i);
			if (!isDIALPartSelectable(part)) {
				continue;
			}
			selecteSelectIndex(i);
			if (!part.isSelected()) {
				checkList.add(part);
			}
		}

		for (DIALPart part : checkList) {
			handleDIALPartSelection(part);
		}
	}

	/**
	 * Unselected parts take the select path, selected parts the unselect path.
	 */
	protected void handleDIALPartSelection(DIALPart part) {
		if (!part.isSelected()) {
			handleListMouseReleasedOnUnselectedPart(part);
		}
		else {
			handleListMouseReleasedOnSelectedPart(part);
		}
	}

	/**
	 * Parts not in the list, parts with positions and headings are left untouched. doInvert flips
	 * the selection; the pricing flags are always reset.
	 */
	public void doPartCheck(DIALPart part, boolean doInvert) {
		int index = getIndexForPart(part);
		if (index < 0) {
			return;
		}

		if (part.hasPositions() || part.isHeading()) {
			return;
		}

		if (doInvert) {
			part.invertSelected();
		}
		part.setPriced(false);
		part.setSelectedForPricing(false);
		frameCatalog.adjustPartLists(part);

		paintListCellAt(index);
		frameCatalog.enableButtons();
	}

	/**
	 * Gives every other row with the part's key the part's state, so all of them show the same
	 * check.
	 */
	protected void mimicSelection(DIALPart part) {
		for (DIALPart otherPart : getPartsByPartKey(part.getDIALPartKey())) {
			if (otherPart != part) {
				otherPart.applyState(part.getCurrentState());
			}
		}
		repaint();
	}

	/**
	 * Opens the details of the selected row when it is checked (selected, or priced with a blue
	 * check).
	 */
	public void showDetailsIfBlueCheck() {
		DIALPart part = getSelectedDIALPart();
		if (part == null) {
			return;
		}

		if (part.isSelected() || part.isBlueChecked()) {
			frameCatalog.showWizardDetails(part);
		}
	}

	/**
	 * Tells the order panel that a general-purpose part was selected or unselected.
	 */
	protected void sendGeneralPurposePartSelectionEvent(DIALPart part, SelectionType selectionType) {
		GPPartSelectionEvent event = new GPPartSelectionEvent(this, frameCatalog, selectionType, part);
		EventManager.getInstance().post(event);
	}

	/***** List access *****/

	protected boolean isDIALPartSelectable(DIALPart part) {
		return part != null && part.isSelectable();
	}

	public int getListSelectedIndex() {
		if (partTypeList == null) {
			return -1;
		}
		return partTypeList.getSelectedIndex();
	}

	public DIALPart getSelectedDIALPart() {
		int index = getListSelectedIndex();
		if (index == -1) {
			return null;
		}
		return getDIALPartAt(index);
	}

	public int getListIndexAtPoint(Point p) {
		return partTypeList.locationToIndex(p);
	}

	public void selecteSelectIndex(int index) {
		partTypeList.setSelectedIndex(index);
	}

	protected void setSelectedIndexAndVisible(int index) {
		partTypeList.setSelectedIndex(index);
		partTypeList.ensureIndexIsVisible(index);
	}

	/**
	 * Scrolls so that the row is at the top of the view, with the rows below it filling the view.
	 */
	protected void scrollToPartListIndex(int index) {
		Rectangle rect = partTypeList.getCellBounds(index, index);
		if (rect == null) {
			return;
		}
		if (scrollPane != null) {
			rect.height = Math.max(rect.height, scrollPane.getViewport().getExtentSize().height);
		}
		partTypeList.scrollRectToVisible(rect);
	}

	public void repaintList() {
		if (partTypeList != null) {
			partTypeList.repaint();
		}
	}

	public void paintListCellAt(int index) {
		if (partTypeList == null) {
			return;
		}
		Rectangle rect = partTypeList.getCellBounds(index, index);
		if (rect != null) {
			partTypeList.repaint(rect);
		}
	}

	/**
	 * Headings, not-found rows and position headers never match a part key.
	 */
	public List<DIALPart> getPartsByPartKey(DIALPartKey partKey) {
		int size = getListModelSize();
		List<DIALPart> partList = new ArrayList<DIALPart>();
		for (int i = 0; i < size; i++) {
			DIALPart part = getDIALPartAt(i);
			if (part.isHeading() || part.isNotFoundPart() || part.isPositionHeader()) {
				continue;
			}
			if (part.isMatchByPartKey(partKey)) {
				partList.add(part);
			}
		}
		return partList;
	}

	public List<DIALPart> getDIALParts() {
		int size = getListModelSize();
		List<DIALPart> partList = new ArrayList<DIALPart>();
		for (int i = 0; i < size; i++) {
			DIALPart part = getDIALPartAt(i);
			if (part.isHeading() || part.isNotFoundPart() || part.isPositionHeader()) {
				continue;
			}
			partList.add(part);
		}
		return partList;
	}

	public Set<DIALPart> getSelectedDIALParts() {
		Set<DIALPart> partList = new HashSet<DIALPart>();
		for (DIALPart part : getDIALParts()) {
			if (part.isSelected()) {
				partList.add(part);
			}
		}
		return partList;
	}

	public void enableButtons() {
		frameCatalog.enableButtons();
	}

	public boolean isDiagramDialogOpen(String key) {
		return frameCatalog.isDiagramDialogOpen(key);
	}

	/***** Notes shown in the tool tips of the rows *****/

	/**
	 * Every product's notes are added to its rows while they are displayable and removed
	 * otherwise.
	 */
	protected void updateProductNotes(CatalogApplicationsData igWizardData) {
		for (SharedProduct product : igWizardData.getAllProducts()) {
			if (product.isPartNotesDisplayable()) {
				addNotesByProduct(product);
			}
			else {
				removeNotesByProduct(product);
			}
		}
	}

	protected void addNotesByProduct(SharedProduct product) {
		if (!product.isPartNotesDisplayable()) {
			return;
		}

		PartNotes partNotes = product.creatPartNotes();
		if (partNotes == null) {
			return;
		}

		for (DIALPart part : getPartsByPartKey(product.getDIALPartKey())) {
			part.addPartNotes(partNotes);
		}
		repaint();
	}

	protected void removeNotesByProduct(SharedProduct product) {
		for (DIALPart part : getPartsByPartKey(product.getDIALPartKey())) {
			part.removePartNotes(product.getAppID());
		}
		repaint();
	}

	protected void clearNotesByProduct(SharedProduct product) {
		for (DIALPart part : getPartsByPartKey(product.getDIALPartKey())) {
			part.clearPartNotes();
		}
	}

	/***** Event Worker Methods *****/

	protected void addEventObservers() {
		EventManager eventManager = EventManager.getInstance();
		eventManager.addListener(this, UnSelectDIALPartEvent.class);
		eventManager.addListener(this, ProductSelectionEvent.class);
		eventManager.addListener(this, CatalogProcessCompletionEvent.class);
		eventManager.addListener(this, RefreshRestrictionsAndNotes.class);
		eventManager.addListener(this, DiagramGPPartSelectionEvent.class);
		eventObserversAdded = true;
	}

	protected void removeEventObservers() {
		if (!eventObserversAdded) {
			return;
		}
		EventManager eventManager = EventManager.getInstance();
		eventManager.removeListener(this, UnSelectDIALPartEvent.class);
		eventManager.removeListener(this, ProductSelectionEvent.class);
		eventManager.removeListener(this, CatalogProcessCompletionEvent.class);
		eventManager.removeListener(this, RefreshRestrictionsAndNotes.class);
		eventManager.removeListener(this, DiagramGPPartSelectionEvent.class);
		eventObserversAdded = false;
	}

	/**
	 * Exact class matches, so subclasses of these events are left to the subclasses' handleEvent.
	 * General-purpose selections from a diagram are taken only from this panel's own catalog.
	 */
	public void handleEvent(AbstractEvent event) {
		if (disposed) {
			return;
		}

		Class<?> eventClass = event.getClass();
		if (eventClass == UnSelectDIALPartEvent.class) {
			handleUnSelectDIALPartEvent((UnSelectDIALPartEvent) event);
		}
		else if (eventClass == ProductSelectionEvent.class) {
			handleProductSelectionEvent((ProductSelectionEvent) event);
		}
		else if (eventClass == CatalogProcessCompletionEvent.class) {
			handleProcessCompleteEvent((CatalogProcessCompletionEvent) event);
		}
		else if (eventClass == RefreshRestrictionsAndNotes.class) {
			handleRestrictionCompleteEvent((RefreshRestrictionsAndNotes) event);
		}
		else if (eventClass == DiagramGPPartSelectionEvent.class) {
			DiagramGPPartSelectionEvent diagramGPEvent = (DiagramGPPartSelectionEvent) event;
			if (diagramGPEvent.getFrameCatalog() == frameCatalog) {
				handleDiagramGPSelectionEvent(diagramGPEvent);
			}
		}
	}

	/**
	 * Point-to-point events come through the catalog's observers (CatalogCenterPanel), not
	 * through the event manager.
	 */
	public void handlePointToPointEvent(AbstractPointToPointEvent event) {
		if (disposed) {
			return;
		}

		if (event instanceof GetPartsCompletedEvent) {
			handleCTQ304CompleteEvent((GetPartsCompletedEvent) event);
		}
	}

	protected void handleUnSelectDIALPartEvent(UnSelectDIALPartEvent event) {
	}

	protected void handleProductSelectionEvent(ProductSelectionEvent event) {
	}

	protected void handleProcessCompleteEvent(CatalogProcessCompletionEvent event) {
	}

	protected void handleRestrictionCompleteEvent(RefreshRestrictionsAndNotes event) {
	}

	protected void handleDiagramGPSelectionEvent(DiagramGPPartSelectionEvent event) {
	}

	protected void handleCTQ304CompleteEvent(GetPartsCompletedEvent event) {
	}
	/***** Event Worker Methods *****/
}
