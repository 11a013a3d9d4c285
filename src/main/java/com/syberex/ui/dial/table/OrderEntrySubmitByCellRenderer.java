/*
 * Renders the submit-by cell of an order entry row. When the table has an order line for the row,
 * the incoming value is replaced by the text SubmitDeliveryDateTimeUtil formats from that line.
 * The inherited date-time renderer then draws it, using the stockOrder flag passed to its
 * constructor.
 */
package com.syberex.ui.dial.table;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.SubmitDeliveryDateTimeUtil;
import com.syberex.util.CalendarUtil;

import java.awt.Component;
import java.util.Calendar;

import javax.swing.JTable;

public class OrderEntrySubmitByCellRenderer extends DefaultOrderLineDateTimeRenderer {
  /**
   * SimpleDateFormat-style patterns: one gives a short weekday, month and day; the other gives
   * hour, minutes, am/pm marker and the full weekday.
   */
  public static final String LONG_DELIVERY_DATE_FORMAT = "EEE MMM dd";
  public static final String NORMAL_DELIVERY_DATE_FORMAT = "h:mm a EEEE";

  public OrderEntrySubmitByCellRenderer(boolean stockOrder) {
    super(stockOrder);
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // Casts the table to OrderEntryTable; when it has no line for the row, the original value is
    // rendered unchanged.
    OrderLine orderLine = ((OrderEntryTable) table).getOrderLine(row);
    if (orderLine != null) {
      return super.getTableCellRendererComponent(table, SubmitDeliveryDateTimeUtil.getFormattedOrderSubmitBy(orderLine), 
          isSelected, hasFocus, row, column);
    }
    else {
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }

  /**
   * Logs both cutoff calendars at debug level. Any exception while formatting them, such as from a
   * null calendar, is logged as an error instead of being thrown.
   */
  private void debugDates(String methodName, Calendar cutOffTime, Calendar warnCutOffTime) {
    try {
      String cot = "CutOff " + CalendarUtil.toStringDate(cutOffTime.getTime());
      String wcot = "Warning " + CalendarUtil.toStringDate(warnCutOffTime.getTime());

      ApplLog.getLogger(this.getClass()).debug("OE renderer " + methodName + ": " + cot + "; " + wcot);
    } catch (Exception e) {
      ApplLog.getLogger(this.getClass()).error(e);
    }
  }
}
