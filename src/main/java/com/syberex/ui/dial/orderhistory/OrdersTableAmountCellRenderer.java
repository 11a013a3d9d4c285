/*
 * Renders amount cells right-aligned, with the text after any icon, the shared side padding and
 * the icon cleared, on top of the base order cell renderer.
 */
package com.syberex.ui.dial.orderhistory;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

public class OrdersTableAmountCellRenderer extends OrdersTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocus,
            int row, int column)
    {
        Component dtcrc = super.getTableCellRendererComponent(table, value, isSelected, isFocus, row, column);

        if (dtcrc instanceof JLabel)
        {
            JLabel ret = (JLabel)dtcrc;
            ret.setBorder(EMPTY_BORDER);
            // Right alignment keeps the amount digits lined up down the column.
            ret.setHorizontalAlignment(JLabel.RIGHT);
            ret.setHorizontalTextPosition(JLabel.TRAILING);
            ret.setIcon(null);

            return ret;
        }

        return dtcrc;
    }
}
