package com.syberex.ui.fw.table;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultGroupRow;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.util.Comparator;

import javax.swing.table.TableModel;

/**
 * The sortable model of a DefaultGroupTable. It sorts with the comparator the user's
 * AbstractBaseTableModel gives for a column, when it gives one, keeps that model's sorting info
 * up to date, and can colour every other row.
 */
public class DefaultSortableTableModel extends SortableTableModel implements StyleModel {

	private static final CellStyle EVEN_ROW_STYLE = new CellStyle();
	private static final CellStyle ODD_ROW_STYLE = new CellStyle();

	static {
		EVEN_ROW_STYLE.setBackground(Color.WHITE);
		ODD_ROW_STYLE.setBackground(new Color(245, 247, 248));
	}

	private boolean cellStyleOn = false;
	private int sortedColumn = -1;
	private boolean ascending = true;

	public DefaultSortableTableModel(TableModel model) {
		super(model);
	}

	/**
	 * Sorts by the column in the given order.
	 */
	@Override
	public void sortColumn(int column, boolean reset, boolean ascending) {
		this.sortedColumn = column;
		this.ascending = ascending;
		super.sortColumn(column, reset, ascending);
	}

	/**
	 * Sorts by the column: ascending first, and the other way each time it is toggled again.
	 */
	@Override
	public void toggleSortOrder(int column, boolean extend) {
		this.ascending = (column == sortedColumn) ? !ascending : true;
		this.sortedColumn = column;
		super.toggleSortOrder(column, extend);
	}

	/**
	 * Toggles the sort order of a column, which sorts the groups as well as the rows in them, and
	 * tells the user's model the new sort column and order. Columns the user's model does not
	 * allow to sort are left as they are.
	 */
	public void toggleGroupSortOrder(int column, boolean extend) {
		AbstractBaseTableModel userModel = getUserTableModel();
		if (userModel != null && !userModel.isSortable(column)) {
			return;
		}
		toggleSortOrder(column, extend);
		if (userModel != null) {
			userModel.updateSortingInfo(sortedColumn, ascending);
		}
	}

	/**
	 * The comparator the user's model gives for the column, told the sort order; otherwise the
	 * default one for the column's class.
	 */
	@Override
	protected Comparator getComparator(int column) {
		AbstractBaseTableModel userModel = getUserTableModel();
		if (userModel != null) {
			AbstractColumnComparator comparator = userModel.getComparator(column);
			if (comparator != null) {
				comparator.setSortOrder(ascending, column);
				return comparator;
			}
		}
		return super.getComparator(column);
	}

	private AbstractBaseTableModel getUserTableModel() {
		return (AbstractBaseTableModel) TableModelWrapperUtils.getActualTableModel(getActualModel(),
				AbstractBaseTableModel.class);
	}

	/**
	 * Turns the colouring of every other row on or off.
	 */
	public void setCellStyleOn(boolean cellStyleOn) {
		this.cellStyleOn = cellStyleOn;
		fireTableDataChanged();
	}

	public boolean isCellStyleOn() {
		return cellStyleOn;
	}

	/**
	 * Even rows white, odd rows light grey; group rows keep their own style.
	 */
	public CellStyle getCellStyleAt(int row, int column) {
		if (getValueAt(row, column) instanceof DefaultGroupRow) {
			return null;
		}
		return (row % 2 == 0) ? EVEN_ROW_STYLE : ODD_ROW_STYLE;
	}
}
