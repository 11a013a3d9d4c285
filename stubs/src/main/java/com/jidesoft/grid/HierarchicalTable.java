/*
 * Stand-in for com.jidesoft.grid.HierarchicalTable of JIDE's commercial packages (not in jide-oss), on
 * plain Swing: a table over a chain of models with a HierarchicalTableModel inside. A row that has an
 * expandable child opens by a click in the hierarchical column (or, with no hierarchical column, by a
 * double click anywhere on the row): the row grows and its child, when it is a Component, is shown under
 * the row's cells across the table; the same gesture closes it. With single expansion, opening a row
 * closes the others. All rows close when the rows change.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class HierarchicalTable extends SpanStyleTable {

    private int hierarchicalColumn = 0;
    private boolean singleExpansion;
    /** Open rows (view indexes) and their child components. */
    private Map<Integer, Component> expanded;

    public HierarchicalTable(TableModel model) {
        super(model);
        expanded = new LinkedHashMap<Integer, Component>();
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                if (row == -1) {
                    return;
                }
                boolean gesture = hierarchicalColumn == -1
                        ? e.getClickCount() == 2
                        : column != -1 && convertColumnIndexToModel(column) == hierarchicalColumn && e.getClickCount() == 1;
                if (gesture && e.getY() < getCellRect(row, 0, false).y + getRowHeight()) {
                    toggle(row);
                }
            }
        });
    }

    /**
     * The column (model index) whose click opens a row; -1 for none, then a double click does.
     */
    public void setHierarchicalColumn(int column) {
        hierarchicalColumn = column;
    }

    public void setSingleExpansion(boolean singleExpansion) {
        this.singleExpansion = singleExpansion;
    }

    private void toggle(int row) {
        if (expanded.containsKey(row)) {
            collapse(row);
            return;
        }
        HierarchicalTableModel m = (HierarchicalTableModel) TableModelWrapperUtils.getActualTableModel(getModel(),
                HierarchicalTableModel.class);
        if (m == null) {
            return;
        }
        int actualRow = TableModelWrapperUtils.getActualRowAt(getModel(), row, (TableModel) m);
        if (actualRow == -1 || !m.isHierarchical(actualRow) || !m.hasChild(actualRow) || !m.isExpandable(actualRow)) {
            return;
        }
        Object child = m.getChildValueAt(actualRow);
        if (!(child instanceof Component)) {
            return;
        }
        if (singleExpansion) {
            for (Integer open : expanded.keySet().toArray(new Integer[0])) {
                collapse(open);
            }
        }
        Component c = (Component) child;
        expanded.put(row, c);
        add(c);
        setRowHeight(row, getRowHeight() + c.getPreferredSize().height);
        revalidate();
        repaint();
    }

    private void collapse(int row) {
        Component c = expanded.remove(row);
        if (c != null) {
            remove(c);
            if (row < getRowCount()) {
                setRowHeight(row, getRowHeight());
            }
            revalidate();
            repaint();
        }
    }

    public void tableChanged(TableModelEvent e) {
        if (expanded != null) {
            for (Component c : expanded.values()) {
                remove(c);
            }
            expanded.clear();
        }
        super.tableChanged(e);
    }

    /**
     * An open row's cells keep the usual row height; its child takes the rest.
     */
    int getCellPaintHeight(int row, int rowHeight) {
        return expanded != null && expanded.containsKey(row) ? Math.min(rowHeight, getRowHeight()) : rowHeight;
    }

    /**
     * Places each open row's child under its cells, across the table.
     */
    public void doLayout() {
        super.doLayout();
        if (expanded == null) {
            return;
        }
        for (Map.Entry<Integer, Component> open : expanded.entrySet()) {
            Rectangle cell = super.getCellRect(open.getKey(), 0, true);
            int y = cell.y + getRowHeight();
            open.getValue().setBounds(0, y, getWidth(), cell.y + cell.height - y);
        }
    }
}
