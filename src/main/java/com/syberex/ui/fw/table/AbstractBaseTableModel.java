package com.syberex.ui.fw.table;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.DefaultGroupRow;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grouper.GrouperContext;
import com.jidesoft.grouper.ObjectGrouperManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.table.DefaultTableModel;

/**
 * This AbstractTableModel allows you to customize the JTable on the screen.
 * 
 */
public abstract class AbstractBaseTableModel extends DefaultTableModel implements ContextSensitiveTableModel, GroupableTableModel {
	/**
	 * -1 means no sort column, and for _currentGroupCol no group column.
	 */
	private int sortCol = -1;
	private boolean ascending = false;
	private int _currentGroupCol = -1;

	private String sortColPref;
	private String sortOrderPref;
	private Preferences prefs;
	protected DefaultTableFormat tableFormat;
	/**
	 * Every grouper registered through registGroup is kept here so dispose can unregister it.
	 */
	private ArrayList<BaseTableGroupInfo> groupRecord = new ArrayList<BaseTableGroupInfo>();

	public AbstractBaseTableModel() {
		super();
		// Replaces the data vector with a fresh empty one before any rows are added.
		dataVector = new Vector();
	}

	/**
	 * Constructor
	 * 
	 * @param s
	 *          The title of the table
	 * @param colNames
	 *          The name of the columns
	 */
	public AbstractBaseTableModel(String s, String[] colNames) {
		this();
		tableFormat = new DefaultTableFormat(s, colNames);
		// Must run after tableFormat is assigned, because it reads the column names from it.
		initializeTableModel();
	}

	/**
	 * Constructor
	 * 
	 * @param tableFormat
	 *          table format
	 * @see DefaultTableFormat
	 */
	public AbstractBaseTableModel(DefaultTableFormat tableFormat) {
		this();
		this.tableFormat = tableFormat;
		initializeTableModel();
	}

	/**
	 * Not supported; always returns -1.
	 */
	public int findColumn(String name, String desc) {
		return -1;
	}

	/**
	 * Initialize the TableModel
	 */
	protected void initializeTableModel() {
		super.setColumnIdentifiers(tableFormat.getColumnNames());

		String suffixOfPrefName = "";
		String shortClassName;
		
		try {
		    shortClassName = this.getClass().getSimpleName();
		} catch (InternalError e) {
            // getSimpleName can fail for some inner classes; derive the short name from the full name
            String className = this.getClass().getName();
            // For example, "a.b.Outer$Inner" yields "Outer$Inner".
            shortClassName = className.substring(className.lastIndexOf(".") + 1);
        }
			
		// Preference keys are per model class; a subclass named MyModel uses "MyModel-sort-col"
		// and "MyModel-sort-order".
		sortColPref = shortClassName + "-sort-col";
		sortOrderPref = shortClassName + "-sort-order";
	}

	/**
	 * @param value
	 *          value is Object
	 * @param row
	 *          row number
	 * @param col
	 *          col number
	 */
	public void setValueAt(Object value, int row, int col) {
		// A null value is dropped: the cell keeps its old value and no change event fires.
		if (value == null) {
			return;
		}

		super.setValueAt(value, row, col );
	}

	/**
	 * Returns an attribute value for the cell at row and column.
	 * 
	 * @param row
	 *          the row whose value is to be queried
	 * @param col
	 *          the column whose value is to be queried
	 * @return the value Object at the specified cell
	 * 
	 */
	public Object getValueAt(int row, int col) {
		// Out-of-range rows give null instead of throwing. DefaultBaseTableModel.getColumnClass
		// relies on row 0 giving null when the model is empty.
		if (row >= dataVector.size() || row < 0) {
			return null;
		}
		return super.getValueAt(row, col);
	}
	
    /**
     * Returns the row data for an array of row indices
     * 
     * @param rowIdx
     *            an array of row idx
     * @return the row data of the given rows
     */
    public Object[] getRowObjects(int[] rowIdx) {
        // Results follow the order of rowIdx. Each entry is the stored row vector, and every index
        // must be a valid row.
        Object[] result = new Object[rowIdx.length];
        for (int idx = 0; idx < rowIdx.length; idx++) 
            result[idx] = dataVector.get(rowIdx[idx]);
        return result;
    }
    
