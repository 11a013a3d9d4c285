/*
 * Renders a cost-price cell of the order entry table. When the row's order line is taxable, it
 * returns a shared label that paints an asterisk at its left edge beside the right-aligned value,
 * styled from the row's RenderInfo. Otherwise the inherited renderer draws the cell. The
 * stockOrder flag given at construction is passed on whenever the row's colours are computed.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.OrderEntryTableModel;
import com.syberex.ui.dial.OrderLine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renders the Order Entry cost price.
 *
 * @see OrderEntryCostPriceDropShipCellRenderer
 * @see AbstractTableCellRenderer
 */
public class OrderEntryCostPriceCellRenderer extends AbstractTableCellRenderer {
  /**
   * One label instance is reused for every taxable cell. Its paint override first lets the label
   * draw its text, then draws a black asterisk 5 pixels from the left and 4 pixels above the
   * bottom, opposite the right-aligned value.
   */
  private JLabel asteriskLabel = new JLabel() {
    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      g.setColor(Color.black);
      g.drawString("*", 5, getHeight() - 4);
    }
  };
  private boolean stockOrder;

  public OrderEntryCostPriceCellRenderer(boolean stockOrder) {
    this.stockOrder = stockOrder;
  }

  public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column) {
    // Assumes the table's model is an OrderEntryTableModel; any other model makes this cast throw.
    OrderLine orderLine = ((OrderEntryTableModel) table.getModel()).getOrderLine(row);
    if (orderLine.isTaxable()) {
      asteriskLabel.setText(value.toString());
      asteriskLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      // Colours and font come from the row alone; isSelected and hasFocus play no part in this
      // branch.
      RenderInfo info = getRenderingColorInfo(table, row);
      // Opaque must be set for a JLabel to paint its background colour at all.
      asteriskLabel.setOpaque(true);
      asteriskLabel.setBackground(info.getBackground());
      asteriskLabel.setForeground(info.getForeGround());
      asteriskLabel.setFont(info.getFont());
      asteriskLabel.setBorder(DialClientConstants.TABLE_CELL_BORDER);
      return asteriskLabel;
    } else {
      return super.getTableCellRendererComponent(
          table,
          value,
          isSelected,
          hasFocus,
          row,
          column);
    }
  }

  /**
   * The constructor's stockOrder flag makes row colouring depend on the order type.
   */
  public RenderInfo getRenderingColorInfo(JTable table, int row) {
    return DialTableUtils.getOrderLineRenderingColorInfo(table, row, stockOrder);
  }

}
