package com.syberex.ui.dial.table;

import javax.swing.JTable;

/**
 * DefaultOrderLineDateTimeRenderer Class Description: This class implements
 * renderer for Windows style ListView from JTable used on OrderLine
 * transparency
 * 
 *
 */
public class DefaultOrderLineDateTimeRenderer extends
		AbstractTableDateTimeCellRenderer {

	// Flag to determine if ORDER LINES is Stocking or Non-Stocking
	protected boolean stockOrder;

	/**
	 * Constructor
	 * 
	 * 
	 */
	public DefaultOrderLineDateTimeRenderer(boolean stockOrder) {
		super();

		// Fixed at construction and passed on every time a row is coloured.
		this.stockOrder = stockOrder;
	}

	@Override
	public RenderInfo getRenderingColorInfo(final JTable table, final int row) {
		return DialTableUtils.getOrderLineRenderingColorInfo(table, row,
				stockOrder);
	}
}
