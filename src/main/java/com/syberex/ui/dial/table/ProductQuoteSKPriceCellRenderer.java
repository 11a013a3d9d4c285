/*
 * A variant of the price renderer that hides the price logo and OEM icon, blanks null or zero
 * prices, and greys the foreground when the order is not a stock order, which is the opposite of
 * its parent.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.dial.PanelPnAOrder;

import java.math.BigDecimal;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

public class ProductQuoteSKPriceCellRenderer extends ProductQuotePriceCellRenderer {

    public ProductQuoteSKPriceCellRenderer(PanelPnAOrder panelPnAOrder) {
        super(panelPnAOrder);
    }

    @Override
    public RenderInfo getRenderingColorInfo(JTable table, int row) {
        RenderInfo cellRenderingColorInfo = DialTableUtils.getPQRenderingColorInfo(table, row, panelPnAOrder.isStockOrderType());

        if (!panelPnAOrder.isStockOrderType()) {
            cellRenderingColorInfo.setForeGround(GRAY_OUT_CELL_COLOR);
        }

        return cellRenderingColorInfo;
    }

    @Override
    protected void setAdditionalRendering(JTable t, int row,
                                          JLabel tableCell,
                                          JLabel priceLogoLabel,
                                          Object data) {
        // Both the icon and the text of the logo label are cleared, so no price logo appears in
        // this column.
        priceLogoLabel.setIcon(null);
        priceLogoLabel.setText(null);
    }

    @Override
    protected void setAdditionalRendering(JTable t, int row, JLabel tableCell, Object data) {

        if(data == null){
            tableCell.setText("");
        } else{
            tableCell.setHorizontalAlignment(JLabel.RIGHT);

            // The cast requires non-null cell data to be a BigDecimal.
            BigDecimal value = (BigDecimal)data;

            // compareTo is used instead of equals, so zero at any scale, such as 0 or 0.00, blanks
            // the cell.
            if(value.compareTo(BigDecimal.ZERO) == 0){
                tableCell.setText("");
            }
        }
    }

    @Override
    protected ImageIcon getOEMIcon(JTable table, int row) {
        return null;
    }

}
