/*
 * Builds the PnA table's row header labels, one per row, keyed by row index in _indexMap. Column 2
 * of the ProductQuoteTableModel decides each label: separator rows get a small triangle icon,
 * empty separators and blank values get no icon, and any other value gets an add-to-order icon
 * with a tooltip naming it.
 */
package com.syberex.ui.dial;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class PnATableRowHeaderModel extends com.syberex.ui.fw.table.TableRowHeaderModel {

	private final static Color MEDIUM_LIGHT_BROWN = new Color(150, 140, 130);

	/**
	 * Built once and shared by every model instance; shown on ProductQuoteSeparator rows.
	 */
	public static Icon EXPANDED_ICON = com.syberex.ui.fw.icon.ImageIcons.triangle(
			9,3,MEDIUM_LIGHT_BROWN);

	public PnATableRowHeaderModel(JTable table) {
		super(table);
	}

	// builds one header label per table row
	protected void init()
	{
		final int rowCount = _table.getRowCount();

		// With no rows, the map is cleared and no labels are built.
		if (rowCount == 0) {
			_indexMap.clear();
			return;
		}

		Object value = null;
		JLabel label;
		//rebuild the indexMap
		com.syberex.ui.dial.pna.ProductQuoteTableModel model = (com.syberex.ui.dial.pna.ProductQuoteTableModel) _table.getModel();
		for (int i=0; i < rowCount; i++) {
			value = model.getValueAt(i, 2);
			label = new JLabel();
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setOpaque(true);
			if (value != null && com.syberex.ui.dial.pna.ProductQuoteSeparator.class.isAssignableFrom(value.getClass())) {
				label.setIcon(EXPANDED_ICON);
			} else if (value instanceof com.syberex.ui.dial.pna.EmptySeparator) {
				label.setIcon(null);
			} else if (value == null || com.syberex.util.StringUtil.isEmpty((String)value) ) {
			} else {
				label.setIcon(com.syberex.ui.fw.icon.ImageIcons.getIcon("order_line_add.gif"));
				Object letter = _table.getModel().getValueAt(i, 2);
				String toolTip = "Add "+letter+" to your order";
				// In the development environment the tooltip also shows the row index, for example
				// "Add X to your order - 3".
				if (com.syberex.logging.ApplLog.isDevEnv()){
					toolTip = toolTip+" - "+i;
				}
				label.setToolTipText(toolTip);
			}
			label.setBackground(UIManager.getColor("TableHeader.background"));
			_indexMap.put(Integer.valueOf(i), label);
		}

	}
}
