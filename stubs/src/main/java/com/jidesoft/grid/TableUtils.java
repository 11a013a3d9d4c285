/*
 * Stand-in for com.jidesoft.grid.TableUtils of JIDE's commercial packages (not in jide-oss): the table
 * helpers the program calls, on plain Swing.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public final class TableUtils {

    private TableUtils() {
    }

    /**
     * Gives each column the width of its widest cell or header, plus the intercell spacing.
     */
    public static void autoResizeAllColumns(JTable table) {
        for (int column = 0; column < table.getColumnCount(); column++) {
            TableColumn tc = table.getColumnModel().getColumn(column);
            TableCellRenderer header = tc.getHeaderRenderer();
            if (header == null && table.getTableHeader() != null) {
                header = table.getTableHeader().getDefaultRenderer();
            }
            int width = 0;
            if (header != null) {
                Component c = header.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column);
                width = c.getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                width = Math.max(width, c.getPreferredSize().width);
            }
            tc.setPreferredWidth(width + table.getIntercellSpacing().width);
        }
    }

    /**
     * Scrolls the table so that the first selected row is visible.
     */
    public static void ensureRowSelectionVisible(JTable table) {
        int row = table.getSelectedRow();
        if (row != -1) {
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }
}
