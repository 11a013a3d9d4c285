/*
 * Renders a product id cell using one ProductIDRenderPanel reused for every row. The label's font
 * and colours come from the row's RenderInfo and its text from the cell value. Row colours are
 * computed with the stockOrder flag given at construction.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.dial.pna.ProductIDRenderPanel;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders the Order Entry table product id cell.
 *
 */

public class OrderEntryProductIDCellRenderer extends AbstractTableCellRenderer {
	/**
	 * Shared across all cells, so each call must overwrite label text, colours, font and
	 * background.
	 */
	private ProductIDRenderPanel content = new ProductIDRenderPanel("");
  private boolean stockOrder;

	public OrderEntryProductIDCellRenderer(boolean stockOrder) {
		super();
    this.stockOrder = stockOrder;
	}

  /* (non-Javadoc)
   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // Colours come only from the row; both branches below apply the same background, so selection
    // does not change the look.
    RenderInfo info = getRenderingColorInfo(table, row);
    content.setLabelFont(info.getFont());
    content.setLabelBackground(info.getBackground());
    content.setLabelForeground(info.getForeGround());

    // A null value shows as empty text.
    if (value == null) {
      content.setLabelText("");
    } else {
      content.setLabelText(value.toString());
    }
    if (isSelected) {
      content.setBackground(info.getBackground());
    } else {
      content.setBackground(info.getBackground());
    }
    return content;
  }

  /* (non-Javadoc)
   * @see com.syberex.ui.dial.table.AbstractTableCellRenderer#getRenderingColorInfo(javax.swing.JTable, int)
   */
  public RenderInfo getRenderingColorInfo(JTable table, int row) {
    return DialTableUtils.getOrderLineRenderingColorInfo(table, row, stockOrder);
  }
}
