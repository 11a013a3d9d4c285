/*
 * Defines column widths, headers and value formatting for printing the outstanding returns table
 * to PDF. createTableColumns hides model column 10 and any column past 14. getColumnName appends
 * column 10's header to column 14, whose cell shows both dates. getColumnValueStr formats the
 * money columns 11 to 13 and passes everything else to the base class.
 */
package com.syberex.ui.dial.print;

import com.syberex.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class ReturnsPDFTable extends BasePDFTable {

    public ReturnsPDFTable(JTable table) {
        super(table);
    }

    @Override
    protected List<BasePDFTableColumn> createTableColumns() {
        final TableModel model = table.getModel();
        final List<BasePDFTableColumn> columns = new ArrayList<BasePDFTableColumn>();
        for (int i = 0, n = model.getColumnCount(); i < n; i++) {
            boolean isDisplayable = true;
            // Widths use a 33-unit base: column 0 keeps 33, column 6 gets 19.8, column 12 gets
            // 23.1 and column 14 gets 99. Column 10 falls to the default case and is hidden.
            float width = 33;
            switch (i) {
            case 0:
                break;
            case 1:
                width = (float) (width * 1.5);
                break;
            case 2:
                width = (float) (width * 1.5);
                break;
            case 3:
                width *= 2;
                break;
            case 4:
                width *= 2;
                break;
            case 5:
                width *= 2;
                break;
            case 6:
                width = (float) (width * 0.6);
                break;
            case 7:
                width *= 1;
                break;
            case 8:
                width = (float) (width * 1.2);
                break;
            case 9:
                width = (float) (width * 1.2);
                break;
            case 11:
            case 13:
                width = (float) (width * 1.1);
                break;
            case 12:
                width = (float) (width * 0.7);
                break;
            case 14:
                width *= 3;
                break;
            default:
                isDisplayable = false;
            }

            columns.add(new BasePDFTableColumn(i, width, isDisplayable));
        }

        return columns;
    }

    @Override
    protected String getColumnName(int column, int modelColumn) {
        String columnName = super.getColumnName(column, modelColumn);
        switch (modelColumn) {
        case 14:
            // convertColumnIndexToView returns -1 when column 10 is not in the view; the model's
            // name is used then. The header reads "<column 14 name>/<column 10 name>".
            int dateOrderedColumnIndex = table.convertColumnIndexToView(10);
            columnName += "/" + (dateOrderedColumnIndex < 0 ? table.getModel().getColumnName(10) : table.getColumnName(dateOrderedColumnIndex));
            break;
        }

        return columnName;
    }

    @Override
    public String getColumnValueStr(int column, Object value) {
        switch (column) {
        case 12:
        case 11:
        case 13:
            // Columns 11 to 13 must hold a Double. A zero amount prints as blank; other amounts go
            // through MathUtil.formatDollar with prependPeriod false.
            double unitCost = ((Double) value).doubleValue();
            String columnStr;
            if (MathUtil.isZero(unitCost)) {
                columnStr = "";
            } else {
                boolean prependPeriod = false;
                columnStr = MathUtil.formatDollar((Double) value, prependPeriod);
            }
            return columnStr;
        default:
            return super.getColumnValueStr(column, value);
        }
    }
}
