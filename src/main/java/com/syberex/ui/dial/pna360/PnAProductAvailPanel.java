/*
 * Shows availability details for a product tile's selected warehouse quote: the warehouse, the
 * submit-by cutoff, the truck departure with its carrier, an availability summary, a link that
 * requests quotes from more warehouses, and, for stock orders, the DC direct quantities. The
 * inherited construct() calls constructContentPanel and then createContentData, which builds the
 * components and ends with refreshData. updateProductQuote swaps in a new selected quote and
 * refreshes the panel. The warehouse model and order panel come from the caller and are only read
 * here. refreshData and updateProductQuote use the built components, so createContentData must
 * first have run with a non-null selected quote, and dispose nulls them all.
 */
package com.syberex.ui.dial.pna360;

import com.jidesoft.swing.StyledLabel;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.pna.PnAAvailableType;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class PnAProductAvailPanel  extends PnAProductAttrsPanel {
	
	
	
	/**
	 * Shown instead of warehouseLabelValue only when the model holds more than one warehouse
	 * quote.
	 */
	private JComboBox warehouseCombo;
	private DefaultComboBoxModel warehouseModel;
	
    private JLabel cutoffLabel;
    private StyledLabel cutoffLabelValue;
    
    private JLabel truckLeaveLabel;
    private StyledLabel truckLeaveLabelValue;
    
    private JLabel availQtyLabel;
    private StyledLabel availQtyLabelValue;

	private JLabel warehouseComboLabel;
	/**
	 * Declared as StyledLabel but always built as a WarehouseLabel, which refreshData relies on
	 * when it casts it back.
	 */
	private StyledLabel warehouseLabelValue;
	
	private StyledLabel viewAdditionalWarehouse;
	private JPanel viewAdditionalWarehousePanel;
	
	private Log logger = ApplLog.getLogger(getClass());

	private PnA360PriceAvailabilityPanel pnaOrderPanel;
	
	private JLabel dcAvgMoQtyLabel;
	private StyledLabel dcAvgMoQtyValue;
	
	private JLabel dcLast30DayQtyLabel;
	private StyledLabel dcLast30DayQtyValue;
	
	private JLabel dcSuggestQtyLabel;
	private StyledLabel dcSuggestQtyValue;
	
	/**
	 * Constructor
	 * 
	 * @param tile PnA360ProductTile
     * @param pqList List<AbstractProductQuote>
	 * @param selectedPQ AbstractProductQuote
	 * @param warehouseModel DefaultComboBoxModel
	 * @param pnaOrderPanel PnA360PriceAvailabilityPanel
	 */
	public PnAProductAvailPanel(PnA360ProductTile tile, List<AbstractProductQuote> pqList, AbstractProductQuote selectedPQ
								, DefaultComboBoxModel warehouseModel, PnA360PriceAvailabilityPanel pnaOrderPanel) {
		super(tile, pqList, selectedPQ);
		// The same model backs the combo and is summed by getAvailableStr and calcAdditionalQty.
		this.warehouseModel = warehouseModel;
		this.pnaOrderPanel = pnaOrderPanel;
	}
		
	
	
	/**
	 * Constructs the contents panel. 
	 */
	@Override
	protected void constructContentPanel() {	
		// Two columns: left-aligned labels and a growing value column.
		this.setLayout(new MigLayout("insets 0 0 0 0, hidemode 3", "[left][left, grow]", ""));
	}

	
	/**
	 * Creates the contents data
	 */
	@Override
	protected void createContentData() {

		// With no selected quote, nothing is built and the panel stays empty.
		if (selectedPQ == null) {
			return;
		}
		
		String LABEL = "growx";
		// Every value ends its row with "wrap 0", so each label/value pair forms one row.
		String VALUE = LABEL + ", wrap 0";
		
        // ========  warehouse =========
		// warehouse summary data
		warehouseComboLabel = this.createLabelName("Warehouse:", Color.BLACK);
		this.add(warehouseComboLabel, LABEL);
		warehouseCombo = new JComboBox();
		warehouseCombo.setModel(warehouseModel);
		warehouseCombo.setRenderer(new PnA360WarehouseComboBoxRenderer());
       	
        warehouseLabelValue = new WarehouseLabel(selectedPQ, false);
		// Both the warehouse label and the combo go into the same row; hidemode 3 lets the hidden
		// one take no space.
		boolean isMultiLoc = warehouseModel.getSize() > 1 ;
		warehouseCombo.setVisible(isMultiLoc);
		warehouseLabelValue.setVisible(!isMultiLoc);
		this.add(warehouseLabelValue, VALUE);
		this.add(warehouseCombo, "gap 0 0 3 0," + VALUE);  //warehouse combobox top gap 3
       
        
		// submit by current 
		cutoffLabel =  this.createLabelName("Submit By:", Color.BLACK);
		this.add(cutoffLabel);
		cutoffLabelValue = this.createLabelValue(getCutoffDateTime(), Color.BLACK);
		this.add(cutoffLabelValue, VALUE);
		
		// truck departing 
        truckLeaveLabel =  this.createLabelName("Truck Leave:", Color.BLACK);
        this.add(truckLeaveLabel);
        // The carrier is appended only if it is non-empty and the product is available, for
        // example "<leave time> - <carrier>"; an unavailable product gives an empty string.
        String carrierStr = StringUtil.isEmpty(selectedPQ.getCarrier()) || !isProductAvail(selectedPQ) ? "" 
    							: " - " + selectedPQ.getCarrier(); 
        String truckLeaveStr = getTruckLeaveDateTime() + carrierStr;
        truckLeaveLabelValue = this.createLabelValue(truckLeaveStr, Color.BLACK);
        this.add(truckLeaveLabelValue, VALUE);
        
        // available
        availQtyLabel = this.createLabelName("Available:", Color.BLACK);
        this.add(availQtyLabel, "aligny top");
        String availableStrVal = getAvailableStr(selectedPQ);
        availQtyLabelValue = new StyledLabel(availableStrVal);
        this.add(availQtyLabelValue, VALUE);
        
        
        // view additional warehouse quotes
		viewAdditionalWarehousePanel = new JPanel();
		viewAdditionalWarehousePanel.setLayout(new MigLayout(
				"insets 0 0 0 0, hidemode 3", "[]0[]", ""));

		viewAdditionalWarehousePanel.add(new JLabel(
				UIMessages.getString("PnA360.SeeMoreAvailability.1"), JLabel.CENTER));
    		
    	// Clicking the link sends the additional-warehouse quote request through
    	// handleMoreWarehouseClick.
    	viewAdditionalWarehouse = new HyperLinkStyledLabel(
    				UIMessages.getString("PnA360.SeeMoreAvailability.2"), JLabel.CENTER) {
			@Override
			protected void handleMouseClick(MouseEvent e) {
	    		handleMoreWarehouseClick(e);
	    	}
	    };
    	
    	viewAdditionalWarehousePanel.add(viewAdditionalWarehouse);
        this.add(viewAdditionalWarehousePanel, "wrap 0, gap 0 0 0 0, spanx 2");
		
        addDCDirectQtys(LABEL, VALUE);
        
        // Colors, visibility and the DC quantities are applied only here, after every component
        // exists.
        refreshData();
        
	}
	
	/**
	 * add DC direct avg month, last 30 days and suggested quantities
	 */
	private void addDCDirectQtys(String LABEL, String VALUE) {
		// These start empty and hidden in effect; refreshDCDirectQtys fills them and decides
		// visibility.
		dcAvgMoQtyLabel = this.createLabelName("Avg Mo Qty:", Color.BLACK);
		dcAvgMoQtyValue = this.createLabelValue("", Color.BLACK);

		dcLast30DayQtyLabel = this.createLabelName("Last 30 Days Qty:", Color.BLACK);
		dcLast30DayQtyValue = this.createLabelValue("", Color.BLACK);

		dcSuggestQtyLabel = this.createLabelName("Suggest Qty:", Color.BLACK);
		dcSuggestQtyValue = this.createLabelValue("", Color.BLACK);
		
		
		this.add(dcAvgMoQtyLabel, LABEL);
		this.add(dcAvgMoQtyValue, VALUE);
		this.add(dcLast30DayQtyLabel, LABEL);
		this.add(dcLast30DayQtyValue, VALUE);
		this.add(dcSuggestQtyLabel, LABEL);
		this.add(dcSuggestQtyValue, VALUE);
	}

	
	private String getAvailableStr(AbstractProductQuote pq) {
        // total available quantity across all warehouses in the model
        int ttlAvail = 0, orderQty = tile.getOrderQty();
		for (int i = 0; i < warehouseModel.getSize(); i ++) {
			AbstractProductQuote tempPQ = (AbstractProductQuote)warehouseModel.getElementAt(i);
			if (PnA360ProductTile.hasAvailability(tempPQ)) {
				ttlAvail += tempPQ.getQtyAvailInt();
			}
		}
       
		// partial availability
		boolean clearAll = ttlAvail >= orderQty;
		// Example: two quotes with 3 and 4 available and an order of 5 give 7 >= 5, which is
		// multi-warehouse clear availability. One quote with 2 available gives partial
		// availability. A total of 0 with an order of 0 counts as clear (0 >= 0). An empty model
		// always falls through to "No".
		boolean hasPartialAvail =  ttlAvail > 0 && orderQty > ttlAvail;
		boolean hasClearAvailSingleWarehouse = warehouseModel.getSize() == 1 && clearAll;
		boolean hasPartialAvailSingleWarehouse = warehouseModel.getSize() == 1 && hasPartialAvail;
		boolean hasMultiClearAvail = warehouseModel.getSize() > 1 && clearAll;
		boolean hasMultiPartialAvail = warehouseModel.getSize() > 1 && hasPartialAvail;
       
		if (hasClearAvailSingleWarehouse) {
       		return "<html><body><b>"+UIMessages.getString("Yes")+"</b></body></html>";
		} else if (hasPartialAvailSingleWarehouse) {
			return UIMessages.getString("PnA360.PartialAvailability");
		} else if (hasMultiClearAvail) {
			return UIMessages.getString("PnA360.MultiWhseAvailability");
		} else if (hasMultiPartialAvail) {
			return UIMessages.getString("PnA360.MultiWhsePartialAvailability");
		} else {
			return "<html><body><b>"+UIMessages.getString("No")+"</b></body></html>";
		}
	}
	
    
	
    
	private void handleMoreWarehouseClick(MouseEvent e) {
		
		int orderQty = tile.getOrderQty();

		// Uses the tile's current order quantity at click time, not a value captured when the
		// panel was built.
		AdditionalWarehouseQuotesHelper.sendCTCTQ0212GetProductQuote(
											this.pnaOrderPanel, selectedPQ, orderQty, true, true);
	
	}
    
    
	private boolean isProductAvail(AbstractProductQuote pq) {
		// Any availability type other than NotAvailable counts as available.
		return PnAAvailableType.NotAvailable.getId() != pq.getPnAAvailableType() ;  
	}
	
	private String getCutoffDateTime() {
        boolean isAvail = isProductAvail(selectedPQ);
		if (!isAvail) {
			return "";
		}
		return selectedPQ.getCutoffFormatted();
	}
    
	private String getTruckLeaveDateTime() {
        boolean isAvail = isProductAvail(selectedPQ);
		if (!isAvail) {
			return "";
		}
		return selectedPQ.getLeaveFormatted();
	}

	/**
	 * Calculate aditional available quantity based on warehouseModel and selectedPQ
	 * @return int
	 */
	protected int calcAdditionalQty() {
		// Sums the available quantity of every model quote except the selected one, compared by
		// reference and without the hasAvailability filter. Example: quotes A = 3 and B = 4 with A
		// selected give 4.
		int qty = 0;
		for (int i = 0; i < warehouseModel.getSize(); i ++) {
			AbstractProductQuote tempPQ = (AbstractProductQuote)warehouseModel.getElementAt(i);
			if (selectedPQ != tempPQ) {
				qty += tempPQ.getQtyAvailInt();
			}
		}
		return qty;
	}
    
    
	@Override
	public void refreshData() {
		// The default warehouse is colored black and any other warehouse in the non-local color;
		// setAvailabilityColor may later override this.
		if (StringUtil.safeCompare(CustomerProfile.getInstance().getDefaultWarehouseName(),
						selectedPQ.getWarehouseDesc())) {
			warehouseCombo.setForeground(Color.BLACK);
			warehouseComboLabel.setForeground(Color.BLACK);
			warehouseLabelValue.setForeground(Color.BLACK);
		} else {
			warehouseCombo.setForeground(PnA360PriceAvailabilityPanel.NON_LOCAL_WAREHOUSE_COLOR);
			warehouseComboLabel.setForeground(PnA360PriceAvailabilityPanel.NON_LOCAL_WAREHOUSE_COLOR);
			warehouseLabelValue.setForeground(PnA360PriceAvailabilityPanel.NON_LOCAL_WAREHOUSE_COLOR);
		}
		
		boolean isMultiLoc = warehouseModel.getSize() > 1 ;
		warehouseLabelValue.setVisible(!isMultiLoc);
    	((WarehouseLabel)warehouseLabelValue).updateData(selectedPQ);
		warehouseCombo.setVisible(isMultiLoc);
		
		// Cutoff and truck texts are only cleared here, never restored; updateProductQuote resets
		// them before calling this method.
		if (!PnA360ProductTile.hasAvailability(selectedPQ)) {
			cutoffLabelValue.setText("");
			truckLeaveLabelValue.setText("");
		}
		String availableStrVal = getAvailableStr(selectedPQ);
		availQtyLabelValue.setText(availableStrVal);
		
		// The link is shown only when other warehouses stock the product and the selected quote
		// itself has availability.
		viewAdditionalWarehousePanel.setVisible(showAvailFromMoreWareshouses());
		
		refreshDCDirectQtys();
		
    	// Runs last so the disabled color wins over the warehouse coloring set at the start.
    	setAvailabilityColor();
	}

	
	private void refreshDCDirectQtys() {
		// Everything is hidden first, so non-stock order types show none of these rows.
		dcAvgMoQtyValue.setVisible(false);
		dcAvgMoQtyLabel.setVisible(false);
		
		dcLast30DayQtyValue.setVisible(false);
		dcLast30DayQtyLabel.setVisible(false);
		
		dcSuggestQtyValue.setVisible(false);
		dcSuggestQtyLabel.setVisible(false);
		
		if (pnaOrderPanel.isStockOrderType()) {

			// A zero quantity becomes an empty string, which hides both the value and its label;
			// for example, an average of 0 shows no "Avg Mo Qty:" row.
			String val = selectedPQ.getAvgMonthlyQty() == 0 ? "" : Integer.toString(selectedPQ.getAvgMonthlyQty()); 
			dcAvgMoQtyValue.setText(val);
			dcAvgMoQtyValue.setVisible(StringUtil.isNotEmpty(val));
			dcAvgMoQtyLabel.setVisible(StringUtil.isNotEmpty(val));
			
			val = selectedPQ.getLast30DaysQty() == 0 ? "" : Integer.toString(selectedPQ.getLast30DaysQty());
			dcLast30DayQtyValue.setText(val);
			dcLast30DayQtyValue.setVisible(StringUtil.isNotEmpty(val));
			dcLast30DayQtyLabel.setVisible(StringUtil.isNotEmpty(val));
			
			val = selectedPQ.getSuggestBuyQty() == 0 ? "" : Integer.toString(selectedPQ.getSuggestBuyQty());
			dcSuggestQtyValue.setText(val);
			dcSuggestQtyValue.setVisible(StringUtil.isNotEmpty(val));
			dcSuggestQtyLabel.setVisible(StringUtil.isNotEmpty(val));
		}
	}
	
	
	private boolean showAvailFromMoreWareshouses() {
		boolean isAvail = PnA360ProductTile.hasAvailability(selectedPQ);
		return selectedPQ.isProdAvailInOtherWarehouses() && isAvail;
	}
	
	
    
	private void setAvailabilityColor() {
        boolean isAvail = PnA360ProductTile.hasAvailability(selectedPQ);
        
        // Resetting to black first keeps the disabled color from a previously selected,
        // unavailable quote from lingering.
        cutoffLabel.setForeground(Color.BLACK);
        truckLeaveLabel.setForeground(Color.BLACK);
        availQtyLabel.setForeground(Color.BLACK);
        availQtyLabelValue.setForeground(Color.BLACK);
        if (!isAvail) {
			warehouseCombo.setForeground(PnA360ProductTile.DISABLED_COLOR);
			warehouseComboLabel.setForeground(PnA360ProductTile.DISABLED_COLOR);
			warehouseLabelValue.setForeground(PnA360ProductTile.DISABLED_COLOR);
			
               cutoffLabel.setForeground(PnA360ProductTile.DISABLED_COLOR);
               truckLeaveLabel.setForeground(PnA360ProductTile.DISABLED_COLOR);
               availQtyLabel.setForeground(PnA360ProductTile.DISABLED_COLOR);
               availQtyLabelValue.setForeground(PnA360ProductTile.DISABLED_COLOR);
               
        } 

    }

	/**
	 * Updates with the newly selected product quote (setected via warehouse comboxbox selection change)
	 * 
	 * This method also refreshes the data
	 * 
	 * @param pq AbstractProductQuote the newly selected product quote
     */
    @Override
    public void updateProductQuote(AbstractProductQuote pq) {
    	// The superclass stores the new quote in selectedPQ, which the helpers below read.
    	super.updateProductQuote(pq);
    	
		String dateTime = getCutoffDateTime();
		cutoffLabelValue.setText(dateTime);

		
        String carrierStr = StringUtil.isEmpty(selectedPQ.getCarrier()) || !isProductAvail(selectedPQ) ? "" 
            								: " - " + selectedPQ.getCarrier(); 
		dateTime = getTruckLeaveDateTime() + carrierStr;
		truckLeaveLabelValue.setText(dateTime);
		
        String str = getAvailableStr(pq);
        availQtyLabelValue.setText(str);

        // Reapplies visibility and colors, and clears the cutoff and truck texts again if the new
        // quote has no availability.
        refreshData();

    }
    
    /**
     * dispose.  
     */
    @Override
    public void dispose() {
		// Texts and references are cleared before super.dispose removes the listeners and
		// components; refreshData and updateProductQuote must not run after this.
		warehouseCombo = null;
		warehouseModel = null;
    	
	    cutoffLabel.setText(null);
	    cutoffLabel = null;
	    cutoffLabelValue.setText(null);
	    cutoffLabelValue = null;
        
	    truckLeaveLabel.setText(null);
	    truckLeaveLabel = null;
	    truckLeaveLabelValue.setText(null);
	    truckLeaveLabelValue = null;
        
	    availQtyLabel.setText(null);
	    availQtyLabel = null;
	    availQtyLabelValue.setText(null);
	    availQtyLabelValue = null;

    	warehouseComboLabel.setText(null);
    	warehouseComboLabel = null;
    	warehouseLabelValue.setText(null);
    	warehouseLabelValue = null;
	
    	viewAdditionalWarehouse.setText(null);
    	viewAdditionalWarehouse = null;
    	viewAdditionalWarehousePanel = null;
    	
    	pnaOrderPanel = null;
    	
    	dcAvgMoQtyLabel = null;
    	dcAvgMoQtyValue = null;
    	
    	dcLast30DayQtyLabel = null;
    	dcLast30DayQtyValue = null;
    	
    	dcSuggestQtyLabel = null;
    	dcSuggestQtyValue = null;
    	
		super.dispose();
    }
    
}
