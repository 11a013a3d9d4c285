package com.syberex.ui.dial.table;

import com.syberex.ui.dial.pna.ProductQuoteTableModel;

import javax.swing.table.TableColumnModel;

/**
 * 
 * SyncSTDIALTableColumnModel is the JTable table model which describes the column model for the PnA ST table.<br>
 *
 */
public class SyncSTDIALTableColumnModel extends SyncDIALTableColumnModel {

	/**
	 * Constructor for the table model.
	 * @param name String is the name of the model.
	 */
	public SyncSTDIALTableColumnModel(String name) {
		// getColumnWidth builds the ColumnDefaultSizeST table on first use through the override
		// below.
		super(name);		
		
		//Sets the width of all columns to the pre-defined defaults registered in ColumnDefaultSizeST.
		setDefaultColumnWidths();
	}//End Method

	/**
	 * Constructor for the table model.
	 * @param tcModel TableColumnModel the columns are taken from.
	 * @param name String is the name of the model.
	 */
	public SyncSTDIALTableColumnModel(TableColumnModel tcModel, String name) {
		super(tcModel, name);
		
		//Sets the width of all columns to the pre-defined defaults registered in ColumnDefaultSizeST.
		setDefaultColumnWidths();
	}//End Method

	/**
     * Override the default method.
     */
    @Override
    protected void createColumns() {
        // Clears the list first. StockOrderUnitPrice, MonthlyBoughtQty and Last30DaysBoughtQty are
        // not listed, so this model neither shows nor adds them.
        super.createColumns();
        displayColumnModel.add("RecommendedBuyQty"); 
        displayColumnModel.add("Img");
        displayColumnModel.add("Brand");
        displayColumnModel.add("Product");
        displayColumnModel.add("Description");
        displayColumnModel.add("Qty");
        displayColumnModel.add("List");
        displayColumnModel.add("Price");
        displayColumnModel.add("Core");
        displayColumnModel.add("SubmitBy");
        displayColumnModel.add("TruckLeave");
        displayColumnModel.add("Warehouse");
        displayColumnModel.add("Vehicle");
        displayColumnModel.add("AdditionalPrice1");   
        displayColumnModel.add("AdditionalPrice2");   
        displayColumnModel.add("ManufacturerProduct");
    }//End Method
    
    /**
     * Creates a list a default column widths.
     */
    @Override
    protected void createDefaultColumnWidth() {
    	// Starts from a new, empty map filled from ColumnDefaultSizeST. Headers without an entry
    	// get DEFAULT_COLUMN_WIDTH.
    	super.createDefaultColumnWidth();

    	/* Widths stored in ColumnDefaultSizeST        */
    	ProductQuoteTableModel.ColumnDefaultSizeST array[] = ProductQuoteTableModel.ColumnDefaultSizeST.values();
    	for (ProductQuoteTableModel.ColumnDefaultSizeST cwidth : array) {
    		displayColumnModelWidths.put(cwidth.getColName(), cwidth.getSize());
    	}
    }//End Method
}//End Class
