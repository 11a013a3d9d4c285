/*
 * Header renderer for the quantity column that always uses the header key "QtyPnA".
 */
package com.syberex.ui.dial.table;

public class QtyHeaderCellRenderer extends WPHeaderCellRenderer {

	protected String getHeaderKey(Object value) {
    	return "QtyPnA";
    }

}
