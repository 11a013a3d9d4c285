/*
 * Stand-in for com.jidesoft.grid.HyperlinkTableCellEditorRenderer of JIDE's commercial packages (not in
 * jide-oss): renders a cell's value as a hyperlink-style jide-oss JideButton, which shows its rollover
 * look on the cell under the mouse when the table has RolloverTableUtils installed.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.swing.JideButton;

public class HyperlinkTableCellEditorRenderer implements TableCellRenderer {

    private Component rendererComponent;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        if (rendererComponent == null) {
            rendererComponent = createTableCellEditorRendererComponent(table, row, column);
        }
        if (rendererComponent instanceof JideButton) {
            JideButton button = (JideButton) rendererComponent;
            button.setText(value == null ? "" : value.toString());
            Object rollover = table.getClientProperty(RolloverTableUtils.ROLLOVER_CELL);
            button.getModel().setRollover(new Point(column, row).equals(rollover));
        }
        rendererComponent.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return rendererComponent;
    }

    /**
     * A new hyperlink-style button for showing a cell.
     */
    public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
        JideButton button = new JideButton();
        button.setButtonStyle(JideButton.HYPERLINK_STYLE);
        button.setOpaque(true);
        return button;
    }
}
