/*
 * Supplies the base renderer with the colors and font that DialTableUtils computes for a shipping
 * line at the given table row.
 */
package com.syberex.ui.dial.checkout;

import com.syberex.ui.dial.table.AbstractTableCellRenderer;
import com.syberex.ui.dial.table.DialTableUtils;
import com.syberex.ui.dial.table.RenderInfo;

import javax.swing.JTable;

/**
 * This renderer is for a normal shipping line.
 */
public class DefaultShippingTableCellRenderer extends AbstractTableCellRenderer{

    public DefaultShippingTableCellRenderer() {
        super();
    } 

    public RenderInfo getRenderingColorInfo(JTable table, int row) {
        return DialTableUtils.getShippingLineRenderingColorInfo(table, row);
    }

}
