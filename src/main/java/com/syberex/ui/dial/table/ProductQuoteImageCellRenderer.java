/*
 * Supplies the images for a quote image column: the row quote's table image inside the cell and
 * its thumbnail as the tooltip image, with both null for rows without a quote. Rows are found
 * through DialTableUtils, and row colours depend on whether the owning order panel is a stock
 * order.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.AbstractProductQuote;

import java.awt.Image;

import javax.swing.JTable;

public class ProductQuoteImageCellRenderer extends AbstractImageCellRenderer {

  private PanelPnAOrder panelPnAOrder;

  public ProductQuoteImageCellRenderer(PanelPnAOrder panelPnAOrder) {
    super();
    this.panelPnAOrder = panelPnAOrder;
  }

  protected Image getToolTipImage(JTable table,int row,Object value) {
    AbstractProductQuote pq = getProductQuoteAt(table, row);

    if (pq != null) {
      return pq.getThumbnailImage();
    }

    return null;
  }


  protected Image getLittleImage(JTable table,int row,Object value) {
    AbstractProductQuote pq = getProductQuoteAt(table, row);

    if (pq != null) {
      return pq.getTableImage();
    }

    return null;
  }


  protected AbstractProductQuote getProductQuoteAt(JTable table, int row) {
    return DialTableUtils.getProductQuoteAt(table, row);
  }




  protected RenderInfo getColumnRendingColorInfo(JTable table, int row) {
    return DialTableUtils.getPQRenderingColorInfo(table, row, panelPnAOrder.isStockOrderType());
  }

}
