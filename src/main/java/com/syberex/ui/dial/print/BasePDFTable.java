package com.syberex.ui.dial.print;

import com.syberex.util.StringUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Adapts a JTable for PDF export. It holds one column descriptor per table-model column, each 33pt
 * wide and displayable by default, plus a separate data model that rows are read from.
 */
public class BasePDFTable {

    public static final float DEFAULT_ROW_HEIGHT = 25f;
    public static final float DEFAULT_COLUMN_WIDTH = 33f;
    public static final float DEFAULT_CELL_MARGIN = 4f;
    public static final int DEFAULT_TABLE_MARGIN = 70;

    protected JTable table;
    protected List<BasePDFTableColumn> pdfTableColumns;
    protected float cellMargin = DEFAULT_CELL_MARGIN;

    protected TableModel dataModel;
    
    /**
     * Constructor.
     */
    public BasePDFTable(JTable table) {
        this.table = table;
        // The column list is built once, here, from the model's column count at construction time.
        // The constructor calls an overridable method, so an override runs before any subclass
        // field initializers.
        this.pdfTableColumns = createTableColumns();
    }

    /**
     * Creates and configures table columns.
     * @return list of created table columns
     */
    protected List<BasePDFTableColumn> createTableColumns() {
        TableModel tableModel = this.table.getModel();
        List<BasePDFTableColumn> tableColumns = new ArrayList<BasePDFTableColumn>();
        int tableColCnt = tableModel.getColumnCount();
        for (int i = 0; i < tableColCnt; i++) {
            tableColumns.add(new BasePDFTableColumn(i, DEFAULT_COLUMN_WIDTH, true));
        }
        return tableColumns;
    }

    /**
     * @return number of columns.
     */
    public Integer getNumberOfColumns() {
        return this.pdfTableColumns.size();
    }

    /**
     * @return array of columns to export
     */
    public BasePDFTableColumn[] getColumns() {
        return this.pdfTableColumns.toArray(new BasePDFTableColumn[this.pdfTableColumns.size()]);
    }

    /**
     * @return array of display column names
     */
    public String[] getColumnsNames() {
        int numCols = getNumberOfColumns();
        String[] columnNames = new String[numCols];
        for (int i = 0; i < numCols; i++) {
            int modelColumnIdx = this.pdfTableColumns.get(i).getModelColumnIdx();
            // JTable.getColumnName takes a view index, so the model index is converted first. A
            // model column that is not in the view converts to -1.
            columnNames[i] = getColumnName(this.table.convertColumnIndexToView(modelColumnIdx), modelColumnIdx);
        }
        return columnNames;
    }

    /**
     * @param idx view column index
     * @param modelColumnIdx table model column index
     * @return column name.
     */
    protected String getColumnName(int idx, int modelColumnIdx) {
        return idx < 0 ? this.table.getModel().getColumnName(modelColumnIdx) : this.table.getColumnName(idx);
    }

    /**
     * @return number of rows in the table
     */    
    public int getRowCount() {
        return this.table.getModel().getRowCount();
    }
    
    /**
     * @param row row index
     * @param col column index
     * @return the content corresponding to the row and column index passed in
     */
    public String getContent(int row, int col) {
        // The cast requires the model to hold a String at this cell. Any other type throws
        // ClassCastException.
        return (String) this.table.getModel().getValueAt(row, col);
    }

    /**
     * @return the cell margin
     */
    public float getCellMargin() {
        return cellMargin;
    }

    /**
     * @param cellMargin the cellMargin to set
     */
    public void setCellMargin(float cellMargin) {
        this.cellMargin = cellMargin;
    }

    /**
     * @return the table model
     */
    public TableModel getModel() {
        return this.table.getModel();
    }
    
    /**
     * @return the TableSorter model
     */
    public TableModel getTableSorterModel() {
        // Returns the same model as getModel. The generator casts this to TableSorter, so the
        // table's model must be one.
        return this.table.getModel();
    }
    
    /**
     * @return the dataModel
     */
    public TableModel getDataModel() {
        return this.dataModel;
    }

    /**
     * @param dataModel the dataModel to set
     */
    public void setDataModel(TableModel dataModel) {
        this.dataModel = dataModel;
    }
    
    /**
     * @return selected rows from the table. If no row is selected, returns all the rows
     */
    public int[] getSelectedRows() {
        // These are view row indexes. With no selection every row is exported, e.g. 3 rows give
        // {0, 1, 2}.
        int[] selectedRows =  this.table.getSelectedRows();
        if (selectedRows.length == 0) {
            int rowCount = this.table.getRowCount();
            selectedRows = new int[rowCount];
            for (int i = 0; i < rowCount; i++) {
                selectedRows[i] = i;
            }
        }
        return selectedRows;
    }
    
    /**
     * @return string representation of column value 
     */
    public String getColumnValueStr(int tableModelColumnIdx, Object val) {
        // Types other than these four, and null, produce an empty string. Dates use a two-digit
        // year.
        String estr = "";
        if (val instanceof String) {
            estr = StringUtil.removeTildePlus((String) val);
        } else if (val instanceof Integer) {
            estr = ((Integer) val).toString();
        } else if (val instanceof BigDecimal) {
            estr = ((BigDecimal) val).toString();
        } else if (val instanceof Date) {
            estr = (new SimpleDateFormat("MM/dd/yy")).format((Date) val);
        }
        return estr;
    }

}
