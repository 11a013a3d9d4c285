/*
 * Supplies each header tooltip from the message key made of the column name plus ".tip", so a
 * column named Price looks up "Price.tip". Any Throwable raised by the lookup yields null.
 */
package com.syberex.ui.dial.table;

import com.syberex.resourceBundle.UIMessages;

/**
 * Order Entry Table Header Cell Renderer.
 *
 */
public class OrderEntryHeaderCellRenderer extends WPHeaderCellRenderer {

  /*
   * (non-Javadoc)
   *
   * @see com.syberex.ui.dial.table.WPHeaderCellRenderer#getToolTipStr(java.lang.String)
   */
  protected String getToolTipStr(String colHeaderName) {
    String toolTipStr;
    try {
      toolTipStr = UIMessages.getString(colHeaderName + ".tip");
    } catch (Throwable t) {
      toolTipStr = null;
    }
    return toolTipStr;
  }

}
