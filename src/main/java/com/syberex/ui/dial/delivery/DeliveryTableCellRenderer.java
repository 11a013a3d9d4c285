/*
 * Renderer for the delivery table. The image column of detail rows is drawn by getLineItemImage
 * and everything else by the base stop renderer. Quantity columns are right-aligned, and invoice
 * and order numbers are shown as blue underlined text.
 */
package com.syberex.ui.dial.delivery;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DeliveryTableCellRenderer extends StopTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
    {
        // The casts require the table's model to be a DeliveryTableModel holding DeliveryDetail
        // rows; any other model throws ClassCastException.
        DeliveryTableModel tableModel = (DeliveryTableModel) table.getModel();
        DeliveryDetail rowDelivery = (DeliveryDetail) tableModel.getRow(row);
        if (rowDelivery.isHeader() || (column != DeliveryTableModel.IMAGE_COL_INDEX))
            return super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
        return getLineItemImage(table, value, isSelected, hasFocus, row, column);
    }

    /**
     * The component is cast to JLabel for the listed columns; all other columns are left as the
     * base renderer set them.
     */
    protected @Override void setAdditionalRendering(int column, BaseStopData row, Component component)
    {
        switch (column)
        {
        case DeliveryTableModel.QUANTITY_ORDERED_COL_INDEX:
        case DeliveryTableModel.QUANTITY_DELIVERED_COL_INDEX:
            ((JLabel) component).setHorizontalAlignment(SwingConstants.RIGHT);
            break;
        case DeliveryTableModel.INVOICE_COL_INDEX:
        case DeliveryTableModel.ORDER_COL_INDEX:
            JLabel tmpLabel = (JLabel) component;
            tmpLabel.setForeground(Color.blue);
            tmpLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            // The text is wrapped in HTML underline tags so the invoice and order numbers look
            // like links.
            tmpLabel.setText("<HTML><U>" + tmpLabel.getText() + "</U></HTML>");
            break;
        }
    }
}
