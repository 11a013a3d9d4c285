package com.syberex.ui.dial.invoice;

import com.syberex.dca.InvoiceLine;
import com.syberex.ui.shared.sort.TableSorter;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table that lists the lines of an invoice.
 */
public class InvoiceTable extends JTable
{
	/**
	 * Constructor with table model
	 */
	InvoiceTable( TableModel model)
	{
		super( model);
	}

	/**
	 * Overridden method. Needed for displaying tooltips in cells of the grid.
	 */
	public String getToolTipText( MouseEvent e)
	{
		String tip = null;
		Point p = e.getPoint();
		// If we are over a cell we must return a tooltip specific to that cell.
		int c = columnAtPoint( p);
		int r = rowAtPoint( p);
		// The line is looked up by view row, because getInvoiceLineAt maps it through the sorter.
		InvoiceLine il = getInvoiceTableModel().getInvoiceLineAt( r);
		// Tooltips appear only on the list price column, wherever the user has dragged it.
		if( convertColumnIndexToModel(c) == InvoiceLinesTableModel.LIST_COL_IDX)
		{
			// No tooltip when the origin text is empty. A list price of zero also gets none.
			if( il.listPriceOrigin.equals( "")) return null;

			if( il.unitListPrice.doubleValue() != 0)
				tip = il.listPriceOrigin;
		}
		return tip;
	}

	/**
	 * Returns model of the table
	 */
	private InvoiceLinesTableModel getInvoiceTableModel()
	{
		// This assumes the table model is a TableSorter wrapping an InvoiceLinesTableModel. Any
		// other model throws ClassCastException.
		return (InvoiceLinesTableModel) ((TableSorter) getModel()).getModel();
	}
}
