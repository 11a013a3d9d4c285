/*
 * Part of the stand-in for JIDE's commercial com.jidesoft.grid package (not in jide-oss): the common base
 * of the stand-in models that wrap another table model (group, filter, sort). It maps its rows to the
 * wrapped model's rows and back; TableModelWrapperUtils walks a chain of them.
 */
package com.jidesoft.grid;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

abstract class WrapperTableModel extends AbstractTableModel implements TableModelListener {

    private final TableModel actualModel;

    WrapperTableModel(TableModel actualModel) {
        this.actualModel = actualModel;
        actualModel.addTableModelListener(this);
    }

    public TableModel getActualModel() {
        return actualModel;
    }

    /**
     * The wrapped model's row shown at this row, or -1 when this row has none.
     */
    abstract int actualRowAt(int row);

    /**
     * The row showing this row of the wrapped model, or -1 when it is not shown.
     */
    abstract int visualRowAt(int actualRow);

    /**
     * Rebuilds the row mapping from the wrapped model.
     */
    abstract void rebuild();

    /**
     * Any change of the wrapped model rebuilds the mapping; a change of its columns is passed on as
     * such, any other as a change of all rows.
     */
    public void tableChanged(TableModelEvent e) {
        rebuild();
        if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    public int getColumnCount() {
        return actualModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return actualModel.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return actualModel.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        int actualRow = actualRowAt(row);
        return actualRow == -1 ? null : actualModel.getValueAt(actualRow, column);
    }

    public boolean isCellEditable(int row, int column) {
        int actualRow = actualRowAt(row);
        return actualRow != -1 && actualModel.isCellEditable(actualRow, column);
    }

    public void setValueAt(Object value, int row, int column) {
        int actualRow = actualRowAt(row);
        if (actualRow != -1) {
            actualModel.setValueAt(value, actualRow, column);
        }
    }
}
