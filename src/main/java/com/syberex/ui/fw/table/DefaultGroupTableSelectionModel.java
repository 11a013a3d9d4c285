package com.syberex.ui.fw.table;

import com.jidesoft.grid.DefaultGroupRow;

import javax.swing.DefaultListSelectionModel;

/**
 * Row selection of a DefaultGroupTable: group rows are never selected. Selecting a range selects
 * its data rows only, and a range of group rows only leaves the selection as it was.
 */
public class DefaultGroupTableSelectionModel extends DefaultListSelectionModel {

	private final DefaultGroupTable table;

	public DefaultGroupTableSelectionModel(DefaultGroupTable table) {
		this.table = table;
	}

	@Override
	public void setSelectionInterval(int index0, int index1) {
		if (index0 < 0 || index1 < 0) {
			super.setSelectionInterval(index0, index1);
			return;
		}
		if (!hasDataRow(index0, index1)) {
			return;
		}
		setValueIsAdjusting(true);
		super.setSelectionInterval(index0, index1);
		removeGroupRows(index0, index1);
		setValueIsAdjusting(false);
	}

	@Override
	public void addSelectionInterval(int index0, int index1) {
		if (index0 < 0 || index1 < 0) {
			super.addSelectionInterval(index0, index1);
			return;
		}
		if (!hasDataRow(index0, index1)) {
			return;
		}
		setValueIsAdjusting(true);
		super.addSelectionInterval(index0, index1);
		removeGroupRows(index0, index1);
		setValueIsAdjusting(false);
	}

	private boolean hasDataRow(int index0, int index1) {
		int from = Math.min(index0, index1);
		int to = Math.max(index0, index1);
		for (int row = from; row <= to; row++) {
			if (!isGroupRow(row)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Deselects the group rows of the range; the anchor and lead stay where the range put them.
	 */
	private void removeGroupRows(int index0, int index1) {
		int anchor = getAnchorSelectionIndex();
		int lead = getLeadSelectionIndex();
		int from = Math.min(index0, index1);
		int to = Math.max(index0, index1);
		for (int row = from; row <= to; row++) {
			if (isGroupRow(row)) {
				super.removeSelectionInterval(row, row);
			}
		}
		setAnchorSelectionIndex(anchor);
		moveLeadSelectionIndex(lead);
	}

	private boolean isGroupRow(int row) {
		return row < table.getRowCount() && table.getRowAt(row) instanceof DefaultGroupRow;
	}
}
