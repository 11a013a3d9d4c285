/*
 * Two-column stop table model for collections (amount and payment type), each 100 wide, with
 * column names from the UI message bundle.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.resourceBundle.UIMessages;

public class CollectionTableModel extends StopTableModel
{
    public static final int AMOUNT_COL_INDEX = 0;
    public static final int PAYMENT_AMOUNT_COL_INDEX = 1;

    public CollectionTableModel()
    {
        super();
        colNames = new String[]
        {
          UIMessages.getString("Amount"),
          UIMessages.getString("PaymentType")
        };
        colWidths = new int[]
        {
          100,
          100
        };
    }

    /**
     * With exactly one row, every column reports String. Otherwise both known columns report
     * Double and any other index reports String.
     */
    public Class getColumnClass(int column)
    {
        if (getRowCount() == 1)
        {
            return String.class;
        }
        else
        {
            switch (column)
            {
            case AMOUNT_COL_INDEX:
            case PAYMENT_AMOUNT_COL_INDEX:
                return Double.class;
            default:
                return String.class;
            }
        }
    }
}
