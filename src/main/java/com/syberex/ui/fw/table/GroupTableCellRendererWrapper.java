package com.syberex.ui.fw.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Column renderer of a group table: renders the column's own values with the given renderer and
 * any other value of the column, such as a group row, with the table's default renderer for it.
 */
public class GroupTableCellRendererWrapper implements TableCellRenderer {

	private final Class<?> columnClass;
	private final TableCellRenderer renderer;

	/**
	 * @param columnClass the class of the column's values
	 * @param renderer the renderer of those values
	 */
	public GroupTableCellRendererWrapper(Class<?> columnClass, TableCellRenderer renderer) {
		this.columnClass = columnClass;
		this.renderer = renderer;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		if (value == null || columnClass == null || columnClass.isInstance(value)) {
			return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
		return table.getDefaultRenderer(value.getClass()).getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
	}
}
