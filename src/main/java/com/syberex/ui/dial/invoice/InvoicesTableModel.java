/*
 * Holds the invoices of a list in a Vector and exposes them as an 8-column Swing table model. The
 * add, update and remove methods find invoices by equals, fire the matching model event using
 * unsorted positions, then ask the package-visible sorter to re-sort on the date column.
 * getInvoiceAt and those three mutators all use the sorter, so it must be assigned first. Cells
 * are read from the invoice's fields and display helpers, and a failing cell shows an empty
 * string.
 */
package com.syberex.ui.dial.invoice;

import com.syberex.dca.Invoice;
import com.syberex.ui.shared.sort.TableSorter;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for list of invoices. 
 */
public class InvoicesTableModel extends AbstractTableModel
{
    
    public final static String cnDate = "Date";
    public final static String cnInvoice = "Invoice";
    public final static String cnCarrier = "Carrier";
    public final static String cnPOrder = "Comment";
    public final static String cnOrder = "Order";
    public final static String cnType = "Type";
    public static final String AMOUNT_COL_NAME = "Amount";
    public static final String APP_VEH_V1 = "Vehicle";

	/**
	 * Column 0 is the date column, so re-sorts after each change order rows by date.
	 */
	public static final int DEFAULT_SORT_COLUMN = 0;
	public static final boolean DEFAULT_SORTING_DIRECTION = false;   

	public static final int DATE_COL_INDEX = 0;
	public static final int INVOICE_COL_INDEX = 1;
	public static final int CARRIER_COL_INDEX = 2;
	public static final int COMMENT_COL_INDEX = 3;	
	public static final int ORDER_COL_INDEX = 4;
	public static final int TYPE_COL_INDEX = 5;
	public static final int AMOUNT_COL_INDEX = 6;
	public static final int VEHICLE_COL_INDEX = 7;
	
	
	/**
	 * The constructor taking a Vector keeps that same Vector, so outside changes to it show up
	 * here without any table event.
	 */
	protected Vector<Invoice> data;
	/**
	 * Package-visible and never assigned in this class; it maps view rows to data positions and
	 * performs the re-sorts.
	 */
	TableSorter sorter;

    /**
     * Constructs invoice table model using the given <code>{@link Vector}</code> as its data.
     */
	public InvoicesTableModel(Vector<Invoice> aData)
    {
        super();
        data = aData;
    }

    /**
     * Constructs invoice table model with no data.
     */
	public InvoicesTableModel()
	{
		data = new Vector<Invoice>();
	}

	/**
	 * Returns the unsorted index of the given invoice, or -1 if it is not present.
	 */
	public int indexOf( Invoice invoice)
	{
		for( int i = 0; i < data.size(); i++)
		{
			Invoice inv = data.get( i);
			if( inv.equals( invoice)) return i;
		}
		return -1;
	}

	/**
	 * Returns the invoice shown at the given (sorted) row.
	 */
	public Invoice getInvoiceAt( int row)
	{
		// The row is a view index; getRealRowIndex converts it to the position in data.
		return data.elementAt( sorter.getRealRowIndex( row));
	}

	/**
	 * Returns the invoice with the given id, or null.
	 */
    public Invoice getInvoice(String id)
	{
              Invoice invoice = null;
                
		for( int i = 0; i < data.size(); i++)
		{
			Invoice inv = data.get( i);
			// Calls equals on each stored id, so every invoice in data needs a non-null id; the
			// first match is returned.
			if( inv.id.equals( id))
			{
				invoice = inv;
				break;
			} // if
		} // for
                
		return invoice;
	}

	public void addInvoice(final Invoice invoice)
	{
		// A full data-changed event is fired rather than an insert event, and the re-sort then
		// places the new row by date.
		data.add( invoice);
		fireTableDataChanged();
		sorter.reSort( DEFAULT_SORT_COLUMN);
	}        
    
    public void updateInvoice( Invoice invoice) 
    {
        // The stored object is not replaced. Only the instance already held in data is
        // re-displayed, so changes made to a different but equal object are not shown.
        int idx = indexOf( invoice);
        if (idx != -1) 
        {
            fireTableRowsUpdated( idx, idx);
            sorter.reSort( DEFAULT_SORT_COLUMN);
        } // if
    }

    public void removeInvoice( Invoice invoice)
    {
        int idx = indexOf( invoice);
        if (idx != -1) 
        {
            // The item is removed before the event so listeners see the shrunken list; the index
            // is the unsorted position.
            data.remove( idx);
            fireTableRowsDeleted( idx, idx);
            sorter.reSort( DEFAULT_SORT_COLUMN);
        } // if
    }



	//--- TableModel ---

	public int getColumnCount() 
	{
		// Must stay in step with column indices 0 to 7 and the switches below.
		return 8;
	}

	public int getRowCount() 
	{
		return data.size();
	}

	public Object getValueAt( int row, int col) 
	{
		Object obj;
		// The row is a model (unsorted) position, as supplied by the sorter wrapping this model.
		Invoice invoice = data.elementAt( row);
		try
		{
			switch( col)
			{
			case DATE_COL_INDEX :
				obj = invoice.date;
				break;
                
            case INVOICE_COL_INDEX :
                obj = invoice.getInvoiceDisplayString();
                break;
                
            case CARRIER_COL_INDEX :
            	obj = invoice.mannerOfTransport;
                break;
                
            case COMMENT_COL_INDEX :
                obj = invoice.comment;
                break;
                
            case ORDER_COL_INDEX :
                obj = invoice.getOrderIdDisplayString();
                break;
                
            case TYPE_COL_INDEX :
                obj = invoice.getOrderTypeString();
                break;
                
            case AMOUNT_COL_INDEX :
                obj = invoice.getFinalTotal();
                break;
                
            case VEHICLE_COL_INDEX :
            	obj = invoice.application;
            	break;

            default :
                obj = "";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			obj = "";
		}
		return obj;
	}

	public String getColumnName( int col) 
	{
		switch( col)
		{
		case DATE_COL_INDEX:
			return cnDate;

		case INVOICE_COL_INDEX:
			return cnInvoice;
            
        case CARRIER_COL_INDEX:
            return cnCarrier;
            
        case COMMENT_COL_INDEX:
            return cnPOrder;
            
        case ORDER_COL_INDEX:
			return cnOrder;
            
        case TYPE_COL_INDEX:
            return cnType;
            
        case AMOUNT_COL_INDEX:
            return AMOUNT_COL_NAME;
            
        case VEHICLE_COL_INDEX:
        	return APP_VEH_V1;
		}
		return "";
	}

	public Class<?> getColumnClass(int col)
	{
		// Date and BigDecimal let the renderer format dates and let the table pick matching
		// renderers and sort numerically; every other column is treated as text.
		Class<?> clazz = String.class;
		switch( col)
		{
		case DATE_COL_INDEX :
			clazz = Date.class;
			break;

		case AMOUNT_COL_INDEX :
			clazz = BigDecimal.class;
			break;

        default :
            clazz = String.class;
		}
		return clazz;
	}

	//-------------------------------------------------------------------------------------------------
	/**
	 * Clears all data
	 */
	public synchronized void clear() 
	{
		// Size is captured before the removal, since it is zero afterwards. The event is skipped
		// when the list was already empty.
		int size = data.size();
		data.removeAllElements();
		if (size > 0) fireTableRowsDeleted( 0, size - 1);	// after data.removeAllElements() !
	}
}
