package com.syberex.ui.fw.table;

import com.jidesoft.grid.DefaultGroupRow;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;

import javax.swing.table.TableModel;

/**
 * Quick filter field for tables. Group rows are never matched; other cells are
 * converted to text with <code>ComponentValueUtil</code>.
 * 
 */
public class TextFieldTableFilter extends QuickTableFilterField 
{

	/**
	 * Create a TextFieldTableFilter without specifying table model. It's just like a JTextField which can
	 * be added to your GUI. The underlying table model can be changed later using {@link #setTableModel(javax.swing.table.TableModel)}
	 */
	public TextFieldTableFilter()
	{
	}

	/**
	 * Create a TextFieldTableFilter with a table model.
	 *
	 * @param tableModel a table model
	 */
	public TextFieldTableFilter(TableModel tableModel)
	{
		super(tableModel);
	}

	/**
	 * Constructor
	 * 
	 * @param tableModel the table model 
	 * @param columnIndices the column indices. The filter will only search the given columns.
	 */
	public TextFieldTableFilter(TableModel tableModel, int[] columnIndices)
	{
		super(tableModel, columnIndices);
	}

    /**
     * Constructor
     * 
     * @param tableModel tableModel.
     * @param columnIndices columnIndices.
     * @param columnNames columnNames.
     */
	public TextFieldTableFilter(TableModel tableModel, int[] columnIndices, String[] columnNames)
	{
		super(tableModel, columnIndices, columnNames);
	}

	@Override
	protected FilterableTableModel createDisplayTableModel(TableModel tableModel) {
        // A model that is already filterable is used directly instead of being wrapped, so these
        // filters act on that same model.
        if (tableModel instanceof FilterableTableModel) {
            return (FilterableTableModel) tableModel;
        }
		return super.createDisplayTableModel(tableModel);
	}

	/**
	 * This method is called for each cell when doing the filtering.
	 */
	protected String convertElementToString(Object row, int rowIndex, int colIndex) {
		// Returning null for group rows means they never match the typed text.
		if (row instanceof DefaultGroupRow)
		{
			return null;
		}
		else {
			if (shouldColumnBeIncluded(colIndex))
			{
				// The text comes from the whole row object; colIndex only decides whether the
				// column takes part.
				return ComponentValueUtil.getValue(row);
			}
		}
		return null;
	}
	
	/**
	 * When user deletes a column, add this code to your program to discard
	 * the filter on the column deleted.
	 * 
	 * @param columnModelIndex columnModelIndex.
	 */
	public void onTableColumnRemove(int columnModelIndex) {
		int[] colIDs = getColumnIndices();
		for (int id : colIDs) {
			if (id == columnModelIndex) {
				// The remaining indices keep their order; for example, removing 2 from {0,2,5}
				// gives {0,5}. An index not in the list leaves the filter unchanged.
				int[] newColIDs = new int[colIDs.length - 1];
				for (int i=0, j=0; i < colIDs.length; i++) {
					if (colIDs[i] != columnModelIndex) {
						newColIDs[j++] = colIDs[i];
					}
				}
				setColumnIndices(newColIDs);
				return;
			}
		}
	}

}
