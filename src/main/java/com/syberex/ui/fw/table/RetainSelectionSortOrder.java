package com.syberex.ui.fw.table;

import com.jidesoft.grid.SortableTableModel;

/**
 * Keeps the selected rows of a DefaultGroupTable selected when its sort order changes: the
 * selection is saved by row key before the rows move and selected again afterwards.
 */
public class RetainSelectionSortOrder implements SortableTableModel.SortOrderHandler {

	private final DefaultGroupTable table;

	public RetainSelectionSortOrder(DefaultGroupTable table) {
		this.table = table;
	}

	public void sortOrderChanging(SortableTableModel model) {
		table.saveSelection();
	}

	public void sortOrderChanged(SortableTableModel model) {
		table.restoreSelection();
	}
}
