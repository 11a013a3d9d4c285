/*
 * Renders the submit-by column header with the table header's default renderer, left-aligned. The
 * incoming value is ignored and the SubmitBy message is shown instead.
 */
package com.syberex.ui.dial.table;

import com.syberex.resourceBundle.UIMessages;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class OrderEntrySubmitByHeaderCellRenderer implements TableCellRenderer {

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // The cast on the next line assumes the header's default renderer is a
    // DefaultTableCellRenderer.
    TableCellRenderer renderer = table.getTableHeader().getDefaultRenderer();
    Component component = renderer.getTableCellRendererComponent(table, getSubmitByValue(), isSelected, hasFocus, row, column);
    ((DefaultTableCellRenderer) component).setHorizontalAlignment(SwingConstants.LEFT);
    return component;
  }

  /**
   * Looks up the "SubmitBy" key, passing the same string as the second argument to getString.
   */
  private String getSubmitByValue() {
    String key = "SubmitBy";
    return UIMessages.getString(key, key);
  }
}
