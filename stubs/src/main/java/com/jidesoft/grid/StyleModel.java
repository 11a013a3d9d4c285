/*
 * Stand-in for com.jidesoft.grid.StyleModel of JIDE's commercial packages (not in jide-oss): a table model
 * that gives cells a CellStyle; the stand-in tables apply it while isCellStyleOn.
 */
package com.jidesoft.grid;

public interface StyleModel {

    /**
     * The style of the cell, or null for none.
     */
    CellStyle getCellStyleAt(int row, int column);

    boolean isCellStyleOn();
}
