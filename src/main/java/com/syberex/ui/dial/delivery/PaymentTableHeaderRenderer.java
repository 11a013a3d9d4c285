/*
 * Renders payment table header cells through the groupable renderer. It then sets the table
 * header's preferred height to 40 pixels, keeping its current width, and revalidates so the layout
 * uses the taller header. This happens again every time a header cell is rendered.
 */
package com.syberex.ui.dial.delivery;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class PaymentTableHeaderRenderer extends GroupableTableCellRenderer{

    /**
    * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
    */
   public Component getTableCellRendererComponent(
           JTable table,
           Object value,
           boolean isSelected,
           boolean hasFocus,
           int row,
           int column) {
            
       super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
               
       JTableHeader tableHeader = table.getTableHeader();
       tableHeader.setPreferredSize(new Dimension(tableHeader.getWidth(), 40));

       revalidate();
       
       return this;
   }


}
