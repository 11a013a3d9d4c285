/*
 * Acts as a table cell editor shown as a button for the product ID column. Clicking the button
 * asks the DIAL frame's current PnA order to order by image. Row colours come from the shared
 * product-quote rendering rules, which depend on whether the panel given at construction is a
 * stock order.
 */
package com.syberex.ui.dial.pna;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.table.ButtonEditor;
import com.syberex.ui.dial.table.DialTableUtils;
import com.syberex.ui.dial.table.RenderInfo;

import javax.swing.JTable;

public class ProductQuoteProductIDCellEditor extends ButtonEditor {

    private PanelPnAOrder panelPnAOrder;

    /**
     * Creates a new ProductQuoteProductIDCellEditor object.
     */
    public ProductQuoteProductIDCellEditor(PanelPnAOrder panelPnAOrder) {
        super();
        this.panelPnAOrder = panelPnAOrder;
    }

    protected void handleButtonMouseClicked() {
        // This goes through the frame's current PnA order, not through the panel stored in this
        // editor.
        DialClientConstants.getFrameDIAL().getCurrentPnAOrder().orderByImageButtonClick();
    }

    //================================================================
    // renderInfo
    //================================================================

    public RenderInfo getRenderingColorInfo(final JTable _jtab,
                                            final int row) {

        // The stored panel only decides the stock-order flag passed to the shared colour lookup
        // for this row.
        return DialTableUtils.getPQRenderingColorInfo(_jtab, row, panelPnAOrder.isStockOrderType());
    }


}
