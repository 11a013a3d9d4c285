/*
 * Stand-in for com.jidesoft.grid.GroupableTableModel of JIDE's commercial packages (not in jide-oss): a
 * table model that names, per column, the jide-oss GrouperContext a DefaultGroupTableModel groups that
 * column's values with.
 */
package com.jidesoft.grid;

import com.jidesoft.grouper.GrouperContext;

public interface GroupableTableModel {

    GrouperContext getGrouperContext(int column);
}
