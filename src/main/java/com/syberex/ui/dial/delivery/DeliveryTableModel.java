/*
 * Eight-column stop table model for deliveries. Each column index constant is paired with a header
 * from the UI message bundle and a preferred width at the same array position.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.resourceBundle.UIMessages;

public class DeliveryTableModel extends StopTableModel
{
   /**
    * These indices must match the order of colNames and colWidths below and the switch in
    * DeliveryDetail.getValueAt.
    */
   public static final int IMAGE_COL_INDEX = 0;
   public static final int DESCRIPTION_COL_INDEX = 1;
   public static final int PRODUCT_COL_INDEX = 2;
   public static final int QUANTITY_ORDERED_COL_INDEX = 3;
   public static final int QUANTITY_DELIVERED_COL_INDEX = 4;
   public static final int AMOUNT_COL_INDEX = 5;
   public static final int INVOICE_COL_INDEX = 6;
   public static final int ORDER_COL_INDEX = 7;

   public DeliveryTableModel()
   {
      super();
      colNames = new String[]
      {
        UIMessages.getString("Img"),
        UIMessages.getString("Description"),
        UIMessages.getString("Product"),
        UIMessages.getString("Ord"),
        UIMessages.getString("Dlv"),
        UIMessages.getString("Amount"),
        UIMessages.getString("Invoice"),
        UIMessages.getString("Order")
      };
      colWidths = new int[]
      {
        37,
        223,
        105,
        46,
        41,
        56,
        80,
        117
      };
   }

   /**
    * With exactly one row, every column reports String. Otherwise the two quantity columns report
    * Integer, amount reports Double, and all others report String.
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
         case QUANTITY_ORDERED_COL_INDEX:
         case QUANTITY_DELIVERED_COL_INDEX:
            return Integer.class;
         case AMOUNT_COL_INDEX:
            return Double.class;
         default:
            return String.class;
         }
      }
   }
}
