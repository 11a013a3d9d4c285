package com.syberex.ui.dial.buyersguide;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
  * Cell renderer for the Buyers Guide table that gives each cell a one pixel empty border.
  *
  */
class BuyersGuideCellRenderer extends DefaultTableCellRenderer {
	public BuyersGuideCellRenderer() {
	}

 	public Component getTableCellRendererComponent(JTable table, Object value,
  										  boolean isSelected, boolean hasFocus, int rowIndex, int colIndex) {
		Component comp = super.getTableCellRendererComponent(table, value, isSelected,hasFocus, rowIndex, colIndex);
		
		// Set after the super call so it replaces the focus border that DefaultTableCellRenderer
		// puts on the focused cell; every cell keeps a one pixel inset.
		if(comp instanceof JComponent){
			((JComponent)comp).setBorder(new EmptyBorder(1, 1, 1, 1));
		} 
		return comp;
	}

}
