/*
 * Stand-in for com.jidesoft.grid.Row of JIDE's commercial packages (not in jide-oss): one row of a
 * DefaultGroupTableModel, either a DefaultGroupRow or a row of the grouped model.
 */
package com.jidesoft.grid;

public interface Row {

    /**
     * The row's value in a column of its DefaultGroupTableModel.
     */
    Object getValueAt(int column);
}
