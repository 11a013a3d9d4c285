/*
 * Renders RMA pickup cells, using the pickups icon for header rows. Non-header cells in column 0
 * get an image component built from the row's scaled and thumbnail images. Every other cell goes
 * through the base label renderer. setAdditionalRendering then right-aligns the requested and
 * received columns and shows the core invoice as blue underlined text.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.ui.fw.icon.ImageIcons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class RMATableCellRenderer  extends StopTableCellRenderer {


   /**
    * Constructor for RMATableCellRenderer.
    */
   public RMATableCellRenderer() {
       icon = ImageIcons.getIcon("pickups.gif");
   }

   public Component getTableCellRendererComponent(
           JTable table,               
           Object value,               
           boolean isSelected,         
           boolean hasFocus,           
           int row,   
           int column) {
               
           // access the row so we can get data from it           
           StopTableModel model = (StopTableModel) table.getModel();        
           // getRow returns null for an index outside the row list.
           boolean isRowHeader =  model.getRow(row).isHeader();
           
           // Header rows take the label path even in column 0, so their header text shows instead
           // of an image.
           if (isRowHeader || column != 0)
               return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
           else
               return getLineItemImage(table, value, isSelected, hasFocus, row, column);
           
   }
   
   protected void setAdditionalRendering(int column, BaseStopData stopData, Component component){

       switch (column){
           
           //make right justified
           case RMATableModel.REQ_COL_INDEX:
           // REQ falls through to REC, so both quantity columns get the same right alignment.
           case RMATableModel.REC_COL_INDEX:  
               ((JLabel) component).setHorizontalAlignment(SwingConstants.RIGHT);  
           break;

           //add hyperlink and make right justified
           case RMATableModel.CORE_INVOICE_COL_INDEX: 
           
                JLabel label = (JLabel) component;
                
                label.setForeground(Color.blue);
                label.setHorizontalAlignment(SwingConstants.RIGHT);
                // Wrapping the existing text in HTML makes the JLabel draw it underlined.
                label.setText("<HTML><U>" + label.getText() + "</U></HTML>");
                
           break;       
       }
       
   }

}