    public void dispose() {
    	// Rows are cleared first, then each recorded grouper is unregistered by its column class
    	// and context.
    	clearData();
		int size = groupRecord.size();
		for (int i = 0; i < size; i++) {
			BaseTableGroupInfo btgi = groupRecord.get(i);
			ObjectGrouperManager.unregisterGrouper(btgi.getColClass(), btgi.getContext());
		}
    }
	
    /**
     * @param data collection of Object arrays
     */
    public void setData(Collection<Object[]> data){
    	// Replaces all rows; each addRow fires its own insert event.
    	clearData();
    	for(Object[] row : data) {
    		addRow(row);
    	}
    }

    /**
     * Removes a row from the internal vectors and notifies
     * <code>all</code> TableModelListeners.
     * 
     * @param key
     *            key of the row to be deleted.
     * 
     * @see #removeRow(int)
     */
    public void removeRowByKey(Comparable key) {
        int rIdx = getRowIndex(key);
        if (rIdx != -1)
            removeRow(rIdx);
    }

    /**
     * Remove all the existing data. Used only when you have a batch of new data
     * to start.
     * 
     */
    public void clearData() {
    	// Removes from the last row down so the remaining indices stay valid; on an empty model
    	// the loop does not run.
    	for (int i = getRowCount() - 1; i != -1; i--) 
    	    removeRow(i);
    }

    /**
     * Get current sorted column
     * 
     * @return current sorted column index
     */
    public int getSortedColumn() {
        return sortCol;
    }

    public boolean isSortable(int column) {
    	return true;
    }
    
    /**
     * Return the comparator for specified column
     * @param col column index
     * @return Comparator for sorting
     */
    public AbstractColumnComparator getComparator(int col) {
        return null;
    }

    /**
     * Set current sorted column
     * 
     * @param col:
     *            column index
     * @param asc:
     *            sort order
     */
    public void updateSortingInfo(int col, boolean asc) {
        // Only records the sort state; the data is not reordered here.
        sortCol = col;
        ascending = asc;
    }

    /**
     * Apply default sort to the model. If passed useStoredSort is <code>false</code>
     * or last used sort order cannot be found in the preference store, model
     * will get finally sorted by the column which is returned by
     * <code>getDefaultSortColumn()</code> with the order returned by
     * <code>getDefaultSortOrder()</code>. Otherwise, last used sort(stored as
     * preference value) will be applied to the model.
     * 
     * @param useStoredSort
     *            If true, attempts to sort the model based on the last used sort
     *            order as given in the preference store. If false, sorting is
     *            done on the column determined by the getDefaultSortColumn()
     *            method, sort order determined by getDefaultSortOrder().
     * 
     * @see #getDefaultSortColumn()
     * @see #getDefaultSortOrder()
     * @see #getSortedColumn()
     */
    public void applyDefaultSort(boolean useStoredSort) {
    	int storedSortColumn = -1;
    	boolean storedSortOrder = false;
        
        if (useStoredSort && prefs != null) {
            storedSortColumn = prefs.getInt(sortColPref, -1);
            storedSortOrder = prefs.getBoolean(sortOrderPref, false);
        }
        int totalUsedColumn = tableFormat.getVisibledColumnCount();
        // A stored column is used only if it lies in 1..visible count - 1. For example, with 5
        // visible columns a stored 4 is used, while 0, 5 or a missing value (-1) falls back to the
        // default.
        if (storedSortColumn == -1 || storedSortColumn == 0 || totalUsedColumn <= storedSortColumn) {
            int defaultSortColumn = getDefaultSortColumn();
            boolean defaultSortOrder = getDefaultSortOrder();
            // A default of -1 leaves the current sort state untouched.
            if (defaultSortColumn != -1)
                updateSortingInfo(defaultSortColumn, defaultSortOrder);
        } else {
            updateSortingInfo(storedSortColumn, storedSortOrder);
        }
    }
    
    /**
     * Override to return the column to sort by default.
     * 
     * @return default sort column. -1 for no sorting
     */
    protected int getDefaultSortColumn() {
    	return -1;
    }

