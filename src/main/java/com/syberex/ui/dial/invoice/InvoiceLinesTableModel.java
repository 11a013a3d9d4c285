/*
 * Holds the lines of one invoice in a Vector and exposes them as an 11-column Swing table model.
 * getValueAt and getColumnName decide some cells and one header from the customer profile's
 * append-brand-code flag. Row lookups by view position go through the package-visible TableSorter,
 * so that sorter must be assigned before getInvoiceLineAt is called. The linear searches use
 * unsorted positions. clear empties the list and then notifies listeners.
 */
package com.syberex.ui.dial.invoice;

import com.syberex.dca.BrandCache;
import com.syberex.dca.InvoiceLine;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.util.StringUtil;

import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the lines of an invoice.
 */
public class InvoiceLinesTableModel extends AbstractTableModel
{
	/**
	 * Model column positions 0 to 10; getColumnCount returns 11, so adding a column means updating
	 * that count and the three switches together.
	 */
	public static final int PROTUCT_COL_IDX = 0;
	public static final int MFG_COL_IDX = 1;
	public static final int DESC_COL_IDX = 2;
	public static final int QTY_ORD_COL_IDX = 3;
	public static final int QTY_SHIP_COL_IDX = 4;
	public static final int LIST_COL_IDX = 5;
	public static final int PRICE_COL_IDX = 6;
	public static final int CORE_COL_IDX = 7;
	public static final int TOTAL_COL_IDX = 8;
	public static final int REPLACES_COL_IDX = 9;
	public static final int APP_COL_IDX = 10;

	public static final String PROTUCT_COL_NAME = "Product #";
	public static final String MFG_COL_NAME = "MFG";
	public static final String DESC_COL_NAME = "Desc";
	public static final String QTY_ORD_COL_NAME = "Qty Ord";
	public static final String QTY_SHIP_COL_NAME = "Qty Ship";
	public static final String LIST_COL_NAME = "List";
	public static final String PRICE_COL_NAME = "Price";
	public static final String CORE_COL_NAME = "Core";
	public static final String TOTAL_COL_NAME = "Total";
	public static final String REPLACES_COL_NAME = "Replaces";
	public static final String APP_COL_NAME_V1 = "Vehicle";
	/**
	 * Returned as-is by getColumnName for the application column; the table shows this string
	 * directly as the header.
	 */
	public static final String APP_COL_NAME_V2 = "Table.Invoice.Col.AppVehNotes";

	protected Vector data = null;
	/**
	 * Package-visible and never assigned in this class; it maps view rows to positions in data.
	 */
	TableSorter sorter;

	/**
	 * Constructor
	 */
	public InvoiceLinesTableModel()
	{
		data = new Vector();
	}

	/**
	 * Returns the unsorted index of the given line, or -1 if it is not present.
	 */
	public int indexOf( InvoiceLine invoiceLine)
	{
		for( int i = 0; i < data.size(); i++)
		{
			InvoiceLine inv = (InvoiceLine) data.get( i);
			// Matching uses InvoiceLine.equals, so the result depends on how that class defines
			// equality.
			if( inv.equals( invoiceLine)) return i;
		}
		return -1;
	}

	/**
	 * Returns the line shown at the given (sorted) row.
	 */
	public InvoiceLine getInvoiceLineAt( int row)
	{
		// The row is a view index; the sorter converts it to the position in data, unlike
		// getValueAt, which indexes data directly.
		return (InvoiceLine) data.elementAt( sorter.getRealRowIndex( row));
	}

	/**
	 * Returns the first line with the given product id, or null.
	 */
	public InvoiceLine getInvoiceLine( String productID)
	{
		InvoiceLine invoiceLine = null;
		for( int i = 0; i < data.size(); i++)
		{
			InvoiceLine inv = (InvoiceLine) data.get( i);
			// Calls equals on each stored productID, so every line in data needs a non-null
			// productID; the first match wins when IDs repeat.
			if( inv.productID.equals( productID)) 
			{
				invoiceLine = inv;
				break;
			} // if
		} // for
		return invoiceLine;
	}

	//--- TableModel ---

	public int getColumnCount() 
	{
		return 11;
	}

	public int getRowCount()
	{ 
		return data.size();
	}

