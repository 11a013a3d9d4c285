/*
 * Read-only Swing table model that lists outstanding authorized returns, one per row, across
 * fifteen fixed columns. Column names, index constants and column classes are three parallel
 * definitions that must stay aligned. COL_NAMES[i] names the column whose index constant is i and
 * whose value getValueAt(DIALReturn, int) produces. Rows are added at the top for a newly created
 * RMA or at the end during a bulk load. They are removed by position or by RMA number and line.
 * Every read casts the stored row to DIALReturn, so only DIALReturn instances should be added.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.BrandCache;
import com.syberex.dca.returns.AuthorizedReturn;
import com.syberex.dca.returns.ReturnReason;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.util.StringUtil;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class OutstandingReturnsModel extends AbstractTableModel
{
    public static final String COMMENT_COL_NAME = "Comment";
    public static final String RMA_COL_NAME = "RMA";
    public static final String INVOICE_COL_NAME = "Invoice"; 
    public static final String DATE_COL_NAME = "Date";
    public static final String QTY_COL_NAME = "Qty"; 
    public static final String REASON_COL_NAME = "Reason";
    public static final String DESCRIPTION_COL_NAME = "Description";
    public static final String PRODUCT_COL_NAME = "Product"; 
    public static final String BRAND_COL_NAME = "Brand";
    public static final String STATUS_COL_NAME = "Status"; 
    public static final String IMG_COL_NAME = "Img"; 
    public static final String TOTAL_COL_NAME = "Total"; 
    public static final String FCR_COL_NAME = "FCR"; 
    public static final String AMOUNT_COL_NAME = "Amount"; 
    public static final String VEHICLE_COL_NAME = "Vehicle";
    
    /**
     * This order sets the display order and must match the *_COL_INDEX constants below; for
     * example, position 9 holds RMA and RMA_COL_INDEX is 9.
     */
    public static final String[] COL_NAMES = 
    { 
        IMG_COL_NAME, STATUS_COL_NAME, BRAND_COL_NAME, 
        PRODUCT_COL_NAME, DESCRIPTION_COL_NAME, REASON_COL_NAME, 
        QTY_COL_NAME, DATE_COL_NAME, INVOICE_COL_NAME, RMA_COL_NAME, 
        COMMENT_COL_NAME, AMOUNT_COL_NAME, FCR_COL_NAME, TOTAL_COL_NAME,
        VEHICLE_COL_NAME
    };
    
    public static final int IMAGE_COL_INDEX = 0;
    public static final int STATUS_COL_INDEX = 1;
    public static final int BRAND_COL_INDEX = 2;
    public static final int PRODUCT_COL_INDEX = 3;
    public static final int DESCRIPTION_COL_INDEX = 4;
    public static final int REASON_COL_INDEX = 5;
    public static final int QTY_COL_INDEX = 6;
    public static final int DATE_COL_INDEX = 7;
    public static final int INVOICE_COL_INDEX = 8;
    public static final int RMA_COL_INDEX = 9;
    public static final int COMMENT_COL_INDEX = 10;
    public static final int AMOUNT_COL_INDEX = 11;
    public static final int FCR_COL_INDEX = 12;
    public static final int TOTAL_COL_INDEX = 13;
    public static final int VEHICLE_COL_INDEX = 14;
    
    /**
     * Row 0 is the top of the table; addToModel shifts existing rows down.
     */
    private ArrayList<AuthorizedReturn> rows =
        new ArrayList<AuthorizedReturn>();

    /**
     * 
     * Add a single return to the top of the model.
     * 
     * @param aReturn AuthorizedReturn
     */
    public void addToModel(AuthorizedReturn aReturn)
    {
        rows.add(0, aReturn);

        // Signals a full refresh rather than one inserted row, so listeners redraw everything and
        // a JTable may reset its selection.
        fireTableDataChanged();
    }
    /**
     * 
     * Append a single return to the model.
     * 
     * @param aReturn AuthorizedReturn
     */
    public void appendToModel(AuthorizedReturn aReturn)
    {
        rows.add(aReturn);

        fireTableDataChanged();
    }
    /**
     * Unlisted indexes fall back to String. QTY and INVOICE report Integer, DATE reports Date and
     * the three money columns report Double. These match the boxed values getValueAt returns, so
     * JTable's default renderers format them as numbers and dates.
     */
    public Class getColumnClass(int colIndex)
    {
        switch (colIndex)
        {
            case IMAGE_COL_INDEX:
                return java.lang.String.class;
                
            case STATUS_COL_INDEX:
                return java.lang.String.class;

            case BRAND_COL_INDEX:
                return java.lang.String.class;

            case PRODUCT_COL_INDEX:
                return java.lang.String.class;

            case DESCRIPTION_COL_INDEX:
                return java.lang.String.class;

            case REASON_COL_INDEX:
                return java.lang.String.class;

            case QTY_COL_INDEX:
                return java.lang.Integer.class;

            case DATE_COL_INDEX:
                return java.util.Date.class;
                
            case INVOICE_COL_INDEX:
                return Integer.class;

            case RMA_COL_INDEX:
                return java.lang.String.class;

            case COMMENT_COL_INDEX:
                return java.lang.String.class;

            case AMOUNT_COL_INDEX:
                return java.lang.Double.class;
                
            case FCR_COL_INDEX:
                return java.lang.Double.class;

            case TOTAL_COL_INDEX:
                return java.lang.Double.class;
 
            case VEHICLE_COL_INDEX:
                return java.lang.String.class;
        }

        return java.lang.String.class;
    }
    public String getColumnName(int colIndex)
    {
        // An index outside 0 to 14 throws ArrayIndexOutOfBoundsException.
        return COL_NAMES[colIndex].toString();
    }
    public int getRowCount()
    {
        return rows.size();
    }
    public int getColumnCount()
    {
        return COL_NAMES.length;
    }
    public Object getValueAt(int rowIndex, int colIndex)
    {
        // A row index at or past the end yields null instead of a value.
        if (rows.size() > rowIndex)
        {
            return getValueAt((DIALReturn)rows.get(rowIndex), colIndex);
        }
        else
        {
            return null;
        }
    }
    /**
     * Maps one return to the value for a column; an unknown column gives an empty string. Because
     * it is public, a cell value can be computed for a DIALReturn that is not in the model.
     */
    public Object getValueAt(DIALReturn dialr, int colIndex)
    {
        switch (colIndex)
        {
            case IMAGE_COL_INDEX:
                return dialr.getImageAvailableStr();

            case STATUS_COL_INDEX:
                return dialr.getRMAStatus();

            case BRAND_COL_INDEX:
                // Shows the description looked up in BrandCache, not the raw brand ID.
                return BrandCache.getInstance().getBrandDescription(
                    dialr.getBrandID());

            case PRODUCT_COL_INDEX:
                return getBrandedProductID(dialr);

            case DESCRIPTION_COL_INDEX:
                return dialr.getProductDescription();

            case REASON_COL_INDEX:
                return ReturnReason.getReason(dialr.getReturnReasonCode());
                
            case QTY_COL_INDEX:
                return dialr.getReturnQty();

            case DATE_COL_INDEX:
                return dialr.getInvoiceDate();

            case INVOICE_COL_INDEX:
                // Boxed as Integer to match getColumnClass for this column.
                return Integer.valueOf(dialr.getInvoiceNumber());

            case RMA_COL_INDEX:
                return dialr.getRMANumber();

            case COMMENT_COL_INDEX:
                return dialr.getFormattedComment();

            case AMOUNT_COL_INDEX:
                return dialr.getUnitPrice();

            case FCR_COL_INDEX:
                return dialr.getFCRAmount();

            case TOTAL_COL_INDEX:
                return dialr.getTotalAmount();

            case VEHICLE_COL_INDEX:
                return dialr.getVehicleDesc();
        }

        return "";
    }
    /**
     * When the customer profile asks for brand codes and the brand ID is non-empty, product 12345
     * with brand AB shows as 12345-AB. Otherwise it shows only 12345.
     */
    private String getBrandedProductID(AuthorizedReturn dialReturn)
    {
        String brandID = dialReturn.getBrandID();
        String productID = dialReturn.getProductID();

        if (CustomerProfile.getInstance().isAppendBrandCode()
            && !StringUtil.isEmpty(brandID))
        {
            return productID + "-" + brandID;
        }
        else
        {
            return productID;
        }
    }
    /**
     * Every cell is read-only, and setValueAt ignores writes.
     */
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public void setValueAt(Object data, int row, int col)
    {
    }
    public void removeRow(int row)
    {
        rows.remove(row);
        // Reports the deletion of just that row, so listeners keep the state of the other rows. An
        // invalid index throws from ArrayList before the event fires.
        fireTableRowsDeleted(row, row);
    }

    /**
     * Matches by RMA number and RMA line ID rather than by identity, so a copy with equal keys
     * removes the stored row. Only the first match is removed, and nothing happens when none
     * matches.
     */
    public void removeRow(AuthorizedReturn dialReturn)
    {
        int index = getRowIndex(dialReturn);

        if (index != -1)
        {
            rows.remove(index);
            fireTableRowsDeleted(index, index);
        }        
    }
    private int getRowIndex(AuthorizedReturn dialReturn) 
    {
        // This local count shadows the rows field, which is why the list is reached through
        // this.rows.
        int rows = this.rows.size();
        
        for (int i = 0; i < rows; i++)
        {
            AuthorizedReturn tmpReturn = this.rows.get(i);

            // equals is called on the stored row's values, so stored rows need a non-null RMA
            // number and line ID.
            if (tmpReturn.getRMANumber().equals(dialReturn.getRMANumber())
                    && tmpReturn.getRMALineID().equals(dialReturn.getRMALineID()))
            {
                return i;
            }
        }
        
        return -1;
    }

    public void clear()
    {
        rows.clear();
        fireTableDataChanged();
    }
    public DIALReturn getRow(int index)
    {
        return (DIALReturn)rows.get(index);
    }
    public int size()
    {
        return rows.size();
    }
}