    /**
     * Override to return the default sort order.
     * 
     * @return <code>true</code> if ascending sort <code>false</code>
     *         otherwise
     */
    protected boolean getDefaultSortOrder() {
        return false; 
    }

    /**
     * Get current sort ascending status
     * 
     */
    public boolean getAscending() {
        return ascending;
    }

    /**
     * Set current sort ascending status
     * 
     * @param asc:
     *            true if ascending
     */
    public void setAscending(boolean asc) {
        ascending = asc;
    }

    /**
     * Returns false regardless of parameter values.
     * 
     * @param row
     *            the row whose value is to be looked up
     * @param column
     *            the column whose value is to be looked up
     * @return false regardless.
     * @see #setValueAt
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * @param column
     *            idx of the table based on tableFormat.
     * @return column name
     */
    public String getColumnName(int column) {
        return tableFormat.getColumnName(column);
    }

    /**
     * @return column count
     */
    public int getColumnCount() {
        return tableFormat.getColumnCount();
    }

	/**
	 * Returns the class of the column as given by the table format.
	 * 
	 * @param column
	 *          the index of the column
	 * @return the column class
	 */
	public Class<?> getColumnClass(int column) {
		return tableFormat.getColumnClass(column);
	}


    /**
     * Get current table format.
     * 
     * @return <code>tableFormat</code>
     * @see DefaultTableFormat
     */
    public DefaultTableFormat getTableFormat() {
        return tableFormat;
    }
    
