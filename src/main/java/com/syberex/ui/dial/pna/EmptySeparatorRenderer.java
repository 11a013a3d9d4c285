/*
 * Renders table cells as a panel with a bold 14-point label at its left. Separator values are
 * painted white on white, so the row shows as a blank band. Selected rows take the table selection
 * colors, and other rows get back the colors captured at construction. One panel and label are
 * reused for every cell, so each call resets their colors.
 */
package com.syberex.ui.dial.pna;

import com.syberex.ui.shared.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class EmptySeparatorRenderer implements TableCellRenderer
{
	private final JPanel panel;
	private final JLabel nameLabel;
	
	private Color panelBg;
	private Color panelFg; 
	private Color labelBg; 
	private Color labelFg; 
	
	
	public EmptySeparatorRenderer()
	{
		panel = new JPanel(new BorderLayout());
		nameLabel = new JLabel();
		
		nameLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
	    nameLabel.setFont(Utilities.getDerivedFontBold(nameLabel.getFont(), 14));
	    nameLabel.setBackground(Color.RED);    
	    nameLabel.setIcon(null);
	    
	    panel.add(nameLabel, BorderLayout.WEST);
		
	    // These are captured once so that unselected cells can undo colors set for a selected or
	    // separator cell; the label background stored here is the red set above.
	    panelBg = panel.getBackground();
	    panelFg = panel.getForeground();
	    labelBg = nameLabel.getBackground();
	    labelFg = nameLabel.getForeground();
}
		  
	
	   public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean isSelected, 
                                                      boolean hasFocus, int row, int col)
	   {
		   Color sel_bg = null;
		   Color sel_fg = null;
		   // The text is set before the branch, and an EmptySeparator's text is empty, so
		   // separators show no text; a null value also shows blank.
		   nameLabel.setText(obj == null ? "" : obj.toString());
		   		   
		   
		   if (obj instanceof EmptySeparator ) 
		   {	         
			   panel.setBackground(Color.WHITE);
			   panel.setForeground(Color.WHITE);
			   nameLabel.setBackground(Color.WHITE);
			   nameLabel.setForeground(Color.WHITE);

			  return panel;
		   }
		   
		   
		   if (isSelected) 
		   {
		          sel_bg =   UIManager.getColor("Table.selectionBackground");
		          sel_fg =   UIManager.getColor("Table.selectionForeground");
		   
				  panel.setBackground(sel_bg);
				  panel.setForeground(sel_fg);
				  nameLabel.setBackground(sel_bg);
				  nameLabel.setForeground(sel_fg);				  
		   }		   
		   else
		   {
			   panel.setBackground(panelBg);
			   panel.setForeground(panelFg);
			   nameLabel.setBackground(labelBg);
			   nameLabel.setForeground(labelFg);
		   }

		   return panel;
	   } 
	   

}