	public Object getValueAt( int row, int col) 
	{
		Object obj = null;
		// The row here is a model (unsorted) position, as supplied by the sorter wrapping this
		// model.
		InvoiceLine invl = (InvoiceLine) data.elementAt( row);
		try
		{
			switch( col)
			{
			case PROTUCT_COL_IDX:
				// The prod id and brand id are separated by a dash
				if( CustomerProfile.getInstance().getSalesInfo().isAppendBrandCode() && !invl.brandID.equals( ""))
					obj = invl.productID + "-" + invl.brandID;
				else
					obj = invl.productID;
				break;
				
			case MFG_COL_IDX:
				// Shows the cached brand's text, or null when the brand is not in the cache.
				if( BrandCache.getInstance().getBrand( invl.brandID) != null)
					obj = BrandCache.getInstance().getBrand( invl.brandID).toString();
				else
					obj = BrandCache.getInstance().getBrand( invl.brandID);
				break;
				
			case DESC_COL_IDX:
				obj = invl.description;
				break;

			case QTY_ORD_COL_IDX:
				obj = new Integer( invl.quantityOrdered);
				break;

			case QTY_SHIP_COL_IDX:
				obj = new Integer( invl.quantityShipped);
				break;

			case LIST_COL_IDX:
				obj = invl.unitListPrice;
				break;

			case PRICE_COL_IDX:
				obj = invl.unitPrice;
				break;

			case CORE_COL_IDX:
				obj = invl.unitCoreValue;
				break;

			case TOTAL_COL_IDX:
				obj = invl.getTotal();
				break;

			case REPLACES_COL_IDX:
				obj = invl.requestedProduct;
				break;

			case APP_COL_IDX:
				String strAppDesc = invl.applicationDesc;
				String strAppDescFromInvLine = invl.getInvoiceLineClaim();
				// Both parts present gives "desc / claim". Otherwise an empty description falls
				// back to the claim text, which may itself be empty, else the description alone is
				// shown.
				if( StringUtil.isNotEmpty( strAppDesc) && StringUtil.isNotEmpty( strAppDescFromInvLine))
					obj = strAppDesc + " / " + strAppDescFromInvLine;
				else
				{
					if( StringUtil.isEmpty( strAppDesc))
						obj = invl.getInvoiceLineClaim();
					else
						obj = strAppDesc;
				}

				break;

			default:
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
		case PROTUCT_COL_IDX:
			return PROTUCT_COL_NAME;

		case MFG_COL_IDX:
			return MFG_COL_NAME;

		case DESC_COL_IDX:
			return DESC_COL_NAME;

		case QTY_ORD_COL_IDX:
			return QTY_ORD_COL_NAME;

		case QTY_SHIP_COL_IDX:
			return QTY_SHIP_COL_NAME;

		case LIST_COL_IDX:
			return LIST_COL_NAME;

		case PRICE_COL_IDX:
			// The same profile flag that appends brand codes to product numbers also relabels this
			// header as "Cost".
			if( CustomerProfile.getInstance().getSalesInfo().isAppendBrandCode())
				return "Cost";
			else
				return PRICE_COL_NAME;

		case CORE_COL_IDX:
			return CORE_COL_NAME;

		case TOTAL_COL_IDX:
			return TOTAL_COL_NAME;

		case REPLACES_COL_IDX:
			return REPLACES_COL_NAME;

		case APP_COL_IDX:
			return APP_COL_NAME_V2;
		}
		return "";
	}

	public Class getColumnClass(int col)
	{
		// Unknown columns default to String. The Integer and BigDecimal classes let the table pick
		// numeric renderers and sort numerically.
		Class type = String.class;
		switch( col)
		{
		case PROTUCT_COL_IDX:
			type = String.class;
			break;

		case MFG_COL_IDX:
			type = String.class;
			break;

		case DESC_COL_IDX:
			type = String.class;
			break;

		case QTY_ORD_COL_IDX:
			type = Integer.class;
			break;

		case QTY_SHIP_COL_IDX:
			type = Integer.class;
			break;

		case LIST_COL_IDX:
			type = BigDecimal.class;
			break;

		case PRICE_COL_IDX:
			type = BigDecimal.class;
			break;

		case CORE_COL_IDX:
			type = BigDecimal.class;
			break;

		case TOTAL_COL_IDX:
			type = BigDecimal.class;
			break;

		case REPLACES_COL_IDX:
			type = String.class;
			break;

		case APP_COL_IDX:
			type = String.class;
			break;
		}
		return type;
	}


	//-------------------------------------------------------------------------------------------------
	/**
	 * Clears all data
	 */
	public synchronized void clear() 
	{
		// Size is captured first because it is zero after the removal. The event is fired
		// afterwards so listeners see the empty list, and it is skipped when nothing was removed.
		int size = data.size();
		data.removeAllElements();
		if( size > 0)
			fireTableRowsDeleted( 0, size - 1);	// after data.removeAllElements() !
	}
}
