/*
 * Shows the created-at column's Calendar value as text in the customer's time zone, using the
 * table tooltip's pattern.
 */
package com.syberex.ui.dial.orderhistory;

import com.syberex.ui.dial.CustomerProfile;
import com.syberex.util.CalendarUtil;

import java.awt.Component;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JTable;

public class OrdersTableCreateAtCellRenderer extends OrdersTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocus, int row, int column)
    {    	
        Component dtcrc = super.getTableCellRendererComponent(table, value, isSelected, isFocus, row, column);
        // Cast without a check; the base renderer's component is a JLabel.
        JLabel numberCell = (JLabel)dtcrc;
        numberCell.setBorder(EMPTY_BORDER);

        numberCell.setIcon(null);

        // Final text
        if (value != null) {
            // The value comes from the model's getCreateAtOrSubmittedAtTime, so it may be the
            // submission time rather than the creation time; null gives an empty cell.
            Calendar v = (Calendar) value;
        	numberCell.setText(CalendarUtil.toLocalDate(CustomerProfile.getInstance().getCustomerTimeZone(), 
    				v.getTime(), OrderHistoryTable.DATE_FORMAT_STR));
        } else {
        	numberCell.setText("");
        }

        return numberCell;
    }
}
