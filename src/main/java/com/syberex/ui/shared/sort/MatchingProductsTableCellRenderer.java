/*
 * Draws each cell with the table's default renderer for the column class, then styles the whole
 * row by its column-0 value: an empty value gives a thin gray separator row, and any other value
 * gives a normal row.
 */
package com.syberex.ui.shared.sort;

import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MatchingProductsTableCellRenderer
    implements TableCellRenderer {
    public MatchingProductsTableCellRenderer() {
        super();
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
        // Get the renderer for the class in the column
        TableCellRenderer renderer = table.getDefaultRenderer(table
                .getColumnClass(column));
        // Now call the render with the focuse as selected
        Component component = renderer.getTableCellRendererComponent(table,
                value, true, isSelected, row, column);
        // Get the first value in the row
        String matchingProduct = (String)table.getModel().getValueAt(row, 0);
        // A separator row is painted solid gray and shrunk to 5 pixels high.
        if(StringUtil.isEmpty(matchingProduct))    {
            component.setForeground(Color.GRAY);
            component.setBackground(Color.GRAY);
            Dimension dimension = component.getSize();
            // The height is set only when it differs, so each paint does not trigger another
            // relayout.
            if(table.getRowHeight(row) != 5)    {
                table.setRowHeight(row, 5);
            }
            component.setSize(dimension);

        }
        else    {
            // Resets to the table's default height a row index that once held a separator.
            if(table.getRowHeight(row) != table.getRowHeight())    {
                table.setRowHeight(row, table.getRowHeight());
            }
            // The delegate got isSelected forced to true, so colors are reset here from the real
            // selection.
            if(isSelected)    {
                component.setBackground(table.getSelectionBackground());
                component.setForeground(table.getSelectionForeground());
            }
            else    {
                component.setBackground(table.getBackground());
                component.setForeground(table.getForeground());
            }
        }
        return component;
    }
}
