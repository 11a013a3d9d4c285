/*
 * Builds the price column header with the table header's default renderer, replacing the incoming
 * value with a localized title. The title key depends on the SalesInfo given at construction, and
 * alignment follows the column's data type.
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

public class OrderEntryPriceHeaderCellRenderer implements TableCellRenderer {
  private SalesInfo salesInfo;

  public OrderEntryPriceHeaderCellRenderer(SalesInfo salesInfo) {
    this.salesInfo = salesInfo;
  }

  public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column) {
    TableCellRenderer renderer = table.getTableHeader().getDefaultRenderer();
    String key = getPriceDisplayKey();
    Component component = renderer.getTableCellRendererComponent(
        table,
        UIMessages.getString(key, key),
        isSelected,
        hasFocus,
        row,
        column);

    // The view index is converted to a model index, so alignment follows the data even after
    // columns are moved. String and Date columns are left-aligned and all others right-aligned.
    // The casts assume the default header renderer is a DefaultTableCellRenderer.
    Class columnClass = table.getModel().getColumnClass(table.convertColumnIndexToModel(column));
    if (columnClass == String.class || columnClass == Date.class) {
      ((DefaultTableCellRenderer) component).setHorizontalAlignment(SwingConstants.LEFT);
    } else { // Number and the rest
      ((DefaultTableCellRenderer) component).setHorizontalAlignment(SwingConstants.RIGHT);
    }
    return component;
  }

  /**
   * Returns "Cost" when the brand code is appended and "Price" otherwise, as read on each header
   * paint.
   */
  private String getPriceDisplayKey() {
    String defaultPriceDisplayKey = "Price";
    if (salesInfo.isAppendBrandCode()) {
      defaultPriceDisplayKey = "Cost";
    } else {
      defaultPriceDisplayKey = "Price";
    }
    return defaultPriceDisplayKey;
  }
}
