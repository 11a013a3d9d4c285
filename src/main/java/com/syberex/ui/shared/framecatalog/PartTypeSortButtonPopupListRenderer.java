/*
 * Cell renderer that lets a DefaultListCellRenderer prepare the label, then replaces its text with
 * the SortCode's display string and pads it by 5 pixels on each side.
 */
package com.syberex.ui.shared.framecatalog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

class PartTypeSortButtonPopupListRenderer implements ListCellRenderer
{
	private DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
	private Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 5, 0, 5);
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		JLabel label = (JLabel)defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		String displayText = ((SortCode)value).getDisplayString();
		label.setBorder(EMPTY_BORDER);
		label.setText(displayText);
		
		// Unselected cells always get a white background, whatever the list's own background is;
		// selected cells take the list's selection colors.
		Color background = Color.WHITE;
		Color foreground = list.getForeground();
		
		if (isSelected)
		{
			background = list.getSelectionBackground();
			foreground = list.getSelectionForeground();
		}
		label.setBackground(background);
		label.setForeground(foreground);
		return label;
	}
}
