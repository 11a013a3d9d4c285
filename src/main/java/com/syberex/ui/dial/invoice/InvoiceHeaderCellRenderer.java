package com.syberex.ui.dial.invoice;

import com.syberex.ui.shared.sort.SortTableButtonRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Renderer for table header of invoice table. Does simple things as setting
 * proper color
 */
class InvoiceHeaderCellRenderer extends SortTableButtonRenderer
{
	/**
	 * Integer.decode reads the "0x" prefix as hexadecimal, so this is a packed RGB value. It is
	 * static, so every instance shares this one header color.
	 */
	static Color clrHeader = new Color(Integer.decode("0xCCCC99").intValue());

	public InvoiceHeaderCellRenderer()
	{
		super();
	}

	/**
	 * Renders the header cell with the header background color.
	 */
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component comp = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
		// This runs after super, so it overrides any background the sort button renderer set on
		// the component.
		comp.setBackground( clrHeader);
		return comp;
	}
}
