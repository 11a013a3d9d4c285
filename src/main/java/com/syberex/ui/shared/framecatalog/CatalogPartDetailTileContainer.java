/*
 * Shows the products of one wizard part as check-box tiles in a scrollable list, and keeps the
 * check boxes, the products' selection state and the catalog details panel in step. Each product
 * gets a tile from constructPartDetailTile, wrapped in a check-box panel and stored in
 * tileCheckBoxPanels under an appID;catalogID;manufacturerLabel key. That map's insertion order is
 * the display order, the order getSubpanels returns and the order the up and down keys walk. A
 * check box change goes through handleCheckBoxItemEvent: it updates the product, unchecks another
 * checked box of the same group, posts a ProductSelectionEvent through EventManager and fires a
 * subpanel check, which construct has registered this container to receive in subpanelChecked.
 * While the glass pane over the list is shown, tiles are disabled and check-box events and keys
 * are ignored. dispose has to be the last call, since it clears the map and nulls the details
 * panel and frame.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.request.CatalogAppType;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.NoFocusScrollPane;
import com.syberex.ui.fw.ScrollablePanel;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.ProductSelectionEvent;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.wizard.AftermarketMqlPartDetailTile;
import com.syberex.ui.shared.wizard.AftermarketPartDetailTile;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;
import com.syberex.ui.shared.wizard.PartTileGlassPane;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class CatalogPartDetailTileContainer extends PanelSubpanelContainer implements SubpanelCheckListener,
		MouseListener {

	/**
	 * Bound in addListeners on the ancestor-of-focused-component map, so F7 works while focus sits
	 * on a tile's check box; it calls the selected tile's handleBuyersGuideEvent.
	 */
	private static final KeyStroke F7_KEY = KeyStroke.getKeyStroke("F7");
	private static final String F7_ACTION_NAME = "f7Action";
	private CatalogDetailsPanel catalogDetailsPanel;
	private JPanel glassPane;
	protected JScrollPane spneChoices;
	protected FrameCatalog frmCatalog;
	private Log logger = ApplLog.getLogger(getClass());
	/**
	 * Set by dispose and checked by the runnable that showPartDetail defers, so a scroll queued
	 * before disposal does nothing afterwards.
	 */
	private boolean disposed = false;
	private CatalogSource catalogSource;
	protected SharedWizardPart wizardPart;
	/**
	 * Hands out WPCheckBoxGroup instances by string ID (see addNewSubpanel); it is disposed
	 * together with the container.
	 */
	protected WPCheckBoxGroup.CheckBoxGroupFactory checkBoxGroupFactory = new WPCheckBoxGroup.CheckBoxGroupFactory();
	/**
	 * Keyed by createProductInfoKey; the LinkedHashMap insertion order is the on-screen order and
	 * the order handleUpKey and handleDownKey walk. A product whose key is already present gets no
	 * new tile.
	 */
	protected Map<String, DefaultTileCheckBoxPanel> tileCheckBoxPanels = new LinkedHashMap<>();
	/**
	 * Holds one check-box panel per product, one per row ("wrap"), inside spneChoices.
	 */
	protected JPanel tileCheckBoxPanelContainer; // scrollpanel

	/**
	 * construct runs from here and calls showPartDetail on wizardPart's products, so all four
	 * fields must be assigned before it.
	 */
	public CatalogPartDetailTileContainer(CatalogSource catalogSource, SharedWizardPart wizardPart,
			CatalogDetailsPanel catalogDetailsPanel, FrameCatalog frmCatalog) {

		this.catalogSource = catalogSource;
		this.wizardPart = wizardPart;
		this.catalogDetailsPanel = catalogDetailsPanel;
		this.frmCatalog = frmCatalog;
		construct();
	}

	public void dispose() {

		// Set first so deferred runnables queued by showPartDetail skip their work.
		disposed = true;
		checkBoxGroupFactory.dispose();
		// Tiles are disposed while tileCheckBoxPanels still holds them, because disposeTiles reads
		// the tiles through getSubpanels, which is built from that map.
		disposeTiles();
		// After these are nulled, calls that reach catalogDetailsPanel, such as priceParts or
		// requestFocusOnPartList, can no longer work, so the container must not be used after
		// dispose.
		catalogDetailsPanel = null;
		frmCatalog = null;
		if (spneChoices != null) {
			Utilities.disposeComponentListeners(spneChoices);
			JViewport vp = spneChoices.getViewport();
			if (vp != null) {
				vp.removeAll();
			}
		}
		if (tileCheckBoxPanelContainer != null) {
			tileCheckBoxPanelContainer.removeAll();
		}
		Utilities.disposeComponentListeners(this);
		this.removeAll();
	}

	/**
	 * Disposes each tile and its check box listeners, then each wrapping panel, and empties the
	 * map; after this getSubpanels returns an empty array.
	 */
	private void disposeTiles() {

		PartDetailTile tile = null;
		Subpanel[] tiles = getSubpanels();
		for (int i = 0; i < tiles.length; i++) {
			tile = (PartDetailTile) tiles[i];
			Utilities.disposeComponentListeners(tile);
			tile.dispose();
			Utilities.disposeComponentListeners(tile.getCheckBox());
		}

		if (tileCheckBoxPanels != null) {
			for (DefaultTileCheckBoxPanel panel : tileCheckBoxPanels.values()) {
				panel.dispose();
			}
			tileCheckBoxPanels.clear();
		}
	}

	/**
	 * Add the Choice Panel to a scroll pane so when the content exceeds the CLD
	 * panel size, the user can scroll the content
	 */
	protected void construct() {

		this.setLayout(new MigLayout("insets 0 0 0 0, fill, hidemode 3"));
		this.setBackground(Color.white);

		// Registers the container as its own check listener, so checks fired by
		// fireSubpanelChecked come back to subpanelChecked.
		addCheckItemListener(this);

		tileCheckBoxPanelContainer = new ScrollablePanel();
		tileCheckBoxPanelContainer.setLayout(new MigLayout("insets 0 0 0 0, fill, hidemode 3"));
		tileCheckBoxPanelContainer.setBackground(Color.white);

		// spneChoices must exist before addGlassPane, which makes it a root pane's content, and
		// before addListeners, which adds the mouse listener to it.
		spneChoices = new NoFocusScrollPane(tileCheckBoxPanelContainer);
		spneChoices.getVerticalScrollBar().setUnitIncrement(16);
		spneChoices.setBackground(Color.WHITE);
		spneChoices.setBorder(null);

		addGlassPane();
		addListeners();

		// Runs last because the tiles need the scroll container, listeners and glass pane in
		// place. Since construct runs from the constructor, fields declared in a subclass are not
		// yet initialized while it runs.
		showPartDetail(wizardPart.getProducts());
	}

	protected void addGlassPane() {

		// A private JRootPane wraps the scroll pane so the glass pane covers only the tile list,
		// not the whole window.
		glassPane = new PartTileGlassPane();

		JRootPane rootPane = new JRootPane();
		rootPane.setContentPane(spneChoices);
		rootPane.setGlassPane(glassPane);
		glassPane.setVisible(false);

		this.add(rootPane, "top, push, growx");
	}

	public final boolean isGlassPaneVisible() {

		return glassPane.isVisible();
	}

	public final void setGlassPaneVisible(boolean bShow) {

		// Tiles are disabled while the glass pane shows; handleCheckBoxItemEvent and
		// handleCheckBoxKeyPressed also return early in that state.
		glassPane.setVisible(bShow);
		setSubpanelsEnabled(!bShow);
		this.repaint();
	}

	/**
	 * Clears every border and then draws the lowered border on the selected tile only.
	 */
	public final void setBorder() {

		unsetSelectionBorderForAll();
		updateBorders();
	}

	@Override
	public boolean isManagingFocus() {

		return true;
	}

	public final void removeAllComponentsFromScrollPane() {

		// Empties the viewport, which detaches tileCheckBoxPanelContainer from the scroll pane.
		spneChoices.getViewport().removeAll();
	}

	protected void addListeners() {

		final AbstractAction f7Action = new AbstractAction(F7_ACTION_NAME) {

			@Override
			public void actionPerformed(final ActionEvent ae) {

				// getSelectedItem is null until some tile has been selected.
				final PartDetailTile tile = (PartDetailTile) getSelectedItem();
				if (tile != null) {
					tile.handleBuyersGuideEvent();
				}
			}
		};

		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes F7 fire while focus is on a descendant, such as
		// a tile check box, not only on the container itself.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(F7_KEY, F7_ACTION_NAME);
		getActionMap().put(F7_ACTION_NAME, f7Action);

		addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(final KeyEvent ke) {

				handleKeyPressed(ke);
			}
		});

		// A click in the scroll pane area returns focus to the part list through mouseClicked.
		spneChoices.addMouseListener(this);
	}

	/**
	 * Adds a tile for each product whose key is not yet in tileCheckBoxPanels, so calling it again
	 * with the same products adds nothing. Then it shows only enabled products and, later on the
	 * event thread, scrolls to the top and selects a tile. Unlike updateWizardPart, it does not
	 * filter products by catalog source group.
	 */
	public void showPartDetail(List<SharedProduct> products) {
		// create panels
		for (int i = 0; i < products.size(); i++) {
			SharedProduct product = products.get(i);
			String sProdAppInfoKey = createProductInfoKey(product);

			if (!tileCheckBoxPanels.containsKey(sProdAppInfoKey)) {
				addNewSubpanel(product);
			}
		}

		// Visibility follows the wizardPart field, not the products argument; the first enabled
		// product becomes the fallback for scrollToSelectedItem.
		final SharedProduct firstVisibleProduct = updateAppTileVisibility(wizardPart);
		this.repaint();
		// Reset scroll position back to zero.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				// Deferred so the layout of the new panels has happened before scrolling; the
				// disposed check stops it from running after dispose.
				if (!disposed) {
					CatalogPartDetailTileContainer.this.scrollRectToVisible(new Rectangle(0, 0, 10, 10));
					scrollToSelectedItem(firstVisibleProduct);
					setRestrictionsPreferredSizes();

				}
			};
		});

	}

	private void addNewSubpanel(SharedProduct product) {

		// Tiles share a check box group when appNotes and manufacturerLabel concatenate to the
		// same string; for example, notes "X" and label "Y" give group ID "XY".
		addSubpanel(constructPartDetailTile(
				getCheckBoxGroup(product.getAppNotes() + "" + product.getManufacturerLabel()), product));
	}

	/**
	 * Builds the identity of a tile: appID "7", catalog ID "C1" and label "M" give "7;C1;M". Two
	 * products with the same three values share one tile.
	 */
	public String createProductInfoKey(SharedProduct product) {
		String sSeparator = ";";
		return (product.getAppID() + sSeparator + product.getCatalogID() + sSeparator + product.getManufacturerLabel());
	}

	public void updateAllNotes() {

		logger.debug("IGPartDetailPanel.updateAllNotes()");
		updateTileNotes();
	}

	/**
	 * OE catalog IDs get a plain PartDetailTile, MQL IDs get an AftermarketMqlPartDetailTile, and
	 * every other catalog ID gets an AftermarketPartDetailTile.
	 */
	protected PartDetailTile constructPartDetailTile(WPCheckBoxGroup group, SharedProduct product) {
		String catalogID=product.getCatalogID();
		if(CatalogSource.OE.isIDEquals(catalogID))
			{
			return new PartDetailTile(this, frmCatalog, group, product);
			}
		else
		{
			if(CatalogSource.MQL.isIDEquals(catalogID))
			{
				return new AftermarketMqlPartDetailTile(this, frmCatalog, group, product);
			}
			else
			{
				return new AftermarketPartDetailTile(this, frmCatalog, group, product);
			}		
		}
		
	}

	/**
	 * If getSelectedPanelsStatus counts exactly one tile with an enabled product, that tile is
	 * checked and selected on the user's behalf; otherwise the part's automatic selections are
	 * undone.
	 */
	public final void setAutoSelection() {

		final Subpanel[] tiles = getSubpanels();
		SelectedSubpanelsStatus status = getSelectedPanelsStatus(tiles);
		
		if (status.getSelectedCount() == 1) {
			
			setSelectedTile((PartDetailTile) tiles[status.getSelectedIndex()]);
		} else {
			unselectAutoSelectedProducts(tiles);
		}
	}

	/**
	 * Checks the given tile on the user's behalf. The other auto-selected or disabled products of
	 * the part are unselected first, then the box is checked and a Selected event is posted.
	 */
	private void setSelectedTile(PartDetailTile selectedTile) {

		final TileCheckBox cbx = selectedTile.getCheckBox();
		SharedProduct product = cbx.getIGProduct();
		SharedWizardPart part = product.getWizardPart();
		// Read before setSelected(true), because a state change runs handleCheckBoxItemEvent,
		// which marks the product manually selected.
		boolean isPrevSelectedByForce = product.isManuallySelected();

		unselectProducts(part, product);

		// check the previously selected choice
		cbx.setSelected(true);

		// When the product was not manually selected before, the auto flag set here overrides the
		// manual flag that the item listener may have just set.
		if (!isPrevSelectedByForce) {

			product.setAutoSelectedByForce();
		}

		final ProductSelectionEvent productSelectEvent = new ProductSelectionEvent(this, frmCatalog,
				SelectionType.Selected, product, false);
		EventManager.getInstance().post(productSelectEvent);
	}

	/**
	 * Counts tiles whose product is enabled, in getSubpanels order, and records the index of the
	 * last one counted. The count stops at 2: with three enabled tiles, the third iteration sees 2
	 * > 1 and breaks, giving count 2 and the second tile's index. One enabled tile at index 2
	 * gives count 1 and index 2; none gives 0 and -1.
	 */
	private SelectedSubpanelsStatus getSelectedPanelsStatus(final Subpanel[] tiles) {

		SelectedSubpanelsStatus status = new SelectedSubpanelsStatus();
		int selectedTiles = 0;
		int selectedTileIndex = -1;
		Subpanel tile = null;
		PartDetailTile partDetailTile = null;
		SharedProduct sharedPart = null;

		for (int i = 0; i < tiles.length; i++) {
			tile = tiles[i];

			// Subpanels that are not PartDetailTile are skipped and do not count.
			if (tile instanceof PartDetailTile) {
				partDetailTile = (PartDetailTile) tile;
				sharedPart = partDetailTile.getSharedProduct();

				if (sharedPart.isEnabled()) {
					if (selectedTiles > 1) {
						break;
					}
					selectedTiles++;
					selectedTileIndex = i;
				}
			}
		}

		status.setSelectedIndex(selectedTileIndex);
		status.setSelectedCount(selectedTiles);

		return status;
	}

	/**
	 * if the selection has changed from single item to multiples, the shared
	 * parts manually selected or not, needs to be changed. This happens when
	 * multiple qualifications cause the display of a choice with a single part
	 * and then is changed to have multiple parts.
	 * 
	 * @param tiles
	 */
	private void unselectAutoSelectedProducts(final Subpanel[] tiles) {

		if (tiles == null || tiles.length == 0) {
			return;
		}
		// Index of the last enabled tile counted by getSelectedPanelsStatus; that tile's wizard
		// part is used to unselect its auto-selected and disabled products.
		int previousSelectedItem = getSelectedPanelsStatus(tiles).getSelectedIndex();

		if (previousSelectedItem != -1) {
			final PartDetailTile previousTile = (PartDetailTile) tiles[previousSelectedItem];
			final TileCheckBox previousCbx = previousTile.getCheckBox();
			final SharedWizardPart part = previousCbx.getIGProduct().getWizardPart();
			unselectProducts(part, null);
		}

		// Afterwards, every box whose product is not manually selected or is disabled is
		// unchecked; each change runs the item listener.
		uncheckAutoSelectedProducts(tiles);

	}

	private void uncheckAutoSelectedProducts(final Subpanel[] tiles) {

		if (tiles == null) {
			return;
		}
		for (Subpanel subpanel : tiles) {
			PartDetailTile tile = (PartDetailTile) subpanel;
			TileCheckBox cbx = tile.getCheckBox();
			SharedProduct product = cbx.getIGProduct();

			// Keeps checked only the boxes of products the user chose that are still enabled.
			if (!product.isManuallySelected() || !product.isEnabled()) {

				cbx.setSelected(false);
			}
		}
	}

	/**
	 * Deselect every product of the part that is autoselected or disabled,
	 * except the given one.
	 * 
	 * @param newProduct
	 */
	private void unselectProducts(SharedWizardPart part, SharedProduct newProduct) {

		// With newProduct null, as passed from unselectAutoSelectedProducts, no product is spared.
		// Each product unselected here posts its own Unselected event.
		for (SharedProduct product : part.getProducts()) {

			if (newProduct != null && newProduct.equals(product)) {
				continue;
			}

			if (product.isAutoSelected() || !product.isEnabled()) {
				product.setUnselected();
				ProductSelectionEvent productSelectEvent = new ProductSelectionEvent(this, frmCatalog,
						SelectionType.Unselected, product, false);
				EventManager.getInstance().post(productSelectEvent);
			}
		}
	}

	/**
	 * Reached when a tile's check state is fired; it updates catalogDetailsPanel's selected and
	 * not-selected lists, then tells it the selection changed.
	 */
	public void subpanelChecked(SubpanelEvent event) {

		handleSubpanelCheckWithEvent((PartDetailTile) event.getSubpanel());
		setSelectionChange();
	}

	private void handleSubpanelCheckWithEvent(final PartDetailTile tile) {

		// Focus returns to the part list before the lists are updated.
		requestFocusOnPartList();

		SharedProduct product = tile.getSharedProduct();

		if (tile.isChecked()) {
			handleCheckProduct(tile, product);

		} else {
			handleUncheckProduct(product);
		}
	}

	/**
	 * Reports only the first checked tile, in map order, as selected to catalogDetailsPanel, then
	 * signals a selection change; when no box is checked it only signals the change.
	 */
	public void handleSubpanelCheckNoEvent() {

		TileCheckBox cbx = null;
		SharedProduct product = null;
		SharedWizardPart part = null;
		Subpanel[] tiles = getSubpanels();

		for (int i = 0; i < tiles.length; i++) {
			PartDetailTile tile = (PartDetailTile) tiles[i];
			cbx = tile.getCheckBox();

			if (!cbx.isSelected()) {
				continue;
			}

			product = cbx.getIGProduct();
			part = product.getWizardPart();
			catalogDetailsPanel.addToPartsSelected(part, product);
			break;
		}
		setSelectionChange();
	}

	private void handleUncheckProduct(SharedProduct product) {

		product.setUnselected();
		SharedWizardPart part = product.getWizardPart();
		catalogDetailsPanel.addToPartsNotSelected(part, product);

	}

	/**
	 * For a product that is not auto-selected, every product in the same check box group is
	 * unselected and removed from the selected parts. The loop includes the product's own tile, so
	 * the manual flag is set after the loop so that the loop's setUnselected does not undo it. The
	 * product is then added to the selected parts.
	 */
	private void handleCheckProduct(PartDetailTile tile, SharedProduct product) {
		SharedWizardPart part = product.getWizardPart();

		if (!product.isAutoSelected()) {
			TileCheckBox cbx1 = tile.getCheckBox();
			TileCheckBox cbx2 = null;
			SharedProduct otherProduct = null;

			Subpanel[] tiles = getSubpanels();

			for (int i = 0; i < tiles.length; i++) {
				PartDetailTile tile2 = (PartDetailTile) tiles[i];
				cbx2 = tile2.getCheckBox();

				// Group IDs come from the WPCheckBoxGroup each tile was built with in
				// addNewSubpanel.
				if (cbx1.getGroupID() != cbx2.getGroupID()) {
					continue;
				}
				otherProduct = cbx2.getIGProduct();
				otherProduct.setUnselected();
				catalogDetailsPanel.removeFromPartsSelected(part, otherProduct);
			}
			product.setManuallySelected();
		}
		catalogDetailsPanel.addToPartsSelected(part, product);

	}

	private void setSelectionChange() {

		catalogDetailsPanel.selectionChanged();
	}

	public void priceParts() {

		catalogDetailsPanel.priceParts();
	}

	private void handleKeyPressed(KeyEvent keyEvent) {

		switch (keyEvent.getKeyCode()) {
		case KeyEvent.VK_UP:
			navigatePanels(KeyEvent.VK_UP);
			keyEvent.consume();
			break;

		case KeyEvent.VK_DOWN:
			navigatePanels(KeyEvent.VK_DOWN);
			keyEvent.consume();
			break;

		case KeyEvent.VK_ENTER:
			keyEvent.consume();
			break;

		case KeyEvent.VK_SPACE:
			// Space toggles the selected box only when the box lacked focus, then moves the
			// selection up one visible tile in every case.
			PartDetailTile item = (PartDetailTile) getSelectedItem();

			if (item != null) {
				JCheckBox cbx = item.getCheckBox();

				if (!cbx.hasFocus()) {
					cbx.requestFocus();
					cbx.setSelected(!cbx.isSelected());
				}
			}
			navigatePanels(KeyEvent.VK_UP);
			keyEvent.consume();
			break;

		case KeyEvent.VK_ESCAPE:
			keyEvent.consume();
			break;

		case KeyEvent.VK_I:
			PartDetailTile imgTile = (PartDetailTile) getSelectedItem();
			if (imgTile != null) {
				imgTile.showImage();
			}
			keyEvent.consume();
			break;

		default:
			break;
		}
	}

	public void setFocusOnWizardPartsList() {

		catalogDetailsPanel.requestFocusOnCatgoryList();
	}

	public void setFocusOnFirstQuestion() {

		catalogDetailsPanel.requestFocusOnFirstQuestion();
	}

	/**
	 * Returns true when a tile is selected; its check box grabs focus later on the event thread,
	 * after the current event is handled. Borders are refreshed even with no selection.
	 */
	public final boolean setFocusGainedOnSelectedItem() {

		PartDetailTile tile = getSelectedTile();

		updateBorders();

		if (tile != null) {

			final TileCheckBox chkBox = tile.getCheckBox();

			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {

					chkBox.grabFocus();
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * Always returns false, after clearing every selection border.
	 */
	public boolean setFocusLostOnSelectedItem() {
		unsetSelectionBorderForAll();
		return false;
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent event) {

		requestFocusOnPartList();
	}

	public void requestFocusOnPartList() {

		catalogDetailsPanel.requestFocusOnPartList();
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent event) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent event) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent event) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent event) {
	}

	/**
	 * Splits the part's products into enabled and not enabled (contains uses equals), hides the
	 * panels of the latter and shows those of the former. Products with no panel are skipped.
	 * Hidden panels are set before shown ones, so if an enabled and a disabled product share a
	 * key, the panel ends up visible. Returns the first enabled product in getProducts order, or
	 * null when none is enabled.
	 */
	public SharedProduct updateAppTileVisibility(SharedWizardPart wizardPartIn) {

		// list of tiles being set to visible or not visible
		DefaultTileCheckBoxPanel cbxPanel = null;
		List allProducts = wizardPartIn.getProducts();
		List enabledProducts = wizardPartIn.getEnabledProducts();
		List listNotVisible = new ArrayList();
		List listVisible = new ArrayList();
		for (int i = 0; i < allProducts.size(); i++) {
			SharedProduct product = (SharedProduct) allProducts.get(i);
			if (enabledProducts.contains(product)) {
				listVisible.add(product);
			} else {
				listNotVisible.add(product);
			}
		}

		// set visible/not visible
		String sKey = null;
		for (int i = 0; i < listNotVisible.size(); i++) {
			SharedProduct product = (SharedProduct) listNotVisible.get(i);
			sKey = createProductInfoKey(product);
			cbxPanel = tileCheckBoxPanels.get(sKey);
			if (null != cbxPanel) {
				cbxPanel.setVisible(false);
			}
		}
		for (int i = 0; i < listVisible.size(); i++) {
			SharedProduct product = (SharedProduct) listVisible.get(i);
			sKey = createProductInfoKey(product);
			cbxPanel = tileCheckBoxPanels.get(sKey);
			if (null != cbxPanel) {
				cbxPanel.setVisible(true);
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("updateAppTileVisibility hidden products listNotVisible " + listNotVisible);
			logger.debug("updateAppTileVisibility visible products listVisible " + listVisible);
		}

		// return first visible product
		SharedProduct productFirstVisible = null;
		if (!listVisible.isEmpty()) {
			productFirstVisible = (SharedProduct) listVisible.get(0);
		}
		return productFirstVisible;
	}

	public final SharedWizardPart getWizardPart() {

		return wizardPart;
	}

	public String getCatalogID() {

		return catalogSource.getCatalogID();
	}

	public CatalogSource getCatalogSource() {

		return catalogSource;
	}

	public boolean setFocusOnSelectedItem(boolean bFocus) {

		boolean bRtn = false;
		if (bFocus) {
			bRtn = setFocusGainedOnSelectedItem();
		} else {
			bRtn = setFocusLostOnSelectedItem();
		}

		return bRtn;
	}

	public DIALPartKey getDialPartKey() {

		return wizardPart.getDIALPartKey();
	}

	/**
	 * True only when the part has exactly one enabled product and that product is auto-selected;
	 * zero or several enabled products give false.
	 */
	public boolean hasAutoSelectProduct() {

		List products = wizardPart.getEnabledProducts();

		boolean bRtn = false;
		if (products.size() == 1) {
			SharedProduct sp = (SharedProduct) products.get(0);
			bRtn = sp.isAutoSelected();
		}

		return bRtn;
	}

	public boolean hasPricableProducts() {

		return wizardPart.hasPriceableProducts();
	}

	/**
	 * Opening a tile checks its box if needed, which runs the item listener, and then prices the
	 * parts.
	 */
	public void subpanelOpened(final SubpanelEvent event) {

		PartDetailTile tile = (PartDetailTile) event.getSubpanel();
		TileCheckBox cbx = tile.getCheckBox();

		if (!cbx.isSelected()) {
			cbx.setSelected(true);
		}
		this.priceParts();
	}

	public PartDetailTile getSelectedTile() {

		return (PartDetailTile) spSelectedItem;
	}

	/**
	 * The check box is created before the wrapping panel that is built from the tile. If the key
	 * already exists, put replaces the mapped panel; showPartDetail and updateWizardPart check the
	 * key first.
	 */
	public void addSubpanel(PartDetailTile tile) {

		SharedProduct product = tile.getSharedProduct();
		TileCheckBox cbx = tile.createWPCheckBox();
		tile.addSubpanelListener(this);

		DefaultTileCheckBoxPanel cbxPanel = constructCheckBoxPanel(tile);
		String sKey = createProductInfoKey(product);
		tileCheckBoxPanels.put(sKey, cbxPanel);
		tileCheckBoxPanelContainer.add(cbxPanel, "wrap, growx, pushy, aligny top");

		// The stored selection is restored before addListeners attaches the item listener, so this
		// setSelected does not run handleCheckBoxItemEvent or post events.
		setSelectProduct(cbx, product);
		updateBorders();
		addListeners(cbx);
	}

	protected DefaultTileCheckBoxPanel constructCheckBoxPanel(PartDetailTile tile) {

		DefaultTileCheckBoxPanel cbxPanel = new CatalogTileCheckBoxPanel(this, tile);
		cbxPanel.construct();
		return cbxPanel;
	}

	public WPCheckBoxGroup getCheckBoxGroup(String checkBoxID) {

		return checkBoxGroupFactory.getCheckBoxGroup(checkBoxID);
	}

	protected void addListeners(TileCheckBox cbx) {
		cbx.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {

				handleCheckBoxItemEvent(ie);
			}
		});

		cbx.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent ke) {

				handleCheckBoxKeyPressed(ke);
			}
		});
	}

	/**
	 * Handles every check box change. SELECTED makes the tile current, marks the product manually
	 * selected, shows its quantity and posts a Selected event; DESELECTED clears them and posts
	 * Unselected. When a box is checked while another box of its group holds the group state, this
	 * box is flagged, the other box is unchecked (its own event fires for it) and this tile is
	 * fired. The flag stays set, so the next plain change of this box clears it instead of firing.
	 */
	private void handleCheckBoxItemEvent(ItemEvent ie) {
		if (isGlassPaneVisible()) {
			return;
		}

		TileCheckBox cbx = (TileCheckBox) ie.getSource();
		Subpanel tile = cbx.getTile();

		boolean bfireSubpanelChecked = false;

		if (ie.getStateChange() == ItemEvent.SELECTED) {
			setSelectedItem(tile);

			// Evaluated before handleCheckBoxSelectedEvent sets this box's group state, so only
			// the other boxes count.
			bfireSubpanelChecked = checkingWithinGroup(cbx);
			tile.setChecked(true);
			cbx.getIGProduct().setManuallySelected();
			handleCheckBoxSelectedEvent(tile, cbx);
		} else if (ie.getStateChange() == ItemEvent.DESELECTED) {
			// un checking should set product to unselected
			cbx.getIGProduct().setUnselected();
			tile.setChecked(false);
			handleCheckBoxUnselectedEvent(tile, cbx);
		}

		if (bfireSubpanelChecked) {
			cbx.setFired(true);
			uncheckItemInGroup(cbx);
			fireSubpanelChecked(tile);
		} else {
			if (cbx.isFired()) {
				cbx.setFired(false);
			} else {
				fireSubpanelChecked(tile);
			}
		}
		updateBorders();
	}

	private void handleCheckBoxUnselectedEvent(Subpanel tile, TileCheckBox cbx) {
		SharedProduct product = cbx.getIGProduct();
		// The box text holds the quantity, so clearing it removes the number from an unchecked
		// box; evalGroupState then recomputes the group state.
		cbx.setText("");
		product.setUnselected();
		cbx.repaint();
		evalGroupState(cbx);

		ProductSelectionEvent productUnSelectEvent = new ProductSelectionEvent(this, frmCatalog, SelectionType.Unselected,
				product, false);
		EventManager.getInstance().post(productUnSelectEvent);
	}

	private void handleCheckBoxSelectedEvent(Subpanel tile, TileCheckBox cbx) {

		SharedProduct product = cbx.getIGProduct();
		// The initial value is always overwritten below: it becomes the quantity per car when
		// shouldUseQuantiyPerCar says so, else the DIALPart's selected quantity. A result of 0
		// becomes 1, so a quantity per car of 0 shows "1" on the box.
		int iQty = product.getSelectedQty();
		if (shouldUseQuantiyPerCar(product)) {

			iQty = product.getQtyPerCar();
		} else {
			iQty = product.getDIALPart().getSelectedQty();
		}
		if (iQty == 0) {
			iQty = 1;
		}
		// Marks this box as the checked member of its group for checkingWithinGroup.
		cbx.setGroupState(true);
		cbx.setText(iQty + "");
		cbx.repaint();

		ProductSelectionEvent productSelectEvent = new ProductSelectionEvent(this, frmCatalog, SelectionType.Selected,
				product, false);
		EventManager.getInstance().post(productSelectEvent);
	}

	/**
	 * A quantity the user entered on an already selected DIALPart wins over the quantity per car;
	 * otherwise the product's quantity-per-car flag decides.
	 */
	private boolean shouldUseQuantiyPerCar(SharedProduct product) {
		DIALPart part = product.getDIALPart();
		if (part.isSelected()) {
			// the part is already selected and the user entered the
			// quantity, so the quantity per car is not used.
			if (part.getUserInputQuantity() == true) {
				return false;
			}
		}
		return hasQuantityPerCarFlag(product);
	}

	/**
	 * Check if the qty per car flag is true.
	 * 
	 * @param product
	 * @return boolean
	 */
	private boolean hasQuantityPerCarFlag(SharedProduct product) {

		boolean bRtn = false;
		bRtn = product.hasQuantityPerCarFlag();

		return bRtn;
	}

	/**
	 * Navigation keys move focus out of the tile list, back to the parts list or forward to the
	 * first question, and drop all selection borders. Enter returns here unhandled. Numeric keys
	 * go to the check box itself, and all other keys go to handleCheckBoxKeyPressedEvent.
	 */
	private void handleCheckBoxKeyPressed(KeyEvent ke) {
		if (isGlassPaneVisible()) {
			return;
		}

		if (Utilities.isNavigationKey(ke)) {
			if (Utilities.isNavBackKey(ke)) {
				setFocusOnWizardPartsList();
			} else {
				setFocusOnFirstQuestion();
			}
			unsetSelectionBorderForAll();
			return;
		} else if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
			return;
		}
		if (!isGlassPaneVisible()) {
			if (Utilities.isNumericKey(ke)) {
				TileCheckBox cbx = (TileCheckBox) ke.getSource();
				cbx.handleNumericKeyEvent(ke);
			} else {
				handleCheckBoxKeyPressedEvent(ke);
			}
		} else {
			handleCheckBoxKeyPressedEvent(ke);
		}
	}

	/**
	 * True when some other box with the same group ID holds the group state, that is, when the
	 * group already has a checked member.
	 */
	protected boolean checkingWithinGroup(TileCheckBox selectedCbx) {

		int groupID = selectedCbx.getGroupID();
		TileCheckBox cbx = null;
		boolean bRtn = false;
		Subpanel[] tiles = getSubpanels();
		for (int i = 0; i < tiles.length; i++) {
			PartDetailTile tile = (PartDetailTile) tiles[i];
			cbx = tile.getCheckBox();

			if (cbx.equals(selectedCbx)) {
				continue;
			}

			if (cbx.getGroupID() == groupID && cbx.isGroupState()) {
				bRtn = true;
				break;
			}
		}

		return bRtn;
	}

	private void handleCheckBoxKeyPressedEvent(KeyEvent ke) {

		switch (ke.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			// if the check box is not selected, select it
			Container parent = getParent();
			// Walks up the parent chain until it reaches the enclosing Dialog.
			while (!(parent instanceof Dialog)) {
				parent = parent.getParent();
			}

			if (parent instanceof Dialog) {
				TileCheckBox cbx = getSelectedTileCheckBox();
				if (cbx.isSelected() == false) {
					cbx.setSelected(true);
				}
			}
			ke.consume();
			break;

		case KeyEvent.VK_I:
			PartDetailTile tile = (PartDetailTile) spSelectedItem;
			tile.showImage();
			ke.consume();
			break;

		case KeyEvent.VK_SPACE:
			// Unlike the container-level handler, space here always toggles the box, after moving
			// focus to it if needed, and does not move the selection.
			TileCheckBox cbx = getSelectedTileCheckBox();
			if (!cbx.hasFocus()) {
				cbx.requestFocus();
			}
			cbx.setSelected(!cbx.isSelected());
			ke.consume();
			break;
		case KeyEvent.VK_UP:
			navigatePanels(KeyEvent.VK_UP);
			ke.consume();
			break;

		case KeyEvent.VK_DOWN:
			navigatePanels(KeyEvent.VK_DOWN);
			ke.consume();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns null when no tile is selected.
	 */
	protected TileCheckBox getSelectedTileCheckBox() {

		TileCheckBox cbx = null;
		if (spSelectedItem != null) {
			PartDetailTile tile = (PartDetailTile) spSelectedItem;
			cbx = tile.getCheckBox();
		}

		return cbx;
	}

	private List<TileCheckBox> getTileCheckBoxes() {

		ArrayList<TileCheckBox> list = new ArrayList<>();
		PartDetailTile tile = null;
		Subpanel[] tiles = getSubpanels();
		for (int i = 0; i < tiles.length; i++) {
			tile = (PartDetailTile) tiles[i];
			list.add(tile.getCheckBox());
		}

		return list;
	}

	/**
	 * Recomputes which box of the given box's group holds the group state after a box in that
	 * group is unchecked.
	 */
	private void evalGroupState(TileCheckBox selectedCbx) {
		int givenGroupID = selectedCbx.getGroupID();
		List<TileCheckBox> cbxList = getTileCheckBoxes();
		boolean matchFound = false;

		// Stops at the first checked box of the group and gives it the group state; every box of
		// the group visited before it has its group state cleared.
		for (TileCheckBox cbx : cbxList) {
			int groupID = cbx.getGroupID();

			if (groupID == givenGroupID) {
				matchFound = true;

				if (cbx.isSelected()) {
					cbx.setGroupState(true);
					// if any in the group are selected, no other items need to
					// be checked.
					break;
				}
			}

			if (matchFound && groupID == givenGroupID) {
				cbx.setGroupState(false);
			}
		}
	}

	/**
	 * Unchecks only the first other checked box of the group, in map order; that change runs the
	 * item listener for that box.
	 */
	protected void uncheckItemInGroup(TileCheckBox selectedCbx) {

		int givenGroupID = selectedCbx.getGroupID();
		for (DefaultTileCheckBoxPanel cbxPanel : tileCheckBoxPanels.values()) {

			TileCheckBox cbx = cbxPanel.getCheckBox();
			int groupID = cbx.getGroupID();

			if (groupID == givenGroupID && !cbx.equals(selectedCbx) && cbx.isSelected()) {
				cbx.setSelected(false);
				break;
			}
		}
	}

	/**
	 * Only a selected product is restored, and its box shows the stored selected quantity.
	 */
	protected void setSelectProduct(TileCheckBox cbx, SharedProduct product) {

		if (product.isSelected()) {
			cbx.setSelected(true);
			cbx.setText(product.getSelectedQty() + "");
		}
	}

	/**
	 * Moves the selection to the next visible panel after the selected one, in map order. Hidden
	 * panels are skipped, and at the last visible panel the selection stays. Borders are refreshed
	 * either way.
	 */
	protected void handleDownKey() {

		if (spSelectedItem != null) {
			String keySelected = getSelectedTileProductInfoKey();
			boolean foundSelectedItem = false;
			for (Map.Entry<String, DefaultTileCheckBoxPanel> mapEntry : tileCheckBoxPanels.entrySet()) {
				// Traverse the Map till selected item is found then go to next
				// item which is visible
				if (keySelected.equals(mapEntry.getKey())) {
					foundSelectedItem = true;
				} else {
					if (foundSelectedItem) {
						CatalogTileCheckBoxPanel cbxPanel = (CatalogTileCheckBoxPanel) mapEntry.getValue();
						if (cbxPanel != null && cbxPanel.isVisible()) {
							setAndScrollToSelectedTile(cbxPanel);
							break;
						}
					}
				}
			}
		}
		updateBorders();
	}

	private void setAndScrollToSelectedTile(CatalogTileCheckBoxPanel cbxPanel) {
		setSelectedItem(cbxPanel.getTile());
		tileCheckBoxPanelContainer.scrollRectToVisible(cbxPanel.getBounds());
	}

	private String getSelectedTileProductInfoKey() {
		SharedProduct currentProduct = ((PartDetailTile) spSelectedItem).getSharedProduct();
		return createProductInfoKey(currentProduct);
	}

	/**
	 * Tracks the last visible panel before the selected key. With visible A followed by selected
	 * B, prevItem is A when B is reached, so A is selected. If the selected tile is the first
	 * visible one, prevItem is that tile and nothing moves; a hidden selected panel is never
	 * matched, so nothing moves either.
	 */
	protected void handleUpKey() {
		if (spSelectedItem != null) {

			String keySelected = getSelectedTileProductInfoKey();

			// Find the visible item before the selected item.
			CatalogTileCheckBoxPanel prevItem = null;
			for (Map.Entry<String, DefaultTileCheckBoxPanel> mapEntry : tileCheckBoxPanels.entrySet()) {
				String key = mapEntry.getKey();
				CatalogTileCheckBoxPanel cbxPanel = (CatalogTileCheckBoxPanel) mapEntry.getValue();

				if (!cbxPanel.isVisible()) {
					continue;
				}

				if (prevItem == null) {
					// for the first time that a visible item is found.
					prevItem = cbxPanel;
				}

				if (keySelected.equals(key)) {
					// Traverse the Map till selected item is found then
					// select the "previous" item which is also visible.
					boolean selectedItemFound = !keySelected
							.equals(this.createProductInfoKey(prevItem.getTile().getSharedProduct()));
					if (selectedItemFound) {
						setAndScrollToSelectedTile(prevItem);
					}
					break;
				}
				prevItem = cbxPanel;
			}
		}
		updateBorders();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syberex.ui.shared.framecatalog.PanelSubpanelContainer#
	 * getSubpanels()
	 */
	@Override
	public Subpanel[] getSubpanels() {

		// A new array is built from the map on each call, so its indices follow tileCheckBoxPanels
		// order and changes to the array do not affect the container.
		List<PartDetailTile> listOfTiles = new ArrayList<>();
		for (DefaultTileCheckBoxPanel cbxPanel : tileCheckBoxPanels.values()) {
			listOfTiles.add(cbxPanel.getTile());
		}
		return listOfTiles.toArray(new Subpanel[0]);
	}

	/**
	 * Scrolls so that the selected item is visible and selects it. If no
	 * visible item is checked, the tile of the given product is used.
	 */
	private void scrollToSelectedItem(SharedProduct productSelected) {
		final Subpanel[] tiles = getSubpanels();
		PartDetailTile finalTile = null;
		if (productSelected != null) {
			for (int i = 0; i < tiles.length; i++) {
				PartDetailTile tile = (PartDetailTile) tiles[i];

				TileCheckBox cbx = tile.getCheckBox();

				// A checked box wins only when the tile's parent is visible.
				if (cbx.isSelected() && tile.getParent().isVisible()) {
					finalTile = tile;
					break;
				}
			}

			if (finalTile == null) {
				// find by productSelected
				for (int i = 0; i < tiles.length; i++) {
					PartDetailTile tile = (PartDetailTile) tiles[i];
					TileCheckBox cbx = tile.getCheckBox();
					if (cbx == null) {
						continue;
					}
					SharedProduct product = cbx.getIGProduct();
					if (product == null) {
						continue;
					}
					String tileAppID = product.getAppID();
					if (tileAppID == null) {
						continue;
					}
					String seleAppID = productSelected.getAppID();
					if (!tileAppID.equals(seleAppID)) {
						continue;
					}
					finalTile = tile;
					break;
				}
			}
		}

		if (finalTile != null) {
			// The bounds are taken now, but the scroll and the selection run later on the event
			// thread.
			final Rectangle rect = finalTile.getParent().getBounds();
			final PartDetailTile tileToSelect = finalTile;
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {

					CatalogPartDetailTileContainer.this.scrollRectToVisible(rect);
					unsetSelectionBorderForAll();
					setSelectedItem(tileToSelect);
				}
			});
		}
	}

	/**
	 * True when any tile's box is checked.
	 */
	public boolean hasACheckBox() {

		PartDetailTile tile = null;
		boolean bRtn = false;
		Subpanel[] tiles = getSubpanels();

		for (int i = 0; i < tiles.length; i++) {
			tile = (PartDetailTile) tiles[i];
			if (tile.getCheckBox().isSelected()) {
				bRtn = true;
				break;
			}
		}

		return bRtn;
	}

	public void setSubpanelsEnabled(boolean value) {

		PartDetailTile tile = null;
		Subpanel[] tiles = getSubpanels();

		for (int i = 0; i < tiles.length; i++) {
			tile = (PartDetailTile) tiles[i];
			tile.setPanelEnabled(value);
		}
	}

	/**
	 * Each box that was checked runs its item listener when unchecked, so its product is
	 * unselected and an event is posted.
	 */
	public final void deselectCheckBoxes() {

		PartDetailTile tile = null;
		Subpanel[] tiles = getSubpanels();

		for (int i = 0; i < tiles.length; i++) {
			tile = (PartDetailTile) tiles[i];
			tile.getCheckBox().setSelected(false);
		}
	}

	@Override
	public void subpanelSelected(SubpanelEvent event) {

		// The event source is the tile; its box takes focus, then the check is fired to the check
		// listeners.
		PartDetailTile tile = (PartDetailTile) event.getSource();

		setSelectedItem(tile);
		tile.getCheckBox().grabFocus();
		fireSubpanelChecked(tile);
	}

	@Override
	public void setSelectedItem(Subpanel item) {

		// Focus is requested now and grabbed again later on the event thread, so the box ends up
		// focused even if another component takes focus during the current event.
		spSelectedItem = item;

		final JCheckBox cbx = ((PartDetailTile) spSelectedItem).getCheckBox();

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				cbx.grabFocus();
			}
		});

		cbx.requestFocus();
		updateBorders();
	}

	@Override
	public void updateBorders() {

		// Clears every border first, so at most one panel, the one wrapping spSelectedItem, gets
		// the lowered border.
		unsetSelectionBorderForAll();
		for (DefaultTileCheckBoxPanel tilePanel : tileCheckBoxPanels.values()) {
			PartDetailTile tile = tilePanel.getTile();

			tilePanel.getCheckBox().getIGProduct().getAppID().trim();

			if (spSelectedItem == tile) {
				tilePanel.setBorder(Subpanel.SELECTED_LOWERED_BORDER);
			}
		}
	}

	@Override
	protected void unsetSelectionBorderForAll() {

		for (DefaultTileCheckBoxPanel tilePanel : tileCheckBoxPanels.values()) {
			// The tile itself loses its border; the raised border is placed on the wrapping panel.
			tilePanel.getTile().setBorder(null);
			tilePanel.setBorder(Subpanel.UNSELECTED_RAISED_BORDER);
			tilePanel.getCheckBox().getIGProduct().getAppID().trim();
		}
	}

	/**
	 * Result of getSelectedPanelsStatus; the defaults 0 and -1 mean no enabled tile was found.
	 */
	private class SelectedSubpanelsStatus {
		private int selectedCount = 0;
		private int selectedIndex = -1;

		public int getSelectedCount() {

			return selectedCount;
		}

		public int getSelectedIndex() {

			return selectedIndex;
		}

		public void setSelectedCount(int selectedCount) {

			this.selectedCount = selectedCount;
		}

		public void setSelectedIndex(int selectedIndex) {

			this.selectedIndex = selectedIndex;
		}
	}

	/**
	 * Update the wizardPart and add or refresh the tiles of its products that
	 * belong to the same catalog source group.
	 * 
	 * @param wizardPartIn
	 */
	public void updateWizardPart(SharedWizardPart wizardPartIn) {

		// Replaced before the loop, so later calls to getWizardPart, getDialPartKey and
		// hasAutoSelectProduct read the new part.
		this.wizardPart = wizardPartIn;

		List allProducts = wizardPart.getProducts();
		for (int i = 0; i < allProducts.size(); i++) {
			SharedProduct product = (SharedProduct) allProducts.get(i);

			// do not add product if the source group does not match
			if (!isSameCatalogSourceGroup(product.getCatalogSource())) {
				continue;
			}

			String sProdKey = createProductInfoKey(product);
			if (!tileCheckBoxPanels.containsKey(sProdKey)) {
				// Since this is a new product add it to the map.
				addNewSubpanel(product);
			} else {
				// Since this product already existed in the map just
				// update it.
				DefaultTileCheckBoxPanel cbxPanel = tileCheckBoxPanels.get(sProdKey);
				// The existing panel keeps its place in the map; only its product is refreshed.
				cbxPanel.updateSharedProduct(product);
			}
		}
		// Visibility is refreshed but, unlike showPartDetail, no scroll or selection is made.
		updateAppTileVisibility(wizardPartIn);
		repaint();
	}

	/**
	 * True when both the container's catalog source and the product's are OE, or when neither is;
	 * an OE container rejects every non-OE product, and the reverse.
	 */
	private boolean isSameCatalogSourceGroup(CatalogSource sourceIn) {
		boolean bRtn = true;
		boolean bCurrentIsOE = CatalogAppType.isOE(catalogSource.getCatalogID());
		boolean bProdToAddIsOE = CatalogAppType.isOE(sourceIn.getCatalogID());
		if ((bCurrentIsOE && !bProdToAddIsOE) || (!bCurrentIsOE && bProdToAddIsOE)) {
			// return false since the source group of the product does not match.
			bRtn = false;
		}
		return bRtn;
	}
}
