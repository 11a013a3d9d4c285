/*
 * Header renderer for the second additional-price column, built like the first one with the
 * additional-price-2 key. It also provides setAdditionalRenderer, which formats numeric cells.
 */
package com.syberex.ui.dial.table;

import com.syberex.dca.SalesInfo;
import com.syberex.resourceBundle.UIMessages;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class OrderEntryAdditionalPrice2HeaderCellRenderer extends AbstractTableCellRenderer
{
	private SalesInfo salesInfo;

	public OrderEntryAdditionalPrice2HeaderCellRenderer(SalesInfo salesInfo)
	{
		super();
		this.salesInfo = salesInfo;
	}

	public void setAdditionalRenderer(JComponent comp, JTable table, Object value, int row, int column)
	{
		int modelColumn = table.convertColumnIndexToModel(column);

		Class columnClass = table.getModel().getColumnClass(modelColumn);
		// Only Integer, Double, BigDecimal and Long columns are formatted; other classes leave the
		// component as it is.
		if(columnClass == Integer.class || columnClass == Double.class || columnClass == BigDecimal.class
				|| columnClass == Long.class)
		{
			DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) comp;
			if(isZero(value))
            {
                // Zero values show as a blank cell instead of a number.
                renderer.setText("");
            }
			renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
			// Right alignment with 5 pixels of right padding keeps numbers off the cell edge.
			renderer.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		}
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		TableCellRenderer rendererDelegate = table.getTableHeader().getDefaultRenderer();
		String columnName = getAdditionalPrice2Key();
		Component comp = rendererDelegate.getTableCellRendererComponent(table, UIMessages
				.getString(columnName, columnName), isSelected, hasFocus, row, column);

		int modelColumn = table.convertColumnIndexToModel(column);

		Class columnClass = table.getModel().getColumnClass(modelColumn);
		// String and Date columns align left; every other class, numeric ones included, aligns
		// right.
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

	private String getAdditionalPrice2Key()
	{
		return salesInfo.getAdditionalPrice2();
	}

	public RenderInfo getRenderingColorInfo(JTable table, int row)
	{
		// Like the first additional-price renderer, colors come from the order line with the
		// stock-order flag off.
		return DialTableUtils.getOrderLineRenderingColorInfo(table, row, false);
	}
}
