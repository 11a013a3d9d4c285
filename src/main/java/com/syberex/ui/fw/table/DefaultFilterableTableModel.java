/*
 * Adds auto-filtering to the grouped model, leaving group header rows out of each column's list of
 * possible filter values. A flag array decides which columns offer an auto-filter. While the array
 * is null or empty, every column is filterable. Whichever setter first creates the array sets the
 * default. setFilterColumn starts with all columns off and turns single columns on.
 * setHideAutoFilterHeaderColumns starts with all columns on and turns the listed columns off.
 */
package com.syberex.ui.fw.table;

import com.jidesoft.grid.DefaultGroupRow;
import com.jidesoft.grid.FilterableTableModel;

class DefaultFilterableTableModel extends FilterableTableModel {
    private boolean[] filterColumns;

    public DefaultFilterableTableModel(DefaultGroupTableModelExtension model) {
        super(model);
    }

    protected boolean shouldPossibleValueBeIncluded(Object value, int column) {
        if (value instanceof DefaultGroupRow) {
            return false;
        }
        return super.shouldPossibleValueBeIncluded(value, column);
    }

    public boolean isColumnAutoFilterable(int column) {
        if (filterColumns == null || filterColumns.length == 0) {
            return true;
        } else {
            // Reads the flag array by column index without a bounds check, so the column must be
            // below the column count at the time the array was created.
            return filterColumns[column];
        }
    }

    public void setFilterColumn(int i) {
        int count = getColumnCount();
        if (filterColumns == null) {
            filterColumns = new boolean[count];
            for (int n = 0; n < count; n++) {
                filterColumns[n] = false;
            }
        }
        // An index outside 0..count-1 is ignored, but the array has already been created by then,
        // so every other column is now off.
        if (i < count && i >= 0) {
            filterColumns[i] = true;
        }
    }

    public void setHideAutoFilterHeaderColumns(int[] columns) {
        int count = getColumnCount();
        if (filterColumns == null) {
            filterColumns = new boolean[count];
            for (int j = 0; j < count; j++) {
                filterColumns[j] = true;
            }
        }
        if (columns != null) {
            int hidden[];
            int length = (hidden = columns).length;
            for (int j = 0; j < length; j++) {
                int column = hidden[j];
                if (column < count && column >= 0) {
                    filterColumns[column] = false;
                }
            }
        }
    }
}
