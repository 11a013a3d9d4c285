/*
 * Draws the status column with the order's own icon to the left of the text, 5 pixels apart,
 * left-aligned and with the shared padding. For an order whose status is SAVED, the text is
 * replaced by that enum entry's name, which drops any suffix the model added.
 */
package com.syberex.ui.dial.orderhistory;

import com.syberex.dca.OrderStatusEnum;
import com.syberex.ui.dial.Order;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

public class OrdersTableStatusCellRenderer extends OrdersTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocus,
            int row, int column)
    {
        Component dtcrc = super.getTableCellRendererComponent(table, value, isSelected, isFocus, row, column);

        if (dtcrc instanceof JLabel)
        {
            JLabel ret = (JLabel)dtcrc;
            ret.setBorder(EMPTY_BORDER);
            ret.setHorizontalAlignment(JLabel.LEFT);
            ret.setHorizontalTextPosition(JLabel.TRAILING);
            ret.setIconTextGap(5);
            
            // The order itself is needed for its icon and status number, not just the cell value;
            // getOrder maps the view row through the sorter and the filter.
            Order order = getOrder(table, row);
            if (order != null)
            {
	            ret.setIcon(getStatusIcon(order));
                
                int orderStatus = order.getStatusInt();
                // Only the SAVED status replaces the model's text; every other status keeps it.
                if (OrderStatusEnum.SAVED.getValue() == orderStatus)
                {
                    ret.setText(OrderStatusEnum.SAVED.getName());
                }
            }

            return ret;
        }

        return dtcrc;
    }

    private Icon getStatusIcon(Order order)
    {
        if (order != null)
        {
            return order.getImageIcon();
        }
        else
        {
            return null;
        }
    }
}
