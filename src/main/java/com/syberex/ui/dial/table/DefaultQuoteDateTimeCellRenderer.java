package com.syberex.ui.dial.table;

import com.syberex.ui.dial.PanelPnAOrder;

import javax.swing.JTable;

/**
 * DefaultQuoteDateTimeCellRenderer Class Description: This class implements
 * renderer for Windows style QUOTE ListView from JTable used.
 * 
 *
 */
public class DefaultQuoteDateTimeCellRenderer extends
		AbstractTableDateTimeCellRenderer {

	protected PanelPnAOrder panelPnAOrder;

	/**
	 * @param panelPnAOrder
	 */
	public DefaultQuoteDateTimeCellRenderer(PanelPnAOrder panelPnAOrder) {
		super();
		this.panelPnAOrder = panelPnAOrder;
	}

	@Override
	public RenderInfo getRenderingColorInfo(final JTable table, final int row) {
		// The stock order type is read from the panel on each render, so the colours follow
		// changes to the order type.
		return DialTableUtils.getPQRenderingColorInfo(table, row, panelPnAOrder
				.isStockOrderType());
	}

}
