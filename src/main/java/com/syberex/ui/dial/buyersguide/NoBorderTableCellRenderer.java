/*
 * Default table cell renderer that replaces each component's border with an empty one, whatever
 * the selection or focus state.
 */
package com.syberex.ui.dial.buyersguide;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class NoBorderTableCellRenderer extends DefaultTableCellRenderer {
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
	boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value, 
		isSelected, hasFocus, row, column);
		// Without this, the focused cell would keep the border the default renderer gives it.
		if(component instanceof JComponent) {
			((JComponent)component).setBorder(BorderFactory.createEmptyBorder());
		}
		return component;
	}
	
}
