/*
 * Holds orders in the inherited dataVector and exposes them as a seven-column table through
 * iFilterMap. That map lists which dataVector indexes are visible and in what order. getRowCount,
 * getValueAt, getOrderAt and updateOrder all read through it, so it must be rebuilt after data
 * changes. addOrder, removeOrder and clear reset it to show every order, and setFilterMap narrows
 * it to a set of status values. Orders are matched by order number. For shipped or submitted
 * orders, the created-at column shows the submission time when one exists.
 */
package com.syberex.ui.dial.orderhistory;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.DefaultGroupRow;
import com.syberex.dca.OrderStatusEnum;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.Order;
import com.syberex.ui.fw.table.AbstractBaseTableModel;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Vector;

public class OrdersTableModel extends AbstractBaseTableModel
{
	/**
	 * Model column indexes; getValueAt, getColumnName and getColumnClass switch on these, and
	 * getColumnCount returns 7 to match.
	 */
	public static final int CREATED_AT_COL_IDX 		        = 0;
    public static final int STATUS_COL_IDX 					= 1;
    public static final int COMMENT_COL_IDX 				= 2;
    public static final int AMOUNT_COL_IDX 					= 3;
    public static final int ORDER_NO_COL_IDX 				= 4;
    public static final int ORDER_TYPE_COL_IDX 				= 5;
    public static final int APPLICATION_COL_IDX 			= 6;
	
	public static final String cnDate 						= "Date";
	/**
	 * getColumnName returns this string unchanged as the name of column 0.
	 */
	public static final String CREATED_AT 					= "Table.OrderHistory.CreatedAt.name";
	public static final String CREATED_SUBMITTED_AT			= "Table.OrderHistory.CreatedSubmittedAt.name";
	private static final String cnStatus 					= "Status";
	private static final String cnComment 					= "Comment";
	public static final String AMOUNT_COL_NAME 				= "Amount";
	private static final String cnOrder 					= "Order";
	private static final String cnType 						= "Type";
	private static final String cnApplication 				= "Vehicle";
	
	/**
	 * Column 0 with false for ascending, so the default sort is descending by created-at value.
	 */
	public static final int DEFAULT_SORT_COLUMN = 0;
	public static final boolean DEFAULT_SORTING_DIRECTION = false;
	/**
	 * Static, so any instance's addOrder can set it and all instances share it; nothing in this
	 * class resets it to false.
	 */
	public static boolean SHOW_CREATED_SUBMITTED_AT = false;
	
    /**
     * Entry r holds the dataVector index shown at view row r. For example, with statuses [2, 5, 2]
     * and filter {2}, the map is [0, 2] and getRowCount returns 2.
     */
    private int[] iFilterMap;

	public OrdersTableModel()
	{
        initFilterMap();
	}
	
	public int getIndexOfOrder(Order order)
	{
		// Linear scan by order number; the first match wins, so a later order with the same number
		// is never found.
		String orderNumber = order.getOrderNumber();
		for (int i=0; i<dataVector.size(); i++) {
			Order o = (Order)(Object)dataVector.get(i);
			if (o.getOrderNumber().equals(orderNumber)) {
				return i;
			}
		}
		return -1;
	}
	
    /**
     * @param rowIndex rowIndex is the row index in the filtered view of this model.
     */
    public Order getOrderAt(int rowIndex)
    {
    	// Get the actual row index of the order in the data vector    	
    	int convertedRowIndex = -1;
    	// The view row must be inside the map and the mapped index inside dataVector; otherwise
    	// null is returned, for example for row -1.
    	if (rowIndex >= 0 && rowIndex < iFilterMap.length) {
    		convertedRowIndex = iFilterMap[rowIndex]; 
    	}
    	
        if (!dataVector.isEmpty() && convertedRowIndex >= 0 && convertedRowIndex < dataVector.size()) {
            return (Order)(Object)dataVector.elementAt(convertedRowIndex);
        } else {
            return null;
        }
    }
    
    public Order getOrder(String orderNumber)
    {
    	Order order = null;
    	for (int i=0; i<dataVector.size(); i++) {
    		Order o = (Order)(Object)dataVector.get(i);
        	if (o.getOrderNumber().equals(orderNumber)) {
        		order = o;
        		break;
        	}
    	}
    	return order;
    }

	public void addOrder(Order newOrder)
	{
		// Any order with a submission time turns the shared flag on; orders without one leave it
		// as it is.
		if ((newOrder.hasSubmittedAtValue()) && (!SHOW_CREATED_SUBMITTED_AT)) {
			SHOW_CREATED_SUBMITTED_AT = true;
		}
		
		((Vector)dataVector).add(newOrder);
		// Resets to the identity map, so the new order, appended last, gets the last row.
		initFilterMap();
        
		fireTableDataChanged();
	}

    public void updateOrder(Order order)
    {
    	// Only notifies listeners: the argument is used to find the index by order number and is
    	// not stored, so the display reads the Order that dataVector already holds.
    	int i = getIndexOfOrder(order);
    	if (i != -1) {
			// Scans the whole map because the order may be at any view row, or absent when
			// filtered out, in which case no event fires.
			for (int row=0; row<iFilterMap.length; row++) {
				if (iFilterMap[row] == i) {
					fireTableRowsUpdated(row, row);
				}
			}
    	}
    }
	
    public void removeOrder(Order order)
    {
    	int i = getIndexOfOrder(order);
    	if (i != -1) {
	        dataVector.remove(i);
	        // Rebuilding the map shows every row, which drops any status filter, so the whole
	        // view may change.
	        initFilterMap();
	        fireTableDataChanged();
    	}
    }

	public int getColumnCount()
	{
		return 7;
	}
    
