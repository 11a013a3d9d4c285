/*
 * Read-only table model over a list of Return objects, one row each, with thirteen fixed columns
 * ordered by COL_NAMES and the matching index constants. getValueAt casts each row to
 * DIALEligibleReturn and maps each column to one getter. The brand name comes from BrandCache, and
 * the product code can be suffixed with the brand ID. addToModel and clear notify listeners;
 * removeRow fires no event.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.BrandCache;
import com.syberex.dca.returns.Return;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class ReturnsSearchModel extends AbstractTableModel {
    
	//for storing the EligibleReturn
    private ArrayList<Return> rows = new ArrayList<Return>();
    
    public static final String VEHICLE_COL_NAME = "Vehicle";
    public static final String TOTAL_COL_NAME = "Total";
    public static final String FCR_COL_NAME = "FCR";
    public static final String AMOUNT_COL_NAME = "Amount";
    public static final String  ELIGIBLE_COL_NAME = "Eligible";
    public static final String SHIPPED_COL_NAME = "Shipped";
    public static final String COMMENT_COL_NAME = "Comment";
    public static final String INVOICE_COL_NAME = "Invoice";
    public static final String DATE_COL_NAME = "Date";
    public static final String DESCRIPTION_COL_NAME = "Description";
    public static final String PRODUCT_COL_NAME = "Product";
    public static final String BRAND_COL_NAME = "Brand";
    public static final String IMG_COL_NAME = "Img";


	/**
	 * Array position is the model column index and must stay in step with the index constants
	 * below: getColumnName reads by position while getValueAt and getColumnClass switch on the
	 * constants.
	 */
	public static final String[] COL_NAMES = {IMG_COL_NAME,
		BRAND_COL_NAME,
		PRODUCT_COL_NAME,
		DESCRIPTION_COL_NAME,
		DATE_COL_NAME,
		INVOICE_COL_NAME,
		COMMENT_COL_NAME,
		SHIPPED_COL_NAME,
		ELIGIBLE_COL_NAME,
		AMOUNT_COL_NAME,
		FCR_COL_NAME,
		TOTAL_COL_NAME,
		VEHICLE_COL_NAME};    

	public static final int IMG_COL_INDEX = 0;
	public static final int BRAND_COL_INDEX = 1;
	public static final int PRODUCT_COL_INDEX = 2;
	public static final int DESCRIPTION_COL_INDEX = 3;
	public static final int DATE_COL_INDEX = 4;
	public static final int INVOICE_COL_INDEX = 5;
	public static final int COMMENT_COL_INDEX = 6;
	public static final int SHIPPED_COL_INDEX = 7;
	public static final int ELIGIBLE_COL_INDEX = 8;
	public static final int AMOUNT_COL_INDEX = 9;
	public static final int FCR_COL_INDEX = 10;
	public static final int TOTAL_COL_INDEX = 11;
	public static final int VEHICLE_COL_INDEX = 12;
	
    /**
     * The row must lie in 0..getRowCount()-1, and the cast throws ClassCastException for a Return
     * that is not a DIALEligibleReturn.
     */
    public DIALEligibleReturn getRow(int row) {
        return (DIALEligibleReturn)rows.get(row);
    }
    
    /**
     * Removes the first equal element without firing a table event, so attached views are not
     * notified of the removal.
     */
    public void removeRow(Return r) {
        rows.remove(r);
    }
    
    public void clear(){
        rows.clear();
        // A full data-changed event makes views reread every row and the row count.
        this.fireTableDataChanged();
    }    
        
    public void addToModel(Return r) {
        rows.add(r);
        this.fireTableDataChanged();
    }

      /**
       * JTable picks default renderers by this class. IMG is String because getValueAt returns the
       * image-available string, and unknown indexes fall back to String.
       */
      public Class getColumnClass(int columnIndex) {
        Class result = String.class;
        switch (columnIndex) 
        {
			case IMG_COL_INDEX:
				result = String.class;
		        break;
			case BRAND_COL_INDEX:
				result = String.class;
				break;
			case PRODUCT_COL_INDEX:
				result = String.class;
				break;
			case DESCRIPTION_COL_INDEX:
				result = String.class;
				break;
			case DATE_COL_INDEX:
				result = Date.class;
				break;
			case INVOICE_COL_INDEX:
				result = Integer.class;
				break;
			case COMMENT_COL_INDEX:
				result = String.class;
				break;
			case SHIPPED_COL_INDEX:
				result = Integer.class;
				break;
			case ELIGIBLE_COL_INDEX:
				result = Integer.class;
				break;
			case AMOUNT_COL_INDEX:
				result = Double.class;
				break;
			case FCR_COL_INDEX:
				result = Double.class;
				break;
			case TOTAL_COL_INDEX:
				result = Double.class;
				break;
			case VEHICLE_COL_INDEX:
				result = String.class;
				break;
        }
        return result;
    }

    public void setValueAt(Object value, int row, int col) {
        // no editing of data, so don't need this
    }

    public String getColumnName(int col) {
        // Throws ArrayIndexOutOfBoundsException for a column outside 0..12.
        return COL_NAMES[col].toString();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return COL_NAMES.length;
    }

    public Object getValueAt(int row, int col) {
        DIALEligibleReturn	dialer = null;
		// Stays the empty string for any column index not handled below.
		Object result = "";
		
		dialer = (DIALEligibleReturn)rows.get(row);
        switch (col) 
        {
			case IMG_COL_INDEX:
				result = dialer.getImageAvailableStr();
		        break;
			case BRAND_COL_INDEX:
				result = BrandCache.getInstance().getBrandDescription(dialer.getBrandID());
				break;
			case PRODUCT_COL_INDEX:
			{
				String strResult = dialer.getProductID();
				// Example: product ABC with brand 12 and appending switched on gives ABC-12; a
				// brand that StringUtil reports empty leaves ABC.
				if (CustomerProfile.getInstance().isAppendBrandCode())
				{
					String strBrandID = dialer.getBrandID();
					if (!StringUtil.isEmpty(strBrandID))
					{
						strResult += "-" + strBrandID;
					}
				}
				result = strResult;
				break;
			}
			
			case DESCRIPTION_COL_INDEX:
				result = dialer.getProductDescription();
				break;
			case DATE_COL_INDEX:
				result = dialer.getInvoiceDate();
				break;
			case INVOICE_COL_INDEX:
				// Wrapped as Integer to match the class getColumnClass declares for this column.
				result = Integer.valueOf(dialer.getInvoiceNumber());
				break;
			case COMMENT_COL_INDEX:
				result = dialer.getFormattedComment();
				break;
			case SHIPPED_COL_INDEX:
				result = dialer.getShippedQty();
				break;
			case ELIGIBLE_COL_INDEX:
				result = dialer.getEligibleReturnQty();
				break;
			case AMOUNT_COL_INDEX:
				result = dialer.getUnitPrice();
				break;
			case FCR_COL_INDEX:
				result = dialer.getFRCAmount();
				break;
			case TOTAL_COL_INDEX:
				result = dialer.getTotalAmount();
				break;
			case VEHICLE_COL_INDEX:
				result = dialer.getVehicleDesc();                                                              
				break;
        }
        return result;
    }

    public boolean isCellEditable(int row, int col) {
        // no cells are editable
        return false;
    }
    
}
