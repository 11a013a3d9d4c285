/*
 * Lists invoices in a DialTable and lets the user drag an invoice out of it as a move action. The
 * table is its own drag gesture listener. On a gesture it resolves the view row to an invoice
 * through the model's sorter and starts the drag with a cursor built from the invoice's icon name.
 */
package com.syberex.ui.dial.invoice;

import com.syberex.dca.Invoice;
import com.syberex.ui.dial.table.DialTable;
import com.syberex.ui.dial.table.WPTableDragSource;
import com.syberex.ui.fw.CursorConstants;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/**
 * Table that lists invoices summary.
 */
public class InvoicesTable extends DialTable implements DragSourceListener, DragGestureListener
{
	// ID Drop Source
	private WPTableDragSource dragSource = null;

	/**
	 * A typed reference kept so the drag code can call getInvoiceAt without casting the table's
	 * model.
	 */
	private InvoicesTableModel inovicesTableModel;

	/**
	 * Constructor with table model
	 */
	public InvoicesTable(InvoicesTableModel tableModel)
	{
		super( tableModel);
		inovicesTableModel = tableModel;
		
		//--- Initialize Data Transfer ---
		dragSource = new WPTableDragSource();
		// Only move gestures on this table are recognized, and they are reported to
		// dragGestureRecognized.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
	}
    
	/**
	 * Starts dragging the invoice under the drag origin.
	 */
	public void dragGestureRecognized( DragGestureEvent e)
	{
		// The row is negative when the drag starts below the last row, so nothing is dragged
		// there.
		int row = rowAtPoint( e.getDragOrigin());
		if (row < 0)
			return;
		Invoice invoice = inovicesTableModel.getInvoiceAt( row);
        // No cursor is created when the sorted row has no invoice, and no drag is started in that
        // case.
        Cursor cursor = invoice == null ? null : CursorConstants.createCursor( invoice.getIconName(), "", 0, 0);
        if( invoice != null)
        	dragSource.startDrag( e, cursor, invoice, this);
	}
    
	/**
	 * The remaining drag source callbacks take no action.
	 */
	public void dragDropEnd( DragSourceDropEvent e) {}
	public void dragEnter( DragSourceDragEvent e) {}
	public void dragExit( DragSourceEvent e) {}
	public void dragOver( DragSourceDragEvent e) {}
	public void dropActionChanged( DragSourceDragEvent e) {}
}
