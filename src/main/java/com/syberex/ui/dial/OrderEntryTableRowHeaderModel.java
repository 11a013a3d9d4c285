/*
 * Builds the labels for the order-entry table's row header, one label for each row with a
 * non-empty product id. init rebuilds the row-index-to-label map from the table model. Each label
 * gets an enabled or disabled delete icon, chosen from the current order panel's delete
 * permission, and a tooltip that names the product.
 */
package com.syberex.ui.dial;

import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.table.TableRowHeaderModel;
import com.syberex.util.StringUtil;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class OrderEntryTableRowHeaderModel extends TableRowHeaderModel
{
	public OrderEntryTableRowHeaderModel(JTable table)
	{
		super(table);
	}

	/**
	 * Clears the map first so that removed rows lose their labels; an empty table returns before
	 * the panel is looked up, and rows without a product get no entry.
	 */
	protected void init()
	{
		_indexMap.clear();

		OrderEntryTableModel model = (OrderEntryTableModel) _table.getModel();
		int numRows = model.getRowCount();

		if (numRows == 0)
			return;

		PanelOrderEntry orderEntry = DialClientConstants.getFrameDIAL().getCurrentPnAOrder().getOrderEntryPanel();

		JLabel label;
		Object colValue = null;

		for (int i = 0; i < numRows; i++)
		{
			colValue = model.getValueAt(i, OrderEntryTableModel.PRODUCT_ID_COL_INDEX);
			if (colValue == null || StringUtil.isEmpty((String) colValue))
				continue;

			label = new JLabel();
			label.setHorizontalAlignment(SwingConstants.CENTER);

			if (orderEntry.isCanDelete())
				label.setIcon(ImageIcons.getIcon("order_line_delete.gif"));
			else
				label.setIcon(ImageIcons.getIcon("order_line_delete_disabled.gif"));

			label.setOpaque(true);
			label.setBackground(UIManager.getColor("TableHeader.background"));

			Object lineDescription = _table.getModel().getValueAt(i, OrderEntryTableModel.PRODUCT_ID_COL_INDEX);
			label.setToolTipText("Delete " + lineDescription + " from your order");

			_indexMap.put(i, label);
		}
	}
}