	/**
	 * return the group model
	 * @param col column index
	 * @return <code>true</code> when this column should be grouped by the grid
	 */
	public boolean isGroup(int col) {
		// Linear scan; true if any registered group info names this column.
		Iterator<BaseTableGroupInfo> itr = groupRecord.iterator();
		while (itr.hasNext()) {
			if (itr.next().getCol() == col) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * register the group model
	 */
	public void registGroup(BaseTableGroupInfo btgi) {
		// Registered with the JIDE manager before being recorded, so dispose unregisters only
		// groupers whose registration returned.
		ObjectGrouperManager.registerGrouper(btgi.getColClass(), btgi.getGrouper(), btgi.getContext());
		groupRecord.add(btgi);
	}
	
	/**
	 * @param col column index 
	 * @return the group model context
	 */
	public GrouperContext getGrouperContext(int col) {
		Iterator<BaseTableGroupInfo> itr = groupRecord.iterator();
		while (itr.hasNext()) {
			BaseTableGroupInfo bgti = itr.next();
			if (bgti.getCol() == col) {
				return bgti.getContext();
			}
		}
		return null;
	}

	
    /**
     * Gets one whole row based on the index.
     * 
     * @param idx:
     *            index of the row.
     * @return row if exists, an empty vector if <code>idx</code> is out of bounds
     */
    public Vector<Object> getRow(int idx) {
    	// Returns the stored row vector itself, so changes to it alter the model without firing
    	// events. Any out-of-range index gives a new empty vector.
    	if(dataVector.isEmpty()) {
    		return new Vector(0);
    	} else {
    		if(idx >= 0 && idx <= dataVector.size() -1 ) {
    		   return dataVector.get(idx);
    	    } else {
    		   return new Vector(0);
    	    }
    	}
    }
    
    /**
     * Gets the ConverterContext to use for converting the object at the specified cell
     * into a string.
     *
     * @param row row index 
     * @param column column index
     */
    public ConverterContext getConverterContextAt(int row, int column) {
            return null;
    }
    
    /**
     * Gets the EditorContext to use for the cell editing.
     *
     * @param row row index 
     * @param column column index
     */
    public EditorContext getEditorContextAt(int row, int column) {
            return null;
    }
    
    /**
     * Gets the cell value class of the cell at row and column. By default, the cell value class is the value returned by getValueAt.
     * But if in getCellClassAt, you return another class instead, it will override it. The returned class here will be used in
     * GroupComparator to decide the sorting method.
     *
     * @param row row index 
     * @param column column index
     */
    public Class<?> getCellClassAt(int row, int column) {
        return getColumnClass(column);
    }
    /**
     * return the group name for grouping
	 * @param row group expression
     */
    public abstract String getGroupName(DefaultGroupRow row);
    
    /**
     * Gets the ConvertContext to use for converting the group name into a string.
     */
    public abstract ConverterContext getGroupNameConverterContext();
    
	public boolean updateRow(Object[] elts) {
		boolean returnValue = false;
		// The key is taken from the new row, so it replaces the existing row with the same key.
		// The new vector holds the given elements in order. Returns false and changes nothing when
		// no row matches.
		Vector v = new Vector(Arrays.asList(elts));
		Comparable key = getRowKey( v );
		int idx = getRowIndex(key);
		if( idx != -1 ) {
			dataVector.set(idx, v);
			// todo, maybe need to check if all the elements are changed
			fireTableRowsUpdated(idx, idx);
			returnValue = true;
		}

		return returnValue;
	}
	
    /**
     * Get row index by giving row item key
     * @param key item key
     * @return index of the row by matching row item key. -1 for no matches 
     */
    public final int getRowIndex(Comparable key) {
        int idx = -1;
        for (int i = 0; i < getRowCount(); i++) {
        	
            // key must be non-null; the first row whose key compares equal wins.
            if (key.compareTo(getRowKey(getRow(i))) == 0) {
                idx = i;
                break;
            }
        }
        return idx;
    }
    
    /**
     * Gets key object
     * 
     * @param row
     *            row vector
     * @return key object that uniquely identifies row item
     */
    public abstract Comparable getRowKey(Vector row);
    
    /**
     * Removes a row from the internal vectors and notifies <code>all</code> TableModelListeners.
     * The row is found by a query on the key.
     * 
     * @param key
     *            key of the row to be deleted.
     * @see #removeRow
     */
    public final synchronized void deleteRow( Comparable key ) {
        // Calls the inherited removeRow directly, which fires a rows-deleted event.
        int rIdx = getRowIndex( key );
        if( rIdx != -1 )
            super.removeRow( rIdx );
    }
    
    
    /**
     * Updates a row item. This method assumes that the input objs will have
     * the exact same key.
     * 
     * @param key
     *            row key
     * @param objs
     *            objects to be updated
     */
    public final synchronized void updateRow(Comparable key, Object[] objs) {
        // objs must not be longer than the row. Only cells that differ by equals are replaced,
        // each firing its own cell-updated event.
        int idx = getRowIndex(key);
        if (idx != -1) {
            Vector row = getRow(idx);
            Object item;
            for (int j = 0; j < objs.length; j++) {
                item = row.get(j);
                Object newItem = objs[j];
                
                if ((item == null && newItem == null) || (item != null && item.equals(newItem))) 
                    continue;
                row.set(j, newItem);
                fireTableCellUpdated(idx, j);
            }
        }
    }
    
	/**
	 * Swap two rows in the model (Move up and Move down)
	 * 
	 * @param firstRow
	 *          : first row
	 * @param secondRow
	 *          : second row
	 */
	public void swapRowsInModel(int firstRow, int secondRow) {
		Vector firstRowData = getRow(firstRow);
		Vector secondRowData = getRow(secondRow);
		// The column count comes from the first row. An out-of-range firstRow gives an empty
		// vector, so nothing is swapped.
		for (int col = 0; col < firstRowData.size(); col++) {
			Object firstVal = firstRowData.get(col);
			Object secondVal = secondRowData.get(col);
			// todo, is batch fire needed?
			super.setValueAt(firstVal, secondRow, col);
			super.setValueAt(secondVal, firstRow, col);
		}
	}

    public void setCurrentGroupCol(int col) {
        this._currentGroupCol = col;
    }

    public int getCurrentGroupCol() {
        return this._currentGroupCol;
    }

    public String getGrouperValue(int row, Object rowObject, Vector values) {
        // rowObject must be non-null.
        return rowObject.toString();
    }

    public void setBulkData(Vector data) {
        // Replaces the whole data vector in one call, keeps the current column identifiers, and
        // fires a single structure-changed event.
        super.setDataVector(data, this.columnIdentifiers);
    }
}
