/*
 * Renders the truck-leave or delivery time cell of the order entry table. The cell value is a
 * Calendar that SubmitDeliveryDateTimeUtil formats together with the row's OrderLine. The
 * superclass then draws the text, except for shipped carrier lines and will-call lines, which use
 * one of two reused hyperlink labels. The table passed in must be an OrderEntryTable, because the
 * order line is fetched through it.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.dial.LabelHyperLink;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.SubmitDeliveryDateTimeUtil;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;

import javax.swing.JTable;

/**
 * OrderEntryTruckLeaveCellRenderer
 */
public class OrderEntryTruckLeaveCellRenderer extends
      DefaultOrderLineDateTimeRenderer {
 public static final String         LONG_DELIVERY_DATE_FORMAT = "EEE MMM dd";
 public static final String         NORMAL_DELIVERY_DATE_FORMAT = "h:mm a EEEE";
 
 // hyperlink labels
 private LabelHyperLink lblHyperLinkSel = new LabelHyperLink();
 private LabelHyperLink lblHyperLinkUnSel = new LabelHyperLink();


  public OrderEntryTruckLeaveCellRenderer(boolean dynamicDelivery) {
    super(dynamicDelivery);
  }
  
  public Component getTableCellRendererComponent(JTable table,
                                              Object value,
                                              boolean selected,
                                              boolean focused,
                                              int row,
                                              int column) {
    OrderEntryTable oe = (OrderEntryTable)table;
    OrderLine orderLine = oe.getOrderLine(row);
    String strCellValue = "";
    // A null value normally means there is no leave time yet, but a dynamic-delivery line is still
    // formatted, in which case the formatter receives null.
    boolean noVal = value == null;
    if (orderLine != null) {
      noVal = value == null && !orderLine.isDynamicDelivery();
    }
    // no leave time yet, show nothing
    if (orderLine == null || noVal) {
      return super.getTableCellRendererComponent(table,
                                                 strCellValue,
                                                 selected,
                                                 focused,
                                                 row,
                                                 column);
    }
   
    // Support dynamic delivery
    strCellValue = SubmitDeliveryDateTimeUtil.getFormattedTime(orderLine,
                                                               (Calendar)value);
        
    // The carrier test runs on the formatted cell text, not on the line's carrier field.
    boolean isCarrier = isCarrier(strCellValue);
    if(shouldRenderHyperLink(orderLine, isCarrier)){
    	return renderHyperLink(table , strCellValue, selected);
    }
       
    return super.getTableCellRendererComponent(table,
                                               strCellValue,
                                               selected,
                                               focused,
                                               row,
                                               column);
  }
  
  // helper
  private boolean isCarrier(String strCellValue){
    
    // Empty text is never a carrier; otherwise any of four carrier names appearing as a
    // case-sensitive substring counts.
    if(StringUtil.isEmpty(strCellValue))
        return false;
    
    if( strCellValue.indexOf("Airborne") != -1 ||
        strCellValue.indexOf("UPS") != -1 ||
        strCellValue.indexOf("DHL") != -1 ||
        strCellValue.indexOf("Purolator") != -1)
        return true;
    else
        return false;
  }
  
  //helper
  private boolean shouldRenderHyperLink(OrderLine orderLine,
                                        boolean isCarrier){
      // Will-call lines always get a link; carrier text also needs a shipped order.
      return ( (isCarrier && orderLine.isShippedOrder() ) || 
                orderLine.isWillCallLine()   );
  }
  
  //helper
  private Component renderHyperLink(JTable table , String strCellValue,
                                    boolean selected){
      // Only a selected row in a focused table uses the selection background with yellow text and
      // pen; a selected row in an unfocused table looks the same as an unselected one, with white
      // background and blue text.
      if (selected) {
          if(table.hasFocus()){
              lblHyperLinkSel.setBackground(table.getSelectionBackground());
              lblHyperLinkSel.setForeground(Color.yellow);
              lblHyperLinkSel.setPenColor(Color.yellow);
              lblHyperLinkSel.setText(strCellValue);
              return lblHyperLinkSel;
          }else{
              lblHyperLinkUnSel.setBackground(Color.white);
              lblHyperLinkUnSel.setForeground(Color.blue);
              lblHyperLinkUnSel.setPenColor(Color.blue);
              lblHyperLinkUnSel.setText(strCellValue);
              return lblHyperLinkUnSel;
          }
      } // end selected 
      else{
          lblHyperLinkUnSel.setBackground(Color.white);
          lblHyperLinkUnSel.setForeground(Color.blue);
          lblHyperLinkUnSel.setPenColor(Color.blue);
          lblHyperLinkUnSel.setText(strCellValue);
          return lblHyperLinkUnSel;
      }
  }
}
