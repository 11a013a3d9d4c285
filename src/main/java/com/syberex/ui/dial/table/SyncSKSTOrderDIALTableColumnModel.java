package com.syberex.ui.dial.table;

import com.syberex.ui.dial.pna.ProductQuoteTableModel;

import javax.swing.table.TableColumnModel;

/**
 * 
 * SyncSKSTOrderDIALTableColumnModel is the JTable table model which describes the column model for the PnA SK/ST table.<br>
 *
 */
public class SyncSKSTOrderDIALTableColumnModel extends SyncDIALTableColumnModel {

	/**
	 * Constructor for the table model.
	 * @param name String is the name of the model.
	 */
	public SyncSKSTOrderDIALTableColumnModel(String name) {
		// This runs after super, so the width table is built on first use here and every current
		// column receives its default.
		super(name);
		
		//Sets the width of all columns to the pre-defined defaults registered in ColumnDefaultSizeSKST.
		setDefaultColumnWidths();
	}//End Method
	
	/**
	 * Constructor for the table model.
	 * @param tcModel TableColumnModel the columns are taken from.
	 * @param name String is the name of the model.
	 */
	public SyncSKSTOrderDIALTableColumnModel(TableColumnModel tcModel, String name) {
		super(tcModel, name);
		
		//Sets the width of all columns to the pre-defined defaults registered in ColumnDefaultSizeSKST.
		setDefaultColumnWidths();
	}//End Method
	
	@Override
	protected void createColumns() {
		// Clears the list first. MonthlyBoughtQty and Last30DaysBoughtQty are not listed, so
		// showColumn and addColumn reject them for this model.
		super.createColumns();
        displayColumnModel.add("RecommendedBuyQty");
        displayColumnModel.add("Brand");
    	displayColumnModel.add("Img");
        displayColumnModel.add("Product");
        displayColumnModel.add("ManufacturerProduct");
        displayColumnModel.add("Description");
        displayColumnModel.add("Vehicle");
        displayColumnModel.add("Price");
        displayColumnModel.add("StockOrderUnitPrice");
        displayColumnModel.add("List");
        displayColumnModel.add("Qty");
        displayColumnModel.add("Core");
        displayColumnModel.add("Warehouse");
        displayColumnModel.add("SubmitBy");
        displayColumnModel.add("TruckLeave");        
        displayColumnModel.add("AdditionalPrice1");   
        displayColumnModel.add("AdditionalPrice2");
	}//End Method
	
	/**
     * Creates a list a default column widths.
     */
    @Override
    protected void createDefaultColumnWidth() {
    	// Starts from a new, empty map filled from ColumnDefaultSizeSKST. Headers without an entry
    	// get DEFAULT_COLUMN_WIDTH.
    	super.createDefaultColumnWidth();

    	/* Widths stored in ColumnDefaultSizeSKST        */
    	ProductQuoteTableModel.ColumnDefaultSizeSKST array[] = ProductQuoteTableModel.ColumnDefaultSizeSKST.values();
    	for (ProductQuoteTableModel.ColumnDefaultSizeSKST cwidth : array) {
    		displayColumnModelWidths.put(cwidth.getColName(), cwidth.getSize());
    	}
    }//End Method
}
