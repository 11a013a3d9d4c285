/*
 * Draws every cell of the customer table with one shared JLabel, formatting each column by its
 * model index so that reordering columns does not change the format. Column 0 shows the customer
 * number with that customer's DIAL icon. Columns 7 and 8 are numbers with two decimals,
 * right-aligned. Columns 6 and 9 are centered text, and all other columns are left-aligned text.
 */
package com.syberex.ui.dial;

import com.syberex.ui.shared.sort.TableSorter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

class CustomerTableCellRenderer extends JLabel implements TableCellRenderer {

	public CustomerTableCellRenderer() {
		// The 5-pixel right padding keeps right-aligned numbers away from the cell edge.
		setBorder(new EmptyBorder(0, 0, 0, 5));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean isFocus, int row, int column) {
		
		// The label is reused for every cell, so the icon is cleared first. Without this, column
		// 0's icon would show up in other cells.
		setIcon(null);
		switch (table.convertColumnIndexToModel(column)) {
		case 0:
			// The table model is expected to be a TableSorter wrapping a CustomersTableModel, and
			// the cast fails otherwise.
			CustomersTableModel dtm = (CustomersTableModel)((TableSorter)table.getModel()).getModel();
			Customer cust = dtm.getCustomerAt(row);
			if (cust != null) {
				setIcon(cust.iconDIALEnabled);
			}
			setIconTextGap(5);
			setText(((Integer)value).toString());
			setHorizontalAlignment(SwingConstants.LEFT);
			setHorizontalTextPosition(SwingConstants.TRAILING);
			break;
		case 6:
		case 9:
			setText((String)value);
			setHorizontalAlignment(SwingConstants.CENTER);
			break;
		case 7:
		case 8:
			// For example, 1234.5 shows as 1,234.50, because two fraction digits are always
			// printed.
			DecimalFormat df = new DecimalFormat("###,###.##");
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(2);
			setText(df.format(value));
			setHorizontalAlignment(SwingConstants.RIGHT);
			break;
		default:
			setText((String)value);
			setHorizontalAlignment(SwingConstants.LEFT);
			break;
		}
		
		// Set the colors.
		setBackground((isSelected) ? table.getSelectionBackground() : table.getBackground());
		setForeground( (isSelected) ? table.getSelectionForeground() : table.getForeground());

		Color bgColor = getBackground();

		// The label is opaque only when its background differs from the table's, as it does for a
		// selected row, or when the table is not opaque. Otherwise the table's own painted
		// background shows through.
		if ((bgColor == null) || !bgColor.equals(table.getBackground()) || !table.isOpaque()) {
			setOpaque(true);
		} else {
			setOpaque(false);
		}

		return this;
	}
}
