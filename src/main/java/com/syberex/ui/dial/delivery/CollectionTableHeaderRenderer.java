/*
 * Header renderer that, each time a header cell is rendered, sets the table header's preferred
 * height to 40 pixels.
 */
package com.syberex.ui.dial.delivery;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class CollectionTableHeaderRenderer extends GroupableTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected,
                                            hasFocus, row, column);
        JTableHeader header = table.getTableHeader();
        // Keeps the header's current width so only the height is forced. Because this runs on
        // every render call, the height goes back to 40 even if the preferred size is changed
        // elsewhere.
        Dimension tmpDim = new Dimension(header.getWidth(), 40);
        header.setPreferredSize(tmpDim);
        this.revalidate();
        return this;
    }
}
