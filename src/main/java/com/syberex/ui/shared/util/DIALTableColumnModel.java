package com.syberex.ui.shared.util;

import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A column model of DIALTableColumns that also keeps the hidden columns, so columns can be
 * hidden and shown again by header, and the whole layout can be stored.
 */
public class DIALTableColumnModel extends DefaultTableColumnModel {

    /** Columns taken out of view; they come back through showColumn. */
    protected Vector<DIALTableColumn> hiddenColumns = new Vector<DIALTableColumn>();

    public DIALTableColumnModel() {
        super();
    }

    /**
     * Copies the columns of columnModel, in view order, as DIALTableColumns.
     */
    public DIALTableColumnModel(TableColumnModel columnModel) {
        this();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);
            if (!(column instanceof DIALTableColumn)) {
                DIALTableColumn dialColumn = new DIALTableColumn(i, column.getModelIndex(),
                        column.getWidth(), String.valueOf(column.getHeaderValue()));
                dialColumn.setPreferredWidth(column.getPreferredWidth());
                dialColumn.setIdentifier(column.getIdentifier());
                dialColumn.setCellRenderer(column.getCellRenderer());
                dialColumn.setHeaderRenderer(column.getHeaderRenderer());
                dialColumn.setCellEditor(column.getCellEditor());
                column = dialColumn;
            }
            addColumn(column);
        }
    }

    /**
     * A DIALTableColumn goes to its view index, or to the end when that lies past the end.
     */
    @Override
    public void addColumn(TableColumn column) {
        super.addColumn(column);
        int last = getColumnCount() - 1;
        if (column instanceof DIALTableColumn) {
            DIALTableColumn dialColumn = (DIALTableColumn) column;
            dialColumn.setVisible(true);
            if (dialColumn.getViewIndex() >= 0 && dialColumn.getViewIndex() < last) {
                super.moveColumn(last, dialColumn.getViewIndex());
            }
        }
        updateViewIndexes();
    }

    public void insertColumn(int columnIndex, TableColumn column) {
        super.addColumn(column);
        int last = getColumnCount() - 1;
        if (columnIndex < last) {
            super.moveColumn(last, columnIndex);
        }
        updateViewIndexes();
    }

    @Override
    public void removeColumn(TableColumn column) {
        super.removeColumn(column);
        updateViewIndexes();
    }

    @Override
    public void moveColumn(int columnIndex, int newIndex) {
        super.moveColumn(columnIndex, newIndex);
        updateViewIndexes();
    }

    /** Keeps each shown column's view index equal to its position. */
    private void updateViewIndexes() {
        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn column = getColumn(i);
            if (column instanceof DIALTableColumn) {
                ((DIALTableColumn) column).setViewIndex(i);
            }
        }
    }

    /**
     * The shown column whose header equals columnName, ignoring case, or null.
     */
    public TableColumn findColumn(String columnName) {
        return TableColumnModelPersistence.findColumn(this, columnName);
    }

    /**
     * The view index of the shown column with this header, or -1.
     */
    public int getColumnIndex(String columnName) {
        TableColumn column = findColumn(columnName);
        return column == null ? -1 : tableColumns.indexOf(column);
    }

    public boolean isColumnHere(String columnName) {
        return findColumn(columnName) != null;
    }

    public boolean isHiddenColumn(String columnName) {
        return findHiddenColumn(columnName) != null;
    }

    private DIALTableColumn findHiddenColumn(String columnName) {
        for (DIALTableColumn column : hiddenColumns) {
            if (String.valueOf(column.getHeaderValue()).equalsIgnoreCase(columnName)) {
                return column;
            }
        }
        return null;
    }

    public int getHiddenColumnCount() {
        return hiddenColumns.size();
    }

    public void addHiddenColumn(DIALTableColumn column) {
        column.setVisible(false);
        hiddenColumns.add(column);
    }

    /**
     * Takes the shown column with this header out of view and keeps it as hidden.
     */
    public void hideColumn(String columnIdentifier) {
        TableColumn column = findColumn(columnIdentifier);
        if (column instanceof DIALTableColumn) {
            removeColumn(column);
            addHiddenColumn((DIALTableColumn) column);
        }
    }

    /**
     * Puts the hidden column with this header back at its view index.
     */
    public void showColumn(String columnIdentifier) {
        DIALTableColumn column = findHiddenColumn(columnIdentifier);
        if (column != null) {
            hiddenColumns.remove(column);
            addColumn(column);
        }
    }

    /**
     * The shown columns in view order, then the hidden ones.
     */
    public Vector<DIALTableColumn> getAllColumns() {
        Vector<DIALTableColumn> allColumns = new Vector<DIALTableColumn>();
        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn column = getColumn(i);
            if (column instanceof DIALTableColumn) {
                allColumns.add((DIALTableColumn) column);
            }
        }
        allColumns.addAll(hiddenColumns);
        return allColumns;
    }

    /**
     * Drops the listeners of this model.
     */
    public void dispose() {
        Utilities.disposeTableColumnModelListeners(this);
    }
}
