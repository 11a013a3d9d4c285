/*
 * Header renderer for the shipping service column that swaps the plain label for a shipping dates
 * panel and gives the header button a localized "show dates" tool tip.
 */
package com.syberex.ui.dial.checkout;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.table.HeaderCellShippingDatesPanel;
import com.syberex.ui.dial.table.ShippingDatesPanel;
import com.syberex.ui.fw.table.WPTable;

import javax.swing.JComponent;

/**
 * <code>CalendarShippingServiceHeaderCellRender</code>
 * Adds renderer to the header of the Shipping Service column to display
 * the date panel.
 */
public class CalendarShippingServiceHeaderCellRender extends ShippingServiceHeaderCellRender {
  private static final String SHOW_DATES_KEY  = "Table.ShippingService.ShippingServices.ShowDates";
  private ShippingDatesPanel datePanel = null;
  
  public CalendarShippingServiceHeaderCellRender(WPTable wpTable, int iModelIndex){
    super(wpTable, iModelIndex);
    datePanel =  new HeaderCellShippingDatesPanel();
    datePanel.construct();
    // construct() runs only after datePanel is built and constructed, because getLabel returns
    // that panel and it is still null before this point.
    construct();
  }
  
  protected JComponent getLabel(){
    return datePanel;
  }
  
  /**
   * The text is looked up in UIMessages under SHOW_DATES_KEY.
   */
  protected String getButtonToolTipText() {
    return UIMessages.getString(SHOW_DATES_KEY);
  }
}
