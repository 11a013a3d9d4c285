/*
 * Header renderer for the first additional-price column. It draws through the table header's
 * default renderer, with the text looked up from the sales info's additional-price-1 key. It
 * aligns String and Date columns left and all others right.
 */
package com.syberex.ui.dial.table;

import com.syberex.dca.SalesInfo;
import com.syberex.resourceBundle.UIMessages;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class OrderEntryAdditionalPrice1HeaderCellRenderer extends AbstractTableCellRenderer
{
	private SalesInfo salesInfo;

	public OrderEntryAdditionalPrice1HeaderCellRenderer(SalesInfo salesInfo)
	{
		super();
		this.salesInfo = salesInfo;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		// Delegating to the header's default renderer keeps the header's look; the returned
		// component must be a DefaultTableCellRenderer for the casts below.
		TableCellRenderer rendererDelegate = table.getTableHeader().getDefaultRenderer();
		String columnName = getAdditionalPrice1Key();
		// The key itself is the fallback when no message exists for it.
		Component comp = rendererDelegate.getTableCellRendererComponent(table, UIMessages
				.getString(columnName, columnName), isSelected, hasFocus, row, column);

		int modelColumn = table.convertColumnIndexToModel(column);

		Class columnClass = table.getModel().getColumnClass(modelColumn);
		if(columnClass == String.class || columnClass == Date.class)
		{
			((DefaultTableCellRenderer) comp).setHorizontalAlignment(SwingConstants.LEFT);
		}
		else
		{
			((DefaultTableCellRenderer) comp).setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return comp;
	}

	private String getAdditionalPrice1Key()
	{
		return salesInfo.getAdditionalPrice1();
	}

	public RenderInfo getRenderingColorInfo(JTable table, int row)
	{
		// Row colors come from the order line with the stock-order flag off.
		return DialTableUtils.getOrderLineRenderingColorInfo(table, row, false);
	}
}
