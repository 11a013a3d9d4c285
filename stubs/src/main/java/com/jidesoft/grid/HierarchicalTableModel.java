/*
 * Stand-in for com.jidesoft.grid.HierarchicalTableModel of JIDE's commercial packages (not in jide-oss):
 * a table model whose rows may open into a child shown under them in a HierarchicalTable.
 */
package com.jidesoft.grid;

public interface HierarchicalTableModel {

    /**
     * Whether the row has a child.
     */
    boolean hasChild(int row);

    /**
     * Whether the row's child may be opened and closed by the user.
     */
    boolean isExpandable(int row);

    /**
     * Whether the row is part of the hierarchy at all.
     */
    boolean isHierarchical(int row);

    /**
     * The row's child: the HierarchicalTable shows it under the row when it is a Component.
     */
    Object getChildValueAt(int row);
}
