/*
 * Shows price-and-availability results as product tiles instead of a table; it fills the inherited
 * table-panel contract, with most table hooks given empty bodies. The order panel handed to the
 * constructor is read back through the inherited pnaPanel, cast to PnA360PriceAvailabilityPanel
 * for its filter selection. construct must run before any other call, because it creates the tile
 * container that every data method delegates to. Category results arrive through
 * handleCatalogPnA360ProductQuotes and are stored, so later filter changes and completion events
 * can redraw them, and each redraw ends by asking pnaPanel to reset its split-pane divider.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.PanelOrderEntry;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.PnATablePanel;
import com.syberex.ui.dial.sms.SmsManager;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class PnA360ProductQuotesPanel extends PnATablePanel {
	//Variables
	private Log logger = ApplLog.getLogger(getClass());
	//Controls
	private PnA360ProductDetailTileContainer tileContainer;
	
	//application data
	private CategoryApplictionQuoteList categoryAppQuoteList; //data for category search
	/**
	 * Fixed at construction and passed to every showPnA call made from this panel.
	 */
	private boolean hasPricePrivilege;
	
	public PnA360ProductQuotesPanel(PanelPnAOrder po, boolean hasPricePrivilege) {
		super(po);
		this.hasPricePrivilege = hasPricePrivilege;
	}
	
	@Override
	public void construct() {
		createPopupMenu();
		
		this.setBorder(BorderFactory.createEtchedBorder());
		
		// The cast throws ClassCastException unless the order panel given to the constructor is a
		// PnA360PriceAvailabilityPanel.
		tileContainer = new PnA360ProductDetailTileContainer((PnA360PriceAvailabilityPanel)pnaPanel, this);
		this.setBorder(BorderFactory.createEtchedBorder());
		this.setLayout(new MigLayout("insets 0 0 0 0, fill"));
		this.add(tileContainer, "grow, push");
	}
	
	/**
	 * Keeps the list so handlePQComplete can redraw it later. The last showPnA argument is true
	 * here and false in handlePQComplete.
	 */
	public void handleCatalogPnA360ProductQuotes(CategoryApplictionQuoteList cal, List<FilterItem> pqFilterList) {
		categoryAppQuoteList = cal;
		tileContainer.showPnA(cal, pqFilterList, hasPricePrivilege, true);
		pnaPanel.setSplitPaneDividerLocation();
	}

	//overrides for application data
	@Override
	public void addProductQuoteToTable(AbstractProductQuote pq) {
		
	}

	/**
	 * Keys come from the tile container, so this throws NullPointerException if called before
	 * construct.
	 */
	public String createPQKey(AbstractProductQuote pq) {
		return tileContainer.createProductInfoKey(pq);
	}

	public void setCategoryAppQuoteList(CategoryApplictionQuoteList categoryAppQuoteList) {
		this.categoryAppQuoteList = categoryAppQuoteList;
	}
	
	/**
	 * Re-applies the currently selected filter items to the existing tiles without passing any
	 * quote data.
	 */
	public void handlePQFilterSelection() {
		List<FilterItem> pqFilterList = ((PnA360PriceAvailabilityPanel)pnaPanel).getSelectedFilterItems();
		tileContainer.handlePQFilterSelection(pqFilterList);
		pnaPanel.setSplitPaneDividerLocation();
	}
	
	/**
	 * Redraws the list stored by the last handleCatalogPnA360ProductQuotes or
	 * setCategoryAppQuoteList call, using the filter items selected now.
	 */
	public void handlePQComplete() {
		List<FilterItem> pqFilterList = ((PnA360PriceAvailabilityPanel)pnaPanel).getSelectedFilterItems();
		tileContainer.showPnA(categoryAppQuoteList, pqFilterList, hasPricePrivilege, false);
		pnaPanel.setSplitPaneDividerLocation();
	}
	
	@Override
	public void setCreateOrderState(boolean createOrderState) {
	}

	//override different methods with no-op

	@Override
	public void updateProductQuoteQuantity(String orderQtyText, String warehouseCode,
			int quantity, String lineId) {
	}

	@Override
	public boolean isExportMenuEnabled() {
		// The export menu is enabled exactly while the SMS manager reports a connection.
		return SmsManager.getInstance().isSmsConnected();
	}
	
	protected void createPopupMenu() {

		
	}
	@Override
	public void updateExportMenuState() {
		if (SmsManager.getInstance().isSmsConnected()) {

		}
	}	

	
	private void addExactMatchProductPricing() {
 
	}
	
	private void handleExactMachPricing(ActionEvent e) {
		;
	}
	
	private void updateExactMatchPrice(AbstractProductQuote pq) {
		; 
	}
 
	
	private void handleExportAction() {
	
	}
	
	private void handlePriceAction() {

	}
	

	private void handleDetailsMenu() {

	}

	
	private void menuItemImage_actionPerformed(ActionEvent e) {	
	}
	
	private void showProductImage(AbstractProductQuote pq) {
	}
	
	private void handleBuyersGuideAction() {

	}
	
	@Override
	public void addProductQuoteTableListeners() {

	}
	
	@Override
	protected boolean hasOneProductQuote() {
		// Always false, whatever quotes the tiles hold.
		return false;
	}
	
	@Override
	public void refreshTableRenderers() {
		;
	}
	
	@Override
	public void clearProductQuoteTableModel() {

	}

	@Override
	public void updateDescriptionLengthFlag() {
		;	
	}
	
	@Override
	public void setUseFullProductDescriptionFlag(boolean useIt) {
		;	
	}
	
	@Override
	public void setTableHeaderRenderer() {
		;

	}
	@Override
	public void setDeaultSelection() {
		;
	}

	@Override
	public void setTableNextFocusableComponent(JComponent component) {
		;

	}

	@Override
	public void activate() {
		
	}

	@Override
	public void changeActiveCustomer() {
		;
	}


	@Override
	public void addScrollChangeListener(PanelOrderEntry pe) {
		;
	}

	public void showHidePrice(boolean hasPricePrivilege_) {
		tileContainer.showHidePrice(hasPricePrivilege_);
		
	}

	@Override
	public boolean isQuoteTableFocusable() {
		// return false since the table is not visible in this panel. Use tileContainer instead to grab focus
		return false;
	}

	public PanelPnAOrder getPanelPnAOrder() {
		return pnaPanel;
	}
	
	/**
	 * The null check covers dispose before construct. The stored quote list's data is removed
	 * before the superclass dispose runs.
	 */
	@Override
	public void dispose() {
		if(tileContainer != null)
			tileContainer.dispose();
		
		if(categoryAppQuoteList != null) {
			categoryAppQuoteList.removeAllData();
		}
		
		super.dispose();
	}
}
