/*
 * Renders group rows in a JIDE table. The base context-sensitive renderer builds the cell first,
 * then its font, background and icon are replaced so that every group cell looks the same.
 */
package com.syberex.ui.fw.table;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;

class GroupRowRenderer extends ContextSensitiveCellRenderer {
	public static Color GROUP_BACKGROUND_COLOR = UIManager.getColor("Panel.background");

	private static Font	GROUP_FONT = Utilities.getDerivedFontBold( UIManager.getFont("Label.font"), 14 );

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		((JLabel)renderer).setFont(GROUP_FONT);
		((JLabel)renderer).setBackground(GROUP_BACKGROUND_COLOR);
		((JLabel)renderer).setIcon(null);
		return renderer;
	}
}
