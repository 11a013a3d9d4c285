/*
 * Stand-in for com.jidesoft.grid.SpanModel of JIDE's commercial packages (not in jide-oss): a table model
 * that joins cells into spans; the stand-in tables paint each span as one cell while isCellSpanOn.
 */
package com.jidesoft.grid;

public interface SpanModel {

    /**
     * The span covering the cell, or null when the cell stands alone.
     */
    CellSpan getCellSpanAt(int row, int column);

    boolean isCellSpanOn();
}
