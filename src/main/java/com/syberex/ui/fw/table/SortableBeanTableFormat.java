package com.syberex.ui.fw.table;

import ca.odell.glazedlists.impl.beans.BeanTableFormat;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * This class allows the sortingable of columns by letting end
 * user specify which column is sortable. 
 * 
 * 
 */
public class SortableBeanTableFormat extends BeanTableFormat {

	/**
	 * Caches the map between index and comparator. The reason here is to allow 
	 * end user to specify which column is sortable or not. 
	 */
	private Map sortableColumns = new HashMap();
	private boolean sortable;
	private ColumnWidth[] columnWidths;
	

	/**
	 * Constructs table format. 
	 * 
	 * @param beanClass the class of the grid objects.
	 * @param propertyNames such as firstname, lastname, etc. Note that it is 
	 * case-sensitive. 
	 * @param labels such as First Name, Last Name, etc. This will be 
	 * the value used for rendering the header of the grid.
	 * @param widths include the column index and the width of that column.
	 * @param writableFlags indicates which column is writable/editable and 
	 * it is column indexed base.
	 * @param sortable indicates whether the columns are sortable or NOT.
	 */
	public SortableBeanTableFormat(Class beanClass, String[] propertyNames, 
			String[] labels, ColumnWidth[] widths, boolean[] writableFlags, boolean sortable) {
		super(beanClass, propertyNames, labels, writableFlags);
		this.sortable = sortable;
		this.columnWidths = widths;
		// comparators is set by the BeanTableFormat constructor, so this must run after super;
		// when it is null, no column starts out sortable.
		initSortableColumns();
	}
	
	/**
	 * Sets which columns are sortable.  
	 * 
	 * @param sortableColumnIndices an array of column indices.
	 */
	public void setSortableColumns(int[] sortableColumnIndices) {
		// This replaces the whole set: columns not listed lose their comparator. An index outside
		// comparators throws ArrayIndexOutOfBoundsException.
		sortableColumns.clear();
		for (int i=0; i < sortableColumnIndices.length; i++) {
			int colID = sortableColumnIndices[i];
			sortableColumns.put(new Integer(colID), comparators[colID]);
		}
	}
	
	/**
	 * Sets all columns as sortable.
	 */
	private void initSortableColumns() {
		if (comparators == null) return;
		for (int i=0; i < comparators.length; i++) {
			sortableColumns.put(new Integer(i), comparators[i]);
		}
	}
	
	/** 
	 * {@inheritDoc}
	 */
	public Comparator getColumnComparator(int columnIndex) {
		// When the sortable flag is false, no column sorts, even one given a comparator through
		// setColumnComparator.
		if (sortable == false) return null;
				
		return (Comparator) sortableColumns.get(new Integer(columnIndex));	
	}
	
	/** 
	 * {@inheritDoc}
	 */
	public void setColumnComparator(int columnIndex, Comparator comparator) {
		// This also re-enables a column dropped by setSortableColumns; passing null makes the
		// column unsortable.
		sortableColumns.put(new Integer(columnIndex), comparator);
	}
	
	/** 
	 * Returns the width setting of the given column, or null if none.
	 */
	public ColumnWidth getColumnWidth(int columnModelIndex) {
		if (columnWidths == null || columnWidths.length == 0) return null;
		for (int i=0; i < columnWidths.length; i++) {
			ColumnWidth columnWidth = columnWidths[i];
			// The first entry with a matching model index wins.
			if (columnWidth.getColumnModelIndex() == columnModelIndex) return columnWidth;
		}
		return null;
	}


}
