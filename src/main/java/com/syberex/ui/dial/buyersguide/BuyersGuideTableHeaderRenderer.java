/*
 * Renders header cells with the default label behavior, then removes their border and sets bold 16
 * point Arial on every call, so each column header looks the same.
 */
package com.syberex.ui.dial.buyersguide;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
public class BuyersGuideTableHeaderRenderer extends DefaultTableCellRenderer {	
	
 	public Component getTableCellRendererComponent(JTable table, Object value,
  										  boolean isSelected, boolean hasFocus, int row, int column) {
 		Component comp = super.getTableCellRendererComponent(table,value, isSelected,hasFocus, row, column);  		
 		
 		if(comp instanceof JComponent){
 			((JComponent)comp).setBorder(BorderFactory.createEmptyBorder());
 			
 			Font font = new Font("Arial", Font.BOLD, 16); 			
			((JComponent)comp).setFont(font);
		}
 		
  		return(comp);
  	}
}
