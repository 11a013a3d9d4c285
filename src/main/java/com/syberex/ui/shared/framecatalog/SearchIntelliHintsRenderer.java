/*
 * List cell renderer that keeps the default look but gives every cell a five-pixel left inset.
 * Subclasses may change the value before calling it.
 */
package com.syberex.ui.shared.framecatalog;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class SearchIntelliHintsRenderer extends DefaultListCellRenderer
{
	/**
	 * One border instance shared by every renderer and cell, with five pixels on the left only.
	 */
	public static final Border EMPTY_BORDER = new EmptyBorder(0,5,0,0);

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		JLabel label = (JLabel) super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
		label.setBorder(EMPTY_BORDER);
		return label;
	}

}
