/*
 * Displays orders in a JTable whose model is a TableSorter wrapped around an OrdersTableModel.
 * Each view row therefore passes through the sorter and then the model's filter map before it
 * reaches an Order, and getOrderAt is that shared path for drags, tooltips and callers. Rows can
 * be dragged as Order objects. The created-at cell shows an HTML tooltip with the creation,
 * submission and last-modified times in the customer's time zone. Updating an order re-sorts by
 * the current sort column, and dispose removes selection listeners and swaps in empty models.
 */
package com.syberex.ui.dial.orderhistory;

import com.syberex.dca.OrderStatusEnum;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.Order;
import com.syberex.ui.dial.table.WPTableDragSource;
import com.syberex.ui.fw.CursorConstants;
import com.syberex.ui.shared.sort.SortTableButtonRenderer;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.CalendarUtil;
import com.syberex.util.HTMLStringBuilder;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class OrderHistoryTable extends JTable implements DragSourceListener, DragGestureListener
{
    /**
     * Shared with OrdersTableCreateAtCellRenderer, so the created-at cell and its tooltip use the
     * same 12-hour pattern with an AM/PM marker.
     */
    public final static String DATE_FORMAT_STR = "MM/dd/yy hh:mm a";
    /**
     * The unsorted model, kept so orders can be looked up and changed without going through the
     * sorter.
     */
    private OrdersTableModel orderHistoryTableModel = null;
    /**
     * The same object that getModel returns; it holds the mapping from view rows to model rows.
     */
    private TableSorter tableSorter;
    // Drags an order onto the nav tree, as the invoices table drags an invoice
    private WPTableDragSource dragSource = new WPTableDragSource();

    public OrderHistoryTable(OrdersTableModel ordersTableModel)
    {
        // The sorter is built around the given model and installed as this table's model by the
        // super constructor.
        super(new TableSorter(ordersTableModel));
        orderHistoryTableModel = ordersTableModel;
        tableSorter = (TableSorter)getModel();
        // Registers this table as both the gesture listener and the drag source listener, allowing
        // move actions only.
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
    }

    /**
     * Starts dragging the order under the drag origin.
     */
    public void dragGestureRecognized(DragGestureEvent e)
    {
        // rowAtPoint gives a view row, which getOrderAt maps through the sorter and the filter; a
        // null order starts no drag.
        Order order = getOrderAt(rowAtPoint(e.getDragOrigin()));
        if (order != null)
            dragSource.startDrag(e, CursorConstants.SPARK_PLUG_CURSOR, order, this);
    }

    public void dragDropEnd(DragSourceDropEvent e) {}
    public void dragEnter(DragSourceDragEvent e) {}
    public void dragExit(DragSourceEvent e) {}
    public void dragOver(DragSourceDragEvent e) {}
    public void dropActionChanged(DragSourceDragEvent e) {}

    //Implement table cell tool tips.
    public String getToolTipText(MouseEvent e)
    {
        String tip = null;
        Point p = e.getPoint();
        int colIndex = columnAtPoint(p);
        int rowIndex = rowAtPoint(p);

        // When the pointer is outside every cell, the tooltip set on the table itself is used.
        if (colIndex == -1 || rowIndex == -1)
        {
            tip = super.getToolTipText(e);
        }
        else
        {
            // Converts to the model column so the check still holds after the user reorders
            // columns.
            int realColumnIndex = convertColumnIndexToModel(colIndex);
            
            // Only the created-at column has a tooltip; for every other column tip stays null and
            // no tooltip shows.
            switch (realColumnIndex)
            {           
            
				case OrdersTableModel.CREATED_AT_COL_IDX:
                
                Order order = getOrderAt(rowIndex);
                tip = getCreatedSubmitterAtHTML(order);
                break;
            }            
        }

        return tip;
    }
    
    private String getFormattedTime(Calendar c)
    {    	
        // Formats in the customer's time zone from CustomerProfile, not in the machine's own zone.
        return CalendarUtil.toLocalDate(CustomerProfile.getInstance().getCustomerTimeZone(), c.getTime(), DATE_FORMAT_STR);
    }
    
    private String getCreatedSubmitterAtHTML(Order order)
    {
    	HTMLStringBuilder.AttrBuilder ab = null;
        HTMLStringBuilder hb = new HTMLStringBuilder();
        
        // Attributes for the table tag: no cell padding and one pixel of spacing.
        ab = new HTMLStringBuilder.AttrBuilder();
        ab = ab.attr("cellpadding", "0");
        ab = ab.attr("cellspacing", "1");

        // Created on
        String createdAtStr = getFormattedTime(order.getCreatedAtCal());
        // Opens body and table and adds the first row: a bold right-aligned label, a 5-unit space,
        // then the creation time.
        hb = hb.body().table(ab.getAttrs()).tr().td("<b>Created At", "right", "center").
        		space(5).
        		td(createdAtStr, "left", "center")._tr();
        
        // Submitted and last modified rows for shipped or status-3 orders
        int statusInt = order.getStatusInt();
        if (OrderStatusEnum.isShipped(statusInt) || (statusInt == OrderStatusEnum.SUBMITTED_VAL)) {
        	// Submitted on
        	Calendar submittedAtCal = order.getSubmittedAtCal();
        	Calendar lastModifiedAtCal = order.getLastModifiedAtCal();
        	
        	// With no submission time, neither the submitted row nor the last-modified row is
        	// added, so only the created row remains.
        	if (submittedAtCal != null) {
	        	String submittedAtStr = getFormattedTime(submittedAtCal);
	        	String lastModifiedAtStr = getFormattedTime(lastModifiedAtCal);
	        	hb = hb.tr().td("<b>Submitted At", "right", "center").
        				space(5).
        				td(submittedAtStr, "left", "center")._tr().
        			tr().td("<b>Last Modified At", "right", "center").
        				space(5).
        				td(lastModifiedAtStr, "left", "center")._tr();
        	} 
        }

        // Closes table and body in the reverse order of opening.
        return hb._table()._body().getHTMLText();
    }

	/*
	*  Re-sorts the table by the current sort column, e.g. after an order was updated.
	*/
    public void resorting()
    {
    	tableSorter.reallocateIndexes();
    	int col = 0;
    	boolean ascending = false;
    	Integer vIndex = null;
    	// Uses the first recorded sorting column; if none is recorded, col stays 0 and ascending
    	// stays false, matching the defaults in OrdersTableModel.
    	if (tableSorter.sortingColumns.size() > 0) {
    		vIndex = tableSorter.sortingColumns.elementAt(0);
    	}
    	if (vIndex != null) {
    		col = vIndex.intValue();
    		ascending = tableSorter.getAscending();
    	}
    	tableSorter.sortByColumn(col, ascending);
    }

	/*
	*  Sort table by the default column and direction
	*/
    public void doDefaultSorting()
    {
    	tableSorter.reallocateIndexes();
        int col = OrdersTableModel.DEFAULT_SORT_COLUMN;
	    boolean ascending = OrdersTableModel.DEFAULT_SORTING_DIRECTION;
		// The header arrow is set first, so the header shows column 0 as descending to match the
		// sort that follows.
		setRendererArrowState(col, ascending);
		tableSorter.sortByColumn(col, ascending);
    }

	private void setRendererArrowState(int col, boolean ascending)
	{
		TableColumn column =
            getColumnModel().getColumn(col);
		if (column != null) {
        	TableCellRenderer renderer = column.getHeaderRenderer();
        	// Only a SortTableButtonRenderer header tracks the selected column and arrow; any
        	// other header renderer is left unchanged.
        	if (renderer != null && renderer instanceof SortTableButtonRenderer) {
				SortTableButtonRenderer sortButtonRenderer
					= (SortTableButtonRenderer)renderer;
				sortButtonRenderer.setSelectedColumn(col);
				sortButtonRenderer.setArrowState(col, ascending);
        	}
		}
	}

    public void addMouseListenerToHeaderInTable(final SortTableButtonRenderer sortTableButtonRenderer)
    {
        tableSorter.addMouseListenerToHeaderInTable(this, sortTableButtonRenderer);
    }

    public void dispose()
    {
		// The cast requires the default selection model; any other kind throws ClassCastException.
		DefaultListSelectionModel defListSelectionModel = (DefaultListSelectionModel)getSelectionModel();
		ListSelectionListener[] listeners = defListSelectionModel.getListeners(ListSelectionListener.class);

		for (int i = 0; i < listeners.length; ++i) {
			defListSelectionModel.removeListSelectionListener(listeners[i]);
		}
		// Empty column and data models replace the current ones, so the JTable no longer renders
		// from the sorter or its columns.
		setColumnModel(new DefaultTableColumnModel());
		setModel(new DefaultTableModel());

        Utilities.disposeComponentListeners(this);
    }
    
    /**
     * Convert a row index from this table into an index in the TableModel.   
     */
    public int getRealRowIndex(int rowIndex)
    {
    	return tableSorter.getRealRowIndex(rowIndex);
    }
    
    /**
     * Unlike OrdersTableModel.getOrderAt(), this method uses the rowIndex of this ordersTable to
     * get to the correct Order.   
     */
    public Order getOrderAt(int rowIndex)
    {
    	return orderHistoryTableModel.getOrderAt(getRealRowIndex(rowIndex));
    }

    public void updateOrder(Order order)
    {
    	// The model only fires row-updated events; resorting then reorders the view by the current
    	// sort column.
    	orderHistoryTableModel.updateOrder(order);
		resorting();
    }
    
    public void addOrder(Order order)
    {
    	// The model rebuilds its filter map and fires a full data change; unlike updateOrder, no
    	// resorting call follows.
    	orderHistoryTableModel.addOrder(order);
    }
}
