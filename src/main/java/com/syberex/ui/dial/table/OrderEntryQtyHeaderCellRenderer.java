/*
 * Renders the quantity column header through the table header's default renderer, showing the
 * QtyOrder message right-aligned.
 */
package com.syberex.ui.dial.table;

import com.syberex.resourceBundle.UIMessages;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class OrderEntryQtyHeaderCellRenderer implements TableCellRenderer {

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    TableCellRenderer renderer = table.getTableHeader().getDefaultRenderer();
    // The default renderer is first given the Qty message, then its text is replaced with
    // QtyOrder. The casts assume that renderer is a DefaultTableCellRenderer.
    Component component = renderer.getTableCellRendererComponent(table, UIMessages.getString("Qty"), isSelected, hasFocus, row, column);
    String text = UIMessages.getString("QtyOrder");
    ((DefaultTableCellRenderer) component).setText(text);
    ((DefaultTableCellRenderer) component).setHorizontalAlignment(SwingConstants.RIGHT);
    return component;
  }
}
