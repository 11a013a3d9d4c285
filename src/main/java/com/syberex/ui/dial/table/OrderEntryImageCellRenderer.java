/*
 * Gives the image cell renderer the two images for an order entry row: the small table image drawn
 * in the cell and the thumbnail shown in its tooltip. Both are read from the row's OrderLine.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.dial.OrderEntryTableModel;
import com.syberex.ui.dial.OrderLine;

import java.awt.Image;

import javax.swing.JTable;

public class OrderEntryImageCellRenderer extends AbstractImageCellRenderer {

  /* (non-Javadoc)
   * @see com.syberex.ui.dial.table.AbstractImageCellRenderer#getLittleImage(javax.swing.JTable, int, java.lang.Object)
   */
  protected Image getLittleImage(JTable table, int row, Object value) {
    Image image = null;
    // Casts the model to OrderEntryTableModel and ignores the value argument; the image comes only
    // from the order line.
    image = getOrderLineLittleImage(((OrderEntryTableModel) table.getModel()).getOrderLine(row));
    return image;
  }

  private Image getOrderLineLittleImage(OrderLine orderLine) {
    return orderLine.getTableImage();
  }

  /* (non-Javadoc)
   * @see com.syberex.ui.dial.table.AbstractImageCellRenderer#getToolTipImage(javax.swing.JTable, int, java.lang.Object)
   */
  protected Image getToolTipImage(JTable table, int row, Object value) {
    Image toolTipImage = null;
    // Same cast as above; the tooltip shows the line's thumbnail rather than the small table
    // image.
    toolTipImage = getOrderLineThumbnailImage(((OrderEntryTableModel) table.getModel()).getOrderLine(row));
    return toolTipImage;
  }

  private Image getOrderLineThumbnailImage(OrderLine orderLine) {
    return orderLine.getThumbnailImage();
  }
}
