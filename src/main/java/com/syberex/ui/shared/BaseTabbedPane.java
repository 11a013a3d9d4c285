/*
 * Builds a panel hosting one extended tabbed pane of catalog tab components, tracked in an
 * insertion-ordered map by tab key. construct must run first; addTabbedPane attaches the change
 * listener and removeTabbedPane detaches it and clears every tab. addSingleTab records each tab's
 * index so updateSelectedCount can find a tab by catalog ID and rewrite its title and tooltip.
 * Subclasses fill in the empty hooks for tab changes, selection borders, mouse and focus.
 */
package com.syberex.ui.shared;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;
import com.syberex.util.HTMLStringBuilder;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BaseTabbedPane extends JPanel implements FocusListener, MouseListener {

	/** The shadow color. */
	public static final Color SHADOW_COLOR = new Color(220, 220, 220, 00);

	public static enum NavTo {
		Next, Previous
	}

	/**
	 * Remembers the catalog selected for each part key; a later selection for the same key
	 * replaces the earlier one.
	 */
	public static class CatalogTabSelectionState {
		private Map<DIALPartKey, CatalogSource> selectedTabs = new HashMap<DIALPartKey, CatalogSource>();

		public CatalogTabSelectionState() {

		}

		public void setSelectedCatalog(DIALPartKey partKey, CatalogSource catalog) {
			selectedTabs.put(partKey, catalog);
		}

		public CatalogSource getSelectedCatalog(DIALPartKey partKey) {
			return selectedTabs.get(partKey);
		}

		public void dispose() {
			selectedTabs.clear();
			selectedTabs = null;
		}
	}

	protected JideTabbedPaneExt tabbedpane;
	protected CatalogTabSelectionState catalogSelectionState = new CatalogTabSelectionState();
	protected ChangeListener tabChangeListener = null;
	/**
	 * Insertion order makes lookups by catalog ID and disposal follow the order tabs were added.
	 */
	protected Map<TabKey, CatalogTabComponent> tabsMap = new LinkedHashMap<TabKey, CatalogTabComponent>();

	/**
	 * Must run before any other method, since they all use tabbedpane. The change listener is only
	 * created here; addTabbedPane attaches it.
	 */
	protected void construct() {

		FormLayout formlayout = new FormLayout("f:d:g", "f:d:g");
		this.setLayout(formlayout);
		this.setBorder(null);

		tabbedpane = new JideTabbedPaneExt();
		tabbedpane.setToolTipText(null);

		CellConstraints cc = new CellConstraints();
		this.add(tabbedpane, cc.xy(1, 1));

		tabChangeListener = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				handleTabChangeEvent(event);
			}
		};

		tabbedpane.addFocusListener(this);
		tabbedpane.addMouseListener(this);

		setupTabTraversalKeys();
	}

	/**
	 * Emptying both traversal key sets stops the pane from moving focus on its default traversal
	 * keys, so those keystrokes can reach the key actions installed below.
	 */
	private void setupTabTraversalKeys() {
		Set<AWTKeyStroke> forwardKeys = new HashSet<AWTKeyStroke>(tabbedpane.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
		forwardKeys.clear();
		tabbedpane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);

		Set<AWTKeyStroke> backwardKeys = new HashSet<AWTKeyStroke>(tabbedpane.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
		backwardKeys.clear();
		tabbedpane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);

		AbstractAction nextTabAction = new AbstractAction("NextTabAction") {
			@Override
			public void actionPerformed(ActionEvent e) {
				nagivateTab(NavTo.Next);
			}
		};

		AbstractAction prevTabAction = new AbstractAction("PrevTabAction") {
			@Override
			public void actionPerformed(ActionEvent e) {
				nagivateTab(NavTo.Previous);
			}
		};

		// Bound with WHEN_IN_FOCUSED_WINDOW, so the keys switch tabs whenever the window has
		// focus, not only the pane.
		Utilities.installKeyAction(tabbedpane, Accelerator.NAV_NEXT_TAB, nextTabAction, WHEN_IN_FOCUSED_WINDOW);
		Utilities.installKeyAction(tabbedpane, Accelerator.NAV_PREV_TAB, prevTabAction, WHEN_IN_FOCUSED_WINDOW);

	}

	/**
	 * Moves one tab in the given direction and refocuses the pane.
	 */
	private void nagivateTab(NavTo nav) {
		int selectedTabIndex = tabbedpane.getSelectedIndex();
		if (selectedTabIndex == -1) { // no tab selected
			return;
		}

		if (NavTo.Next.equals(nav)) {
			goNextTab(selectedTabIndex);
		} else if (NavTo.Previous.equals(nav)) {
			goPrevTab(selectedTabIndex);
		}
	}

	/**
	 * Stops at the first tab instead of wrapping: from index 0 the previous index is -1 and
	 * nothing changes.
	 */
	private void goPrevTab(final int selectedTabIndex) {
		int prevTabIndex = (selectedTabIndex - 1);

		if (prevTabIndex < 0) {
			return;
		}

		tabbedpane.setSelectedIndex(prevTabIndex);
		tabbedpane.requestFocus();
	}

	private void goNextTab(final int selectedTabIndex) {
		int nextTabIndex = (selectedTabIndex + 1);

		// With 3 tabs the last index is 2, so from index 2 the next index 3 is rejected.
		if (nextTabIndex > tabbedpane.getTabCount() - 1) {
			return;
		}

		tabbedpane.setSelectedIndex(nextTabIndex);
		tabbedpane.requestFocus();
	}

	/**
	 * Empty hook run by the change listener whenever the selected tab changes; subclasses override
	 * it.
	 */
	protected void handleTabChangeEvent(ChangeEvent event) {

	}

	/**
	 * The listener is detached before the tabs are removed so that clearing them does not run the
	 * change hook.
	 */
	public void removeTabbedPane() {
		tabbedpane.removeChangeListener(tabChangeListener);
		tabbedpane.removeAll();
		tabsMap.clear();
		tabbedpane.setVisible(false);
	}

	public void addTabbedPane() {
		tabbedpane.setVisible(true);
		if (tabbedpane.getTabCount() > 1) {
			tabbedpane.setBoldActiveTab(true);
		}
		setTabSelectionBorderColor(CatalogDetailsPanel.FOCUS_COLOR);
		tabbedpane.addChangeListener(tabChangeListener);
		this.revalidate();
		this.repaint();
	}

	public void unsetAllBorders() {
		for (CatalogTabComponent tabComp : tabsMap.values()) {
			tabComp.getComponent().setBorder(CatalogDetailsPanel.LIST_FOCUS_LOST_BORDER);
		}

		tabbedpane.restoreColor();
	}

	/**
	 * Does nothing unless a subclass makes isShowTabSelectionBorder true; otherwise it resets
	 * every tab border, recolors the pane and outlines the selected component with a 1-pixel line
	 * of the new color.
	 */
	public void setTabSelectionBorderColor(Color newColor) {

		if (!isShowTabSelectionBorder()) {
			return;
		}

		unsetAllBorders();
		tabbedpane.updateColors(newColor);
		JComponent selectedTabComponent = getSelectedComponent();
		if (selectedTabComponent != null) {
			Border compositeBorder = selectedTabComponent.getBorder();
			Border insideBorder = compositeBorder;
			// Using the inside of an existing compound border keeps repeated calls from nesting
			// one outline inside another.
			if (compositeBorder instanceof CompoundBorder) {
				insideBorder = ((CompoundBorder) compositeBorder).getInsideBorder();
			}
			selectedTabComponent.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(newColor, 1), insideBorder));
		}

	}

	protected boolean isShowTabSelectionBorder() {
		return false;
	}

	public void setHideOneTab(boolean flag) {
		tabbedpane.setBoldActiveTab(false);
		tabbedpane.setHideOneTab(flag);
	}
 

	/**
	 * The title is the description only for empty-icon tabs, else blank. The stored index is the
	 * tab count before adding, which is the new tab's position: with 2 tabs it gets 2.
	 */
	public void addSingleTab(CatalogTabComponent tabComponent, Color tabColor) {
		String tabDescr = "";
		Icon tabIcon = tabComponent.getTabIcon();
		if (tabComponent.isUseEmptyIcon()) {
			tabDescr = tabComponent.getTabDescription();
		}

		int tabNo = tabbedpane.getTabCount();
		JComponent globalTabComp = tabComponent.getComponent();
		
		final int tabIdx = tabNo;
		tabComponent.setTabIndex(tabIdx);
		
		tabbedpane.addTab(tabDescr, tabIcon, globalTabComp);
		tabbedpane.setBackgroundAt(tabNo, tabColor);

		addTabComp(tabComponent);
	}

	/**
	 * A second component with an equal tab key replaces the earlier map entry.
	 */
	private void addTabComp(CatalogTabComponent tabWrapper) {
		TabKey tabKey = tabWrapper.getTabKey();
		tabsMap.put(tabKey, tabWrapper);
	}

	protected  void removeTabComp(CatalogTabComponent tabWrapper) {
		TabKey tabKey = tabWrapper.getTabKey();
		tabsMap.remove(tabKey);
	}
	
	protected void setSelectedTab(JComponent tabCompToSelect) {
		tabbedpane.setSelectedComponent(tabCompToSelect);
	}

	/**
	 * Listeners go before the tabs so clearing them triggers no handlers, and each tab component
	 * is disposed before the map is dropped; afterwards both fields are null.
	 */
	public void dispose() {
		
		if (tabbedpane != null) {
			tabbedpane.removeMouseListener(this);
			tabbedpane.removeFocusListener(this);
			Utilities.disposeComponentListeners(tabbedpane);
			tabbedpane.removeChangeListener(tabChangeListener);
			tabbedpane.removeAll();
			tabbedpane = null;
		}
		
		if( tabsMap != null) {
			disposeTabContents();
			tabsMap.clear();
			tabsMap = null;
		}
		
		removeAll();
	}

	private void disposeTabContents() {
		Set<Entry<TabKey, CatalogTabComponent>> entrySet = tabsMap.entrySet();
		for(Entry<TabKey, CatalogTabComponent> entry : entrySet ) {
			CatalogTabComponent ctc = entry.getValue();
			ctc.dispose();
		}
	}


	public JComponent getSelectedComponent() {
		if (tabbedpane.getSelectedIndex() == -1) {
			return null;
		}
		return (JComponent) tabbedpane.getSelectedComponent();
	}


	
	public int getTabIndex(String catalogId) {
		int index = -1;
		CatalogTabComponent tabComponent = getTabComponent(catalogId);
		if (tabComponent != null) {
			index = tabComponent.getTabIndex();
		}
		return index;
	}
	
	/**
	 * Linear search in insertion order; the first component whose catalog ID matches wins, or null
	 * if none does.
	 */
	public CatalogTabComponent getTabComponent(String catalogId) {
		Collection<CatalogTabComponent> values = tabsMap.values();
		for (CatalogTabComponent tabComponent : values ) {
			CatalogSource catalog = tabComponent.getCatalogSource();
			if(catalog.isIDEquals(catalogId))  {
				return tabComponent;
			}
		}
		
		return null;
	}
	
	/**
	 * Ignored for catalogs without a tab; otherwise rewrites the title and tooltip at the tab's
	 * stored index.
	 */
	public void updateSelectedCount(String catalogID, int totalSelections) {
		CatalogTabComponent tabComponent = getTabComponent(catalogID);
		if (tabComponent == null) {
			return;
		}

		String title = getTabTitle(tabComponent, totalSelections);
		int tab_index = tabComponent.getTabIndex();
		tabbedpane.setTitleAt(tab_index, title);

		String toolTip = getTabToolTip(tabComponent, totalSelections);
		tabbedpane.setToolTipTextAt(tab_index, toolTip);

	}

	
	private String getTabToolTip(CatalogTabComponent tabComponent, int totalSelected) {

		String msgformat = "{0} Product Selected : {1}";
		// The count is passed as a string so MessageFormat does not group its digits: 1234 shows
		// as "1234", not "1,234".
		String tcount = "" + totalSelected;
		String toolTip = null;
		CatalogSource catalog =tabComponent.getCatalogSource();
		
		if(CatalogSource.OE.isIDEquals(catalog.getCatalogID())) {
			toolTip = MessageFormat.format(msgformat, CatalogSource.OE_DESC,tcount);
		} else if(CatalogSource.MFG.isIDEquals(catalog.getCatalogID())) {
			toolTip = MessageFormat.format(msgformat, CatalogSource.MFG_DESC,tcount);
		}
		else {
			toolTip = MessageFormat.format(msgformat, tabComponent.getTabDescription() ,tcount);
		}
		return toolTip;
	}

	/**
	 * With selections the count is bold HTML, after the description for empty-icon tabs: 3
	 * selections on tab "X" give "X (3)". With none the title is the plain description, or empty
	 * for icon tabs.
	 */
	private String getTabTitle(CatalogTabComponent tabComponent, int totalSelections) {
		String title = null;
		if (totalSelections > 0) {
			String tabDescr = tabComponent.getTabDescription();
			String selectionText = "(" + totalSelections + ")";

			HTMLStringBuilder builder = new HTMLStringBuilder();
			if (tabComponent.isUseEmptyIcon()) {
				builder.body().appendText(tabDescr).space(1).b(selectionText).
				_b().
				_body();
				title = builder.getHTMLText();
			} else {
				builder.body().
				b(selectionText).
				_b().
				_body();
				title = builder.getHTMLText();
			}
		} else {
			String tabDescr = tabComponent.getTabDescription();
			if (tabComponent.isUseEmptyIcon()) {
				title = tabDescr;
			} else {
				title = "";
			}
		}
		return title;
	}

	/**
	 * Focus and mouse handlers are empty; construct registers this panel for them and subclasses
	 * may override them.
	 */
	@Override
	public void focusGained(FocusEvent e) {

	}

	@Override
	public void focusLost(FocusEvent e) {

	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	/**
	 * Paints the selected tab white and every other tab with the transparent shadow color; with no
	 * selection all tabs get the shadow color.
	 */
	protected void updateTabBackgroundColor() {
		int selectedRow = tabbedpane.getSelectedIndex();
		if (selectedRow != -1) {
			tabbedpane.setBackgroundAt(selectedRow, Color.WHITE);
		}
		for (int index = 0; index < tabbedpane.getTabCount(); index++) {
			if (selectedRow != index) {
				tabbedpane.setBackgroundAt(index, SHADOW_COLOR);
			}
		}
	}
}
