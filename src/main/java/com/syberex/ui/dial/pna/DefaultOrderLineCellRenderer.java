/*
 * A table cell renderer for order lines, whose row colors come from the shared order-line rule in
 * DialTableUtils, given the table, the row and the stock-order flag fixed at construction.
 */
package com.syberex.ui.dial.pna;

import com.syberex.ui.dial.table.AbstractTableCellRenderer;
import com.syberex.ui.dial.table.DialTableUtils;
import com.syberex.ui.dial.table.RenderInfo;

import javax.swing.JTable;

public class DefaultOrderLineCellRenderer extends AbstractTableCellRenderer
{
	private boolean stockOrder;
	
	public DefaultOrderLineCellRenderer(boolean stockOrder)
	{
		this.stockOrder = stockOrder;
	}
	
	
	public RenderInfo getRenderingColorInfo(JTable jTable,int row)
	{
		
		return DialTableUtils.getOrderLineRenderingColorInfo(jTable,row, stockOrder);
	}
}
