/*
 * Hyperlink cell renderer and editor for year cells that draws the rendered component and the
 * editor button in blue, with the link always shown.
 */
package com.syberex.ui.dial.buyersguide;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

class YearsHyperLinkRenderer extends HyperlinkTableCellEditorRenderer {
	
	public YearsHyperLinkRenderer() {}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int
	
	column) {
		Component c  = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		c.setForeground(Color.BLUE);
		return c;
	}
	
	@Override
	public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
		// The button's text is cleared and it is set to show the hyperlink style at all times, not
		// only on hover.
		JideButton button  = (JideButton)super.createTableCellEditorRendererComponent(table, row, column);
		button.setText("");
		button.setAlwaysShowHyperlink(true);
		button.setForeground(Color.BLUE);
		return button;
	}
}
