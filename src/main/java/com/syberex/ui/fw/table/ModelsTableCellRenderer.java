package com.syberex.ui.fw.table;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for the values of the application's table models: numbers right-aligned, dates
 * as month/day/year, everything else as its text, left-aligned. A text too wide for its cell is
 * also shown as the cell's tooltip.
 */
public class ModelsTableCellRenderer extends DefaultTableCellRenderer {

	private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");

	public ModelsTableCellRenderer() {
		super();
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof Number) {
			label.setHorizontalAlignment(SwingConstants.RIGHT);
		} else {
			label.setHorizontalAlignment(SwingConstants.LEFT);
		}
		if (value instanceof Date) {
			label.setText(dateFormat.format((Date) value));
		}
		String text = label.getText();
		int cellWidth = table.getColumnModel().getColumn(column).getWidth();
		if (text != null && text.length() > 0
				&& label.getFontMetrics(label.getFont()).stringWidth(text) > cellWidth) {
			label.setToolTipText(text);
		} else {
			label.setToolTipText(null);
		}
		return label;
	}
}
