/*
 * Stand-in for com.jidesoft.grid.CellSpan of JIDE's commercial packages (not in jide-oss): a block of
 * cells, from (row, column), rowSpan rows high and columnSpan columns wide, that a stand-in table paints
 * as one cell.
 */
package com.jidesoft.grid;

public class CellSpan {

    private final int row;
    private final int column;
    private final int rowSpan;
    private final int columnSpan;

    public CellSpan(int row, int column, int rowSpan, int columnSpan) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    int getRow() {
        return row;
    }

    int getColumn() {
        return column;
    }

    int getRowSpan() {
        return rowSpan;
    }

    int getColumnSpan() {
        return columnSpan;
    }
}
