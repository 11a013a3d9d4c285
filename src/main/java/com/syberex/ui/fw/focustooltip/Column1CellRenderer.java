/*
 * Table cell renderer that keeps the default label produced by DefaultTableCellRenderer and adds a
 * tooltip: the cell value's text followed by TestFocusableToolTIp.TEST_TIPS.
 */
package com.syberex.ui.fw.focustooltip;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class Column1CellRenderer extends DefaultTableCellRenderer
                              
{
private JLabelTips renderer = new JLabelTips();
  
	
	public Component getTableCellRendererComponentxxxxx(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	JComponent comp = (JComponent)super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);

    	renderer.setOpaque(true);

        renderer.setFont(comp.getFont());
        
        Color background = comp.getBackground();
    	renderer.setBackground(background  );
    	renderer.setForeground(comp.getForeground());
        renderer.setBorder(comp.getBorder());
    	renderer.setText(value.toString());
    	renderer.setToolTipText(value.toString());
    	return renderer;
    }

	/**
	 * The default renderer reuses one label for all cells, so the tooltip set here is replaced on
	 * the next render. value must be non-null because toString is called on it.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	JComponent comp = (JComponent)super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);

    	comp.setToolTipText(value.toString() + TestFocusableToolTIp.TEST_TIPS);
    	return comp;
    }

}
