/*
 * Defines the RMA pickup table's columns (image, description, product, requested, received, amount
 * and core invoice) with localized names and pixel widths. getColumnClass reports a per-column
 * type unless the table holds a single row. getValueAt hands the column index to the row object.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.resourceBundle.UIMessages;

public class RMATableModel extends StopTableModel {

	    public static final int IMAGE_COL_INDEX          = 0; 
	    public static final int DESCRIPTION_COL_INDEX    = 1;
	    public static final int PRODUCT_COL_INDEX        = 2;
	    public static final int REQ_COL_INDEX            = 3;
	    public static final int REC_COL_INDEX            = 4;
        public static final int AMOUNT_COL_INDEX         = 5;
        public static final int CORE_INVOICE_COL_INDEX   = 6;
	    
	    public RMATableModel() {
	        super();
	        
	        // The widths are given in the same order as the column index constants.
	        colWidths = new int[]{ 37, 223, 105, 46, 41, 56,  80, 117};
	        
	        colNames = new String[]{  UIMessages.getString("Img"), 
	                                  UIMessages.getString("Description"),
	                                  UIMessages.getString("Product"),
	                                  UIMessages.getString("Req"),
	                                  UIMessages.getString("Rec"),
	                                  UIMessages.getString("Amount"),
	                                  UIMessages.getString("CoreInvoice") };
	    }
	        
	    public Class getColumnClass(int col){
	        
	        //return string so if we get a special column like "No Pickups for this stop" then then row will be a string
	        if (getRowCount() == 1)
	            return String.class;
	        
	         switch (col){

	            // REQ, REC and CORE_INVOICE share the Integer class through case fall-through.
	            case REQ_COL_INDEX:
	            case REC_COL_INDEX:
	            case CORE_INVOICE_COL_INDEX:
	                return Integer.class;

	            case AMOUNT_COL_INDEX: 
	                return Double.class;

                default:
                    return String.class;
	                
	        
	        }
	    
	    }
	    
	    /**
	     * The row object maps the column index itself. An out-of-range row makes getRow return
	     * null.
	     */
	    public Object getValueAt(int row, int column){    
	        return getRow(row).getValueAt(column);
	    }

}