    public int getRowCount()
    {
    	// iFilterMap is null only until the constructor's initFilterMap call; after that the row
    	// count is always the map length.
    	if (iFilterMap != null) {
    		return iFilterMap.length;
    	} else {
    		return super.getRowCount();
    	}
    }

	public Object getValueAt(int rowIndex, int columnIndex)
	{		
		Object cellValue = "";
		// No bounds check: rowIndex must be a valid view row, and it is converted through the map
		// before dataVector is read.
		int convertedRowIndex = iFilterMap[rowIndex]; 

        Order order = (Order)(Object)dataVector.elementAt(convertedRowIndex);
        try {
		switch (columnIndex) {

			case CREATED_AT_COL_IDX:
				cellValue = getCreateAtOrSubmittedAtTime(order);
                break;

			case STATUS_COL_IDX:
                String ret = order.getStatus();
                // In the Eclipse environment the numeric status is appended, so status value 4
                // gives the status text followed by (4).
                if (ApplLog.isEClipseEnv()) {
                	ret = ret + "(" + order.getStatusInt() + ")";
                }
                cellValue = ret;
                break;

			case COMMENT_COL_IDX: 
                cellValue = order.getComment();
                break;

			case AMOUNT_COL_IDX:            
            	cellValue = order.getAmount();
                break;

			case ORDER_NO_COL_IDX:
            	// Converted to Integer to match getColumnClass; a non-numeric order number throws,
            	// and the catch below turns that into an empty cell.
            	cellValue = Integer.valueOf(order.getOrderNumber());
            	break;   
            	
			case ORDER_TYPE_COL_IDX:
				cellValue = order.getOrderTypeStr();
                break;

			case APPLICATION_COL_IDX: 
                cellValue = order.getDisplayVehicleStr();
                break;
		}
        }
        catch (Exception ex) {
        	// Any exception while reading a cell is printed, and the cell shows an empty string.
        	ex.printStackTrace();
        	cellValue = "";
        }

		return cellValue;
	}
	
	
	private Calendar getCreateAtOrSubmittedAtTime(Order order)
	{
		Calendar retCal = null;
		int statusInt = order.getStatusInt();
		
		// displays submitted_at for shipped or status-3 orders
		if (OrderStatusEnum.isShipped(statusInt) || OrderStatusEnum.SUBMITTED_VAL == statusInt) {
			retCal = order.getSubmittedAtCal();
		} 
		
		// Falls back to the creation time for other statuses and for shipped or submitted orders
		// that have no submission time.
		if (retCal != null) {
			return retCal;
		} else {
			// Otherwise display the time when the order was created
			return order.getCreatedAtCal();
		}
				
	}

	public String getColumnName(int column)
	{
		switch (column) {
		case CREATED_AT_COL_IDX:
			return CREATED_AT;
			
		case STATUS_COL_IDX:
			return cnStatus;

		case COMMENT_COL_IDX:
			return cnComment;

		case AMOUNT_COL_IDX:
			return AMOUNT_COL_NAME;

		case ORDER_NO_COL_IDX:
			return cnOrder;

		case ORDER_TYPE_COL_IDX:
			return cnType;

		case APPLICATION_COL_IDX:
			return cnApplication;
		}

		return "";
	}

	/**
	 * JTable picks default renderers by these classes; columns not listed, such as status and
	 * comment, report String.
	 */
	public Class getColumnClass(int j)
	{
		switch (j) {
			case CREATED_AT_COL_IDX:
				return Calendar.class;
			case AMOUNT_COL_IDX:
				return BigDecimal.class;
			case ORDER_NO_COL_IDX:
				return Integer.class;
			default :
				return String.class;
		}
	}
	
    public void initFilterMap()
    {
        // Identity map over all of dataVector: row i shows element i, so no filter applies.
        iFilterMap = new int[dataVector.size()];
		for (int i=0; i<iFilterMap.length; i++) {
			iFilterMap[i] = i;
		}
    }

	/**
	 * Find each order in dataVector with matching status to the HashSet of status values.
	 */
	public void setFilterMap(HashSet statusFilter)
	{
		// A null filter removes filtering by restoring the identity map.
		if (statusFilter == null){
			initFilterMap();
			return;
		}
		// The first pass counts matches so the array can be sized exactly; the second pass fills
		// it in dataVector order.
		int count = 0;
		for (int i=0; i<dataVector.size(); i++) {
			Order order = (Order)(Object)dataVector.elementAt(i);
			// Statuses are matched as Integer objects, so the set must hold Integers to match.
			if (statusFilter.contains(new Integer(order.getStatusInt()))) {
				count++;
			}
		}
		iFilterMap = new int[count];
		int filterMapIndex = 0;
		for (int i=0; i<dataVector.size(); i++) {
			Order order = (Order)(Object)dataVector.elementAt(i);
			if (statusFilter.contains(new Integer(order.getStatusInt()))) {
				// Stores the index found by order number, which equals i unless an earlier order
				// has the same number.
				iFilterMap[filterMapIndex] = getIndexOfOrder(order);
				filterMapIndex++;
				if (filterMapIndex == iFilterMap.length) {
					break;
				}
			}
		}
	}
	
	 public synchronized void clear()
	 {
		// The row count is taken before clearing so the deleted range covers the rows the view
		// had: 3 visible rows give rows 0 to 2, and an empty view fires nothing.
		int rows = getRowCount();
		dataVector.removeAllElements(); 
        initFilterMap();
		if (rows > 0) {
			fireTableRowsDeleted(0, rows - 1);
		}
	}

	public String getGroupName(DefaultGroupRow groupRow) {
		return null;
	}

	public ConverterContext getGroupNameConverterContext() {
		return null;
	}

	public Comparable getRowKey(Vector vector) {
		return null;
	}
}
