/*
 * Shows one product as a row of panels (image, description, price, availability, order and a Prop
 * 65 warning), all built from the same quote list and the quote selected at construction. The
 * warehouse combo model holds that product's quotes, one per warehouse, and the tile listens to
 * it. When the selection changes, contentsChanged pushes the new quote to the description, price,
 * availability and order panels. showFilteredQuotes rebuilds the model from a filtered set and
 * hides the tile when nothing is left. The constructor stores every field before calling
 * construct, because the child panels read them, and postConstruct then refreshes availability.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.framecatalog.BasePartDetailTile;
import com.syberex.ui.shared.framecatalog.PartTileImagePanel;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * The Part Tile for each part category.
 */
public class PnA360ProductTile extends BasePartDetailTile implements ListDataListener {
	//Constants
	public static final Color DISABLED_COLOR = Color.GRAY;
	
	//controls
	private PnA360ProductDetailTileContainer tileContainer;
	protected PartTileImagePanel imagePanel;
	private PnAProductDescPanel prodDescPanel;
	private PnAProductPricePanel pricePanel;
	private PnAProductAvailPanel availPanel;
	private PnAProductOrderPanel orderPanel;
	private PnAProductP65WarningPanel prop65WarningPanel;
	
	//models
	private List<AbstractProductQuote> pqList; //data for that tile
	private DefaultComboBoxModel warehouseModel = new DefaultComboBoxModel();

	private Log logger = ApplLog.getLogger(getClass());
	private PnA360Product pna360Product;

	private PnA360ProductQuotesPanel pna360TablePanel;
	
	private PnA360PriceAvailabilityPanel pnaOrderPanel;

	private boolean hasPricePrivilege;
	
	private DefaultVehicle vehicle;
	private int tileNo;
	
	public PnA360ProductTile(PnA360PriceAvailabilityPanel pnaOrderPanel, PnA360ProductDetailTileContainer tileContainer, PnA360Product pna360Product, 
			List<AbstractProductQuote> pqList, PnA360ProductQuotesPanel pna360TablePanel, 
			boolean hasPricePrivilege, 
			DefaultVehicle vehicle, int tileNo) {
		this.tileContainer = tileContainer;
		this.pna360Product = pna360Product;
		this.pqList = pqList;
		this.pna360TablePanel = pna360TablePanel;
		this.pnaOrderPanel = pnaOrderPanel;
		this.hasPricePrivilege = hasPricePrivilege;
		this.vehicle = vehicle;
		this.tileNo = tileNo;
		// The model is new here, so this clear only matters if construction order changes.
		warehouseModel.removeAllElements();

		if(pqList != null) {
			for(AbstractProductQuote pq : pqList) {
				// Vector index lookup uses equals, so duplicates are skipped. For the list [A, B,
				// A] the model becomes [A, B], and A becomes selected because DefaultComboBoxModel
				// selects the first element added to an empty model.
				if(warehouseModel.getIndexOf(pq) == -1)
					warehouseModel.addElement(pq);
			}
		}
		// The listener is attached only after filling. Otherwise the first addElement would fire
		// contentsChanged, and updatePanels would run before construct had created the panels.
		warehouseModel.addListDataListener(this);
		construct();
	}
	
	public String getLocalWarehouseDescription() {
		return frameCatalog.getLocalWarehouseDescription();
	}
	
	/**
	 * Returns the same item as getSelectedWarehouse. It is null when the model is empty.
	 */
	public AbstractProductQuote getProductQuoteFromSelectedWarehouse() {
		return (AbstractProductQuote)warehouseModel.getSelectedItem();
	}
	
	public AbstractProductQuote getSelectedWarehouse() {
		return (AbstractProductQuote)warehouseModel.getSelectedItem();
	}
	
	public void addWarehouseDataListener(ListDataListener l) {
		warehouseModel.addListDataListener(l);
	}
	
	/**
	 * Returns imagepanel for PnA360
	 * @see com.syberex.ui.shared.framecatalog.BasePartDetailTile
	 */
	protected PartTileImagePanel createImagePanel() {
		// Uses the first quote, or null when the list is null or empty.
		AbstractProductQuote pq = null;
		if(pqList != null && !pqList.isEmpty())
			pq = pqList.get(0);
		return new PnA360TileImagePanel(this, pq);
	}
	
