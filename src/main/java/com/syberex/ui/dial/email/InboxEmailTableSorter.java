/*
 * Table sorter for the inbox model that installs its own header mouse listener. Pressing a header
 * sorts the sorter model by that column, in the direction given by the header renderer's state,
 * and records the column and direction so callers can read them back. Releasing the mouse clears
 * the pressed-column highlight.
 */
package com.syberex.ui.dial.email;

import com.syberex.ui.shared.sort.SortTableButtonRenderer;
import com.syberex.ui.shared.sort.TableSorter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class InboxEmailTableSorter extends TableSorter {
	/**
	 * Model index of the last clicked column. The listener writes it.
	 */
	int sortCol;
	private int inboxSortColumn = InBoxEmailTableModel.DATE_COL_INDEX;
	/**
	 * False until a header click sets it. True means ascending.
	 */
	private boolean inBoxSortOrder = false;

	public InboxEmailTableSorter(InBoxEmailTableModel model) {
		super(model);
	}

	@Override
	public void addMouseListenerToHeaderInTable(final JTable tableView, final SortTableButtonRenderer renderer, boolean multipleSort) {
		final JTableHeader header = tableView.getTableHeader();
		tableView.setColumnSelectionAllowed(false);
		MouseAdapter listMouseListener = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Clicks are ignored unless the table's model is an InboxEmailTableSorter.
				if (!(tableView.getModel() instanceof InboxEmailTableSorter)) {
					return;
				}

				InboxEmailTableSorter tableView2 = (InboxEmailTableSorter)tableView.getModel();
				// Meta (right) clicks and clicks that end a column resize do not sort.
				if (e.isMetaDown() || header.getResizingColumn() != null) {
					return;
				}

				int columnIndex = header.columnAtPoint(e.getPoint());
				// The sort needs the model index so it stays correct after columns are reordered.
				// The renderer keeps using the view index.
				sortCol = header.getTable().convertColumnIndexToModel(columnIndex);
				renderer.setPressedColumn(columnIndex);
				renderer.setSelectedColumn(columnIndex);
				header.repaint();

				if (header.getTable().isEditing()) {
					// Editing is stopped before sorting so an edited value is not applied to a row
					// that has moved.
					header.getTable().getCellEditor().stopCellEditing();
				}

				// state 1 means ascending order
				boolean isAscent;
				// Renderer state 1 gives ascending order, and every other state gives descending.
				if (1 == renderer.getState(columnIndex)) {
					isAscent = true;
				} else {
					isAscent = false;
				}
				tableView2.sortByColumn(sortCol, isAscent);
				inboxSortColumn = sortCol;
				inBoxSortOrder = isAscent;
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isMetaDown() || header.getResizingColumn() != null) {
					return;
				}

				int columnIndex = header.columnAtPoint(e.getPoint());
				renderer.setPressedColumn(-1);
				header.repaint();
			}
		};
		tableView.getTableHeader().addMouseListener(listMouseListener);
	}

	public int getInboxSortColumn() {
		return inboxSortColumn;
	}

	public boolean isInBoxSortOrder() {
		return inBoxSortOrder;
	}
}
