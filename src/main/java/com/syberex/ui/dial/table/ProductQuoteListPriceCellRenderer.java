/*
 * Renders the list price column through the corner triangle renderer. The text is right-aligned
 * inside the standard table-cell border, row colours follow the stock-order type, and the column
 * has no tooltip.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.AbstractProductQuote;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;

public class ProductQuoteListPriceCellRenderer extends CornerTriangleCellRenderer {

	private PanelPnAOrder panelPnAOrder;
	
	public ProductQuoteListPriceCellRenderer(PanelPnAOrder panelPnAOrder){
		super();
		this.panelPnAOrder = panelPnAOrder;
	}
	
	@Override
	protected void setAdditionalRendering(JTable t, int row, JLabel tableCell,
			Object data) {
		tableCell.setHorizontalAlignment(JLabel.RIGHT);	
	}

	@Override
	protected Border getDefaultBorder() {
		return DialClientConstants.TABLE_CELL_BORDER;
	}

	@Override
	protected boolean isPaintTriangle(JTable t, int row) {
		AbstractProductQuote pq = DialTableUtils.getProductQuoteAt(t, row);
		boolean isPaint = false;

		if (pq != null) {
			// The triangle marks rows whose formatted list price is nonzero: 12.50 paints it,
			// while 0.00 or a row with no quote does not.
			if(pq.getListFormatted().doubleValue() != 0){
				isPaint = true;
			}
		}
  		return isPaint;		
	}

	@Override
	public RenderInfo getRenderingColorInfo(JTable table, int row) {
		return DialTableUtils.getPQRenderingColorInfo(table, row, panelPnAOrder.isStockOrderType());
	}
	
    /**
     * The list price column has no tool tip.
     */
	@Override
  	public String getToolTips(JTable table, int row) {
		return null;
	}

}