	public void postConstruct() {
		refreshAvailPanel(); 
	}
	@Override
	protected void construct() {
		this.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK));
		constructContentTile();
		// subpanelSelectionAdapter is inherited and routes clicks to handleSubpanelMouseClicked.
		this.addMouseListener(subpanelSelectionAdapter);
	}

	protected void setData() {
		String s = this.getDisplayProductIDText();
		this.detailNotesPanel.setProductLabelText(s);
		detailNotesPanel.revalidate();
		updateNotes();
		this.revalidate();
	}
	
	protected void constructContentTile() {
		// Five columns match the add order: image, description (180 to 500, preferred 300, grows),
		// price (fixed 170), availability (180 to 300, grows) and order (fixed 110, never
		// shrinks).
		setLayout(new MigLayout("insets 0, fill", "[]4[180:300:500, grow, shrink 1]4[170!]4[grow, 180::300]4[110!, shrink 0]", "[]"));
		final String FILL_CONST = ", aligny top, alignx left, growx, growy, pushx"; 
		
		// Either the first de-duplicated quote or null. Every child panel receives this as its
		// starting quote.
		AbstractProductQuote pq = getProductQuoteFromSelectedWarehouse();
		
		//image panel
		imagePanel = createImagePanel();
		imagePanel.construct();
		imagePanel.loadImageIcons();
		add(imagePanel, "aligny top, gap 0");

		//description panel
		prodDescPanel = new PnAProductDescPanel(pna360Product, pqList, pq, pna360TablePanel, this, vehicle, tileNo);
		prodDescPanel.construct();
		add(prodDescPanel, "align left top" + FILL_CONST);

		//price panel
		pricePanel = new PnAProductPricePanel(this, hasPricePrivilege, pna360Product, pqList, pq);
		pricePanel.construct();
		add(pricePanel, "align left top" + FILL_CONST);
		
		//avail panel
		availPanel = new PnAProductAvailPanel(this, pqList, pq, warehouseModel, pnaOrderPanel);
		availPanel.construct();
		add(availPanel, "align left top, w 180:200:, shrinkx" + FILL_CONST);
		
		//order panel
		orderPanel = new PnAProductOrderPanel(this, pnaOrderPanel, pna360Product, pqList, pq);
		orderPanel.construct();
		// wrap 0 ends the single row after the order panel.
		add(orderPanel, "align left top, growx, growy, wrap 0");
		
		//p65 warning panel
		prop65WarningPanel = new PnAProductP65WarningPanel(this, pqList, pq);
		prop65WarningPanel.construct();
	}
	
	@Override
	protected void handleSubpanelMouseClicked(MouseEvent e) {
		// Clicks are ignored while the container's glass pane is showing. Otherwise focus moves to
		// the part list before the click is dispatched, and a click count of 2 opens the subpanel.
		if(tileContainer.isGlassPaneVisible())
			return;
		tileContainer.requestFocusOnPartList();
		if(e.getClickCount() == 2)
			handleDoubleClicked();
		else
			handleSingleClicked();
	}
	
	@Override
	public void handleSingleClicked() {
	}
	
	@Override
	public void handleDoubleClicked() {
		fireSubpanelOpened();
	}
	
	public void showImage() {
	}

	@Override
	public boolean isGlassPaneVisible() {
		return tileContainer.isGlassPaneVisible();
	}

	public void setBtnGuideEnabled(boolean isEnabled) {
		if(!isEnabled && sharedProduct != null)
			sharedProduct.setUnselected();
		updateBuyersBtnState();
	}
	
	/**
	 * Builds the label from the shared product. For display ID X with 3 per car the result is "X
	 * (3 per car)". Development adds the app ID and sort order, and test adds the ship
	 * availability unless it equals Integer.MIN_VALUE. Returns an empty string when there is no
	 * shared product.
	 */
	protected String getDisplayProductIDText() {
		if (sharedProduct == null) 
			return ""; 
		
		StringBuilder dispProdID = new StringBuilder();
		String guideNumber = sharedProduct.getDisplayProductID();
		dispProdID.append(guideNumber);
 
		int qtyPerCar = sharedProduct.getQtyPerCar(); 
		if (qtyPerCar > 1) 
			dispProdID.append(" (" + qtyPerCar + " per car)");			
	      
		if(ApplLog.isDevEnv()) {
			dispProdID.append(" ");
			dispProdID.append(sharedProduct.getAppID() + " - " + sharedProduct.getViewSortOrder());
		} else if(ApplLog.isTestEnv()) {
			int stockAvail = sharedProduct.getAvailShipInfo();
			
			if (stockAvail != Integer.MIN_VALUE) {
			    dispProdID.append(" (");
			    dispProdID.append(stockAvail);
			    dispProdID.append(" )");
			}
		}
    	
		return dispProdID.toString();
	}
	
	public String getAppID() {
		if(sharedProduct != null)
			return sharedProduct.getAppID();
		return null;
	}
	
	@Override
	public void setPanelEnabled(boolean isSelected) {
		super.setPanelEnabled(isSelected);
		setBtnGuideEnabled(isSelected);
	}

	@Override
	public void dispose() {
		// Every listener is removed, including this tile and any added through
		// addWarehouseDataListener, before the model is emptied, so no listener gets the removal
		// events.
		for(ListDataListener l : warehouseModel.getListDataListeners()) {
			warehouseModel.removeListDataListener(l);
		}
		warehouseModel.removeAllElements();
		tileContainer = null;

		imagePanel.dispose();
		prodDescPanel.dispose();
		pricePanel.dispose();
		availPanel.dispose();
		orderPanel.dispose();
		prop65WarningPanel.dispose();
		
		if(pqList != null)
			pqList.clear();
		pna360Product = null;
		pna360TablePanel = null;
		pnaOrderPanel = null;
		vehicle = null;
		
		tileContainer = null;
		imagePanel = null;
		prodDescPanel = null;
		pricePanel = null;
		availPanel = null;
		orderPanel = null;
		prop65WarningPanel = null;
		pqList = null;
		pna360Product = null;
		pna360TablePanel = null;
		pnaOrderPanel = null;
		vehicle = null;
		super.dispose();
	}

	/**
	 * Only replaces the list used by hasProductQuote and getFirstPQ. The warehouse model and child
	 * panels keep their current quotes.
	 */
	public void setData(List<AbstractProductQuote> pqList) {
		this.pqList = pqList;
	}

	public AbstractProductQuote getFirstPQ() {
		if(pqList != null && !pqList.isEmpty())
			return pqList.get(0);
		return null;
		
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		AbstractProductQuote pq = getProductQuoteFromSelectedWarehouse();
		updatePanels(pq);
		
		logger.debug("new selected pq: " + pq);
	}

	private void updatePanels(AbstractProductQuote pq) {
		// A null quote, such as after the model is emptied, leaves every panel unchanged.
		if(pq != null) {
			prodDescPanel.updateProductQuote(pq);
			pricePanel.updateProductQuote(pq);
			availPanel.updateProductQuote(pq);
			orderPanel.updateProductQuote(pq);
		}
	}

	public void showHidePrice(boolean hasPricePrivilege) {
		// Passes both the privilege fixed at construction and the new one.
		pricePanel.showHidePrice(this.hasPricePrivilege, hasPricePrivilege);
	}

	/**
	 * Just refresh the components 
	 */
	public void refreshUI() {
		AbstractProductQuote pq = getProductQuoteFromSelectedWarehouse();
		updatePanels(pq);
	}

	/**
	 * Membership uses equals through List.contains, and the result is false when the list is null.
	 */
	public boolean hasProductQuote(AbstractProductQuote pq_) {
		if(pqList != null)
			return pqList.contains(pq_);
		return false;
	}

	public void showFilteredQuotes(List<AbstractProductQuote> pqList_) {
		// Keeps the incoming order but only quotes this tile owns. For incoming [C, A] and own
		// list [A, B], the result is [A].
		List<AbstractProductQuote> filteredList = new ArrayList<>();
		
		if(pqList_ != null) {
			for(AbstractProductQuote pq : pqList_) {
				if(hasProductQuote(pq))
					filteredList.add(pq);
			}
		}
		
		// The listener is detached while rebuilding, so removeAllElements and addElement fire no
		// contentsChanged. The first added quote still becomes selected.
		warehouseModel.removeListDataListener(this);
		warehouseModel.removeAllElements();
		
		if(!filteredList.isEmpty()) {
			for(AbstractProductQuote pq : filteredList) {
				warehouseModel.addElement(pq);
			}
		}
		
		
		warehouseModel.addListDataListener(this);
		
		// An empty result hides the whole tile.
		if(warehouseModel.getSize() == 0)
			setVisible(false);
		else
			setVisible(true);
		
		// Pushes the new selection explicitly, because the listener was detached while it was set.
		refreshUI();
	}

	public int getInputQty() {
		return orderPanel.getInputQty();
	}

	public int getOrderQty() {
		if(orderPanel == null) 
			return 1;
		return orderPanel.getOrderQty();
	}

	public void refreshAvailPanel() {
		// Throws NullPointerException before construct or after dispose.
		availPanel.refreshData();
	}

	//helper methods
	public static final boolean hasAvailability(AbstractProductQuote pq) {
		// True only for a non-null quote with a positive available quantity and an availability
		// type other than 9. For example, quantity 3 with type 9 gives false.
		if(pq != null && pq.getQtyAvailInt() > 0 && pq.getPnAAvailableType() != 9) {
				return true;
		}
		return false;
	}
}
