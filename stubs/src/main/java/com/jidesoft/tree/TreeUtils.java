/*
 * Stand-in for com.jidesoft.tree.TreeUtils of JIDE's commercial packages (not in jide-oss): only the
 * member the program calls, written on plain Swing.
 */
package com.jidesoft.tree;

import javax.swing.JTree;

public final class TreeUtils {

    private TreeUtils() {
    }

    /**
     * Expands every node of the tree. Rows are walked from the top; expanding a row adds its
     * children below it, so the loop also reaches them.
     */
    public static void expandAll(JTree tree) {
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }
}
