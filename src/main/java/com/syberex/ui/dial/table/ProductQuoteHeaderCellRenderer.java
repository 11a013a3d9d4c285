/*
 * Looks up a header tooltip under the header key plus ".tip" in UIMessages, so "PnATable.Price"
 * reads "PnATable.Price.tip". It returns null when the text is empty or the lookup throws.
 */
package com.syberex.ui.dial.table;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.util.StringUtil;

public class ProductQuoteHeaderCellRenderer extends WPHeaderCellRenderer {

  protected String getToolTipStr(String hdrKey) {
    try {
      String returnStr = UIMessages.getString(hdrKey + ".tip");

      if (!StringUtil.isEmpty(returnStr)) {
        return returnStr;
      }

      return null;

    } catch (Throwable ignore) {
      return null;
    }
  }

}
