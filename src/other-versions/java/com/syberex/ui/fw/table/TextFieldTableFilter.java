/*
 * A JIDE quick-filter text field that reuses a model that is already filterable instead of
 * wrapping it. It skips group rows and excluded columns when matching, and it can drop a column
 * from the searched set when that column is removed.
 */
package com.syberex.ui.fw.table;

import com.jidesoft.grid.DefaultGroupRow;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;

import javax.swing.table.TableModel;

public class TextFieldTableFilter extends QuickTableFilterField {
    
    // PUBLIC constructors

    public TextFieldTableFilter() {           
    }

    public TextFieldTableFilter(TableModel model) {
        super(model);
    }

    public TextFieldTableFilter(TableModel model, int[] includedColumnIndices) {
        super(model, includedColumnIndices);
    }

    public TextFieldTableFilter(TableModel model, int[] includedColumnIndices, String[] columnsOtherThanSearched) {
        super(model, includedColumnIndices, columnsOtherThanSearched);
    }

    @Override
	protected FilterableTableModel createDisplayTableModel(TableModel tableModel) {
        if(tableModel instanceof FilterableTableModel){
            // Returning the same model means the filtering applies directly to the caller's model
            // rather than to a new wrapper.
            return (FilterableTableModel) tableModel;
        }
        return super.createDisplayTableModel(tableModel);
    }

    @Override
	protected String convertElementToString(Object value, int row, int col) {
    	if(value instanceof DefaultGroupRow){
    		// Group rows, and columns outside the searched set, convert to null instead of text.
    		return null;
    	}
        if (shouldColumnBeIncluded(col)) {
            return ComponentValueUtil.getValue(value);
        } else
            return null;
    }

    /*
     * Drops the removed column from the searched column indices.
     */
	public void onTableColumnRemove(int col) {
        int[] modelIndex = getColumnIndices();
        for (int j : modelIndex) {
            if (j == col) {
                // The new array is sized for exactly one removal, so indices [0, 2, 5] with col 2
                // become [0, 5]. When col is absent, the indices stay unchanged.
                int[] indices = new int[modelIndex.length - 1];
                int count = 0;
                for (int aModelIndex : modelIndex) {
                    if (aModelIndex != col) {
                        indices[count++] = aModelIndex;
                    }
                }
                setColumnIndices(indices);
                return;
            }
        }
    }
}
