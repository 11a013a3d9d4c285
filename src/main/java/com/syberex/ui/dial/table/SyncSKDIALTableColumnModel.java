package com.syberex.ui.dial.table;

import com.syberex.ui.dial.pna.ProductQuoteTableModel;

import javax.swing.table.TableColumnModel;

/**
 * 
 * SyncSKDIALTableColumnModel is the JTable table model which describes the column model for the PnA SK table.<br>
 *
 */
public class SyncSKDIALTableColumnModel extends SyncDIALTableColumnModel {
	
	/**
	 * Constructor for the table model.
	 * @param name String is the name of the model.
	 */
	public SyncSKDIALTableColumnModel(String name) {
		// getColumnWidth builds the ColumnDefaultSizeSK table on first use through the override
		// below.
		super(name);
		
		//Sets the width of all columns to the pre-defined defaults registered in ColumnDefaultSizeSK.
		setDefaultColumnWidths();
	}//End Method
	
	/**
	 * Constructor for the table model.
	 * @param tcModel TableColumnModel the columns are taken from.
	 * @param name String is the name of the model.
	 */
	public SyncSKDIALTableColumnModel(TableColumnModel tcModel, String name) {
		super(tcModel, name);
		
		//Sets the width of all columns to the pre-defined defaults registered in ColumnDefaultSizeSK.
		setDefaultColumnWidths();
	}//End Method
	
	/**
     * Override the default method.
     */
    @Override
    protected void createColumns() {    
        // The list is cleared here and again in createDisplayColumns, so both a rebuild and a
        // direct call start from an empty list.
        super.createColumns();
        createDisplayColumns();
	}//End Method
    
    /**
     * Creates the columns visible in this model.
     */
    public void createDisplayColumns(){
    	super.createColumns();
    	// Only this list has MonthlyBoughtQty and Last30DaysBoughtQty. showColumn and addColumn
    	// test membership only, so the order here does not position columns.
    	displayColumnModel.add("MonthlyBoughtQty");
    	displayColumnModel.add("Last30DaysBoughtQty");
        displayColumnModel.add("RecommendedBuyQty");  
        displayColumnModel.add("Description");
        displayColumnModel.add("Brand");
    	displayColumnModel.add("Img");
        displayColumnModel.add("Product");
        displayColumnModel.add("ManufacturerProduct");
        displayColumnModel.add("Vehicle");
        displayColumnModel.add("Price");
        displayColumnModel.add("StockOrderUnitPrice");
        displayColumnModel.add("List");
        displayColumnModel.add("Core");
        displayColumnModel.add("Qty");        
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
    	// Starts from a new, empty map. Headers without a ColumnDefaultSizeSK entry fall back to
    	// DEFAULT_COLUMN_WIDTH, and a repeated column name keeps its last size.
    	super.createDefaultColumnWidth();

    	/* Widths stored in ColumnDefaultSizeSK        */
    	ProductQuoteTableModel.ColumnDefaultSizeSK array[] = ProductQuoteTableModel.ColumnDefaultSizeSK.values();
    	for (ProductQuoteTableModel.ColumnDefaultSizeSK cwidth : array) {
    		displayColumnModelWidths.put(cwidth.getColName(), cwidth.getSize());
    	}
    }//End Method
}//End Class
