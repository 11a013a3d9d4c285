package com.syberex.ui.fw.table;

import com.jidesoft.grid.DefaultGroupRow;
import com.jidesoft.grid.Row;

import java.util.Comparator;

/**
 * AbstractColumnComparator compare two cell objects.
 * 
 */
public abstract class AbstractColumnComparator implements Comparator {
	/**
	 * Defaults: ascending, and -1 for no sort column.
	 */
	protected boolean sortOrder = true;
	protected int sortColumn = -1;


    /**
     * Affects all comparison based on sort order
     * 
     * @param sortOrder: true if ascending	 
	 * @param sortColumn: the column index to sort		 
     */
    public void setSortOrder( boolean sortOrder, int sortColumn ) {
		this.sortOrder = sortOrder;
        this.sortColumn = sortColumn;
	}


    /**
     * Compares its two arguments for order. Returns a negative integer,
	 * zero, or a positive integer as the first argument 
     * is less than, equal to, or greater than the second.
     * 
     * @param obj1: Object 
	 * @param obj2: Object
     */

    public int compare( Object obj1, Object obj2 ) {

		// Group rows are compared through their first child. The reversal below applies only to
		// non-group comparisons.
		if( obj1 instanceof DefaultGroupRow && obj2 instanceof DefaultGroupRow ) {
			return compareGroup( (DefaultGroupRow) obj1, (DefaultGroupRow) obj2 ); 
		}
		
		
		int ret = compareCell( obj1, obj2 );
		// column 14 is compared in reverse order
		if( sortColumn == 14 ) {
			return ret * -1;
		} else {
          return ret;
		}
    }
    
	/**
	 * <b> The abstract method to be implemented </b>
     * @param obj1: Object 
	 * @param obj2: Object
	 */
	public abstract int compareCell( Object obj1, Object obj2 );

    /**
     * Compare two rows (Group row only)
     * 
     * @param row1
     *            first row
     * @param row2
     *            second row
     * @return -1 if less than, 0 if equal, 1 if more than
     */
    protected int compareGroup(DefaultGroupRow row1, DefaultGroupRow row2) {

		int ret = 0;
		
		Row row_first = null;
		// A group with no visible children has no representative row and compares equal to any
		// other group.
		if( row1.getAllVisibleChildrenCount() > 0 ) {
			row_first = (Row) row1.getChildAt(0);	
		} 
		
		Row row_second = null;
		if( row2.getAllVisibleChildrenCount() > 0 ) {
			row_second =(Row) row2.getChildAt(0);
		}
		
		// With no sort column set, every pair of groups compares equal, so a stable sort keeps
		// their order.
		if( this.sortColumn == -1 ) {
			return ret;
		}

		try {
			if( row_first != null && row_second != null) {
				Object o1 = row_first.getValueAt( this.sortColumn );
				Object o2 = row_second.getValueAt( this.sortColumn );
				ret = compareCell( o1, o2 );
			}
		} catch( Throwable e ) {
			e.printStackTrace();
			assert false;
		}
		return ret;

    }

    /**
     * Equal only when the given object is this same comparator.
     */
    public boolean equals( Object obj) {
	    return (this == obj);	
	}
}
