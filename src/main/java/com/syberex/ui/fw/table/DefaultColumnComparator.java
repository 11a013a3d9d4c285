/*
 * Compares two cell values by their natural order when both are Comparable, and otherwise by
 * comparing their toString text as strings.
 */
package com.syberex.ui.fw.table;

public class DefaultColumnComparator extends AbstractColumnComparator {
    public DefaultColumnComparator() {
    }

    public int compareCell(Object obj, Object obj1) {
        if((Comparable.class.isAssignableFrom(obj.getClass())) && (Comparable.class.isAssignableFrom(obj1.getClass())))
        {
            return ((Comparable)obj).compareTo(obj1);
        } else
        {
            return obj.toString().compareTo(obj1.toString());
        }
    }
}
