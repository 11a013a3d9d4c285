/*
 * Base renderer for the order history columns. It gives each label 5 pixels of padding on the left
 * and right and clears any icon. It also gives subclasses getOrder to reach the Order behind a
 * view row.
 */
package com.syberex.ui.dial.orderhistory;

import com.syberex.ui.dial.Order;
import com.syberex.ui.shared.sort.TableSorter;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class OrdersTableCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * One static border instance serves every cell of every subclass.
	 */
	public static EmptyBorder EMPTY_BORDER = new EmptyBorder(0, 5, 0, 5);

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocus,
            int row, int column)
    {
        Component dtcrc = super.getTableCellRendererComponent(table, value, isSelected, isFocus, row, column);

        if (dtcrc instanceof JLabel)
        {
            JLabel ret = (JLabel)dtcrc;
            ret.setBorder(EMPTY_BORDER);
            // Cleared on each call because one label is reused for every cell, so an icon from an
            // earlier cell would otherwise stay.
            ret.setIcon(null);

            return ret;
        }

        return dtcrc;
    }
    
    protected Order getOrder(JTable table, int row)
    {
    	Order order = null;
    	
    	// Requires the table model to be a TableSorter wrapping an OrdersTableModel, as
    	// OrderHistoryTable sets up. The row goes from view to sorter to filter map, and
    	// getOrderAt returns null when it falls outside the data.
    	TableSorter tableSorter = (TableSorter)table.getModel();
    	int realRowIndex = tableSorter.getRealRowIndex(row);
    	
        OrdersTableModel ordersTableModel = (OrdersTableModel)tableSorter.getModel();
        order = ordersTableModel.getOrderAt(realRowIndex);
        
        return order;
    }
}
