/*
 * Stand-in for com.jidesoft.grid.ContextSensitiveCellRenderer of JIDE's commercial packages (not in
 * jide-oss): a table cell renderer (a JLabel) that shows a value as the jide-oss ObjectConverterManager
 * turns it into text, in the ConverterContext a ContextSensitiveTableModel under the table's model names
 * for the cell.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

public class ContextSensitiveCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value != null) {
            ConverterContext context = null;
            ContextSensitiveTableModel m = table == null ? null
                    : (ContextSensitiveTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(),
                            ContextSensitiveTableModel.class);
            if (m != null) {
                int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row, (TableModel) m);
                if (actualRow != -1) {
                    context = m.getConverterContextAt(actualRow, table.convertColumnIndexToModel(column));
                }
            }
            setText(context == null ? ObjectConverterManager.toString(value, value.getClass())
                    : ObjectConverterManager.toString(value, value.getClass(), context));
        }
        return this;
    }
}
