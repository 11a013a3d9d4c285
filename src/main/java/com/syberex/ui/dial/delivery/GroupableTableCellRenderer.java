/*
 * Renders header cells in bold with the header colors, aligns each cell by its column index and
 * pads it inside a white line border.
 */
package com.syberex.ui.dial.delivery;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class GroupableTableCellRenderer extends DefaultTableCellRenderer 
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (table.getTableHeader() != null)
		{
			setForeground(StopTableCellRenderer.TABLE_HEADER_FOREGROUND_COLOR);
			setBackground(StopTableCellRenderer.TABLE_HEADER_BACKGROUND_COLOR);
		}
		// Columns from index 3 on are right-aligned, -1 is centered, and 0 to 2 are left-aligned.
		if (column > 2) 
		{
			this.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else if (column == -1)
		{
			this.setHorizontalAlignment(SwingConstants.CENTER);			
		}
		else
		{
			this.setHorizontalAlignment(SwingConstants.LEFT);
		}
		setFont(StopTableCellRenderer.BOLD_FONT);
		setText((value == null) ? " " : value.toString());
		
		Border pad =  BorderFactory.createEmptyBorder(0, 5, 0, 5);
		Border colborder = BorderFactory.createLineBorder(Color.WHITE);
		// The white line is the outer border, with 5 pixels of left and right padding inside it.
		setBorder(BorderFactory.createCompoundBorder(colborder, pad));
		
		return this;
	}
}
