/*
 * Stand-in for com.jidesoft.grid.SortableTableModel of JIDE's commercial packages (not in jide-oss):
 * wraps a table model and shows its rows sorted by one column, ascending or descending (a stable sort,
 * so equal rows keep their order). When the wrapped rows are grouped (a DefaultGroupTableModel lies
 * inside), each group row stays in front of its own rows: the groups are sorted by their group rows'
 * values in the column and the rows within each group by theirs. Values are compared with getComparator;
 * two group rows, which are the values of group rows, compare by their condition values unless
 * getComparator gives a comparator of a subclass's own, which then compares them. A
 * SortOrderHandler is told before and after each change of the sort order. The rows are sorted again
 * whenever the wrapped model changes.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.TableModel;

import com.jidesoft.comparator.ObjectComparatorManager;

public class SortableTableModel extends WrapperTableModel {

    /**
     * Told around each change of the sort order, for instance to keep the selection.
     */
    public interface SortOrderHandler {

        /**
         * Called before the rows are put in their new order.
         */
        void sortOrderChanging(SortableTableModel model);

        /**
         * Called after the rows were put in their new order and the change was announced.
         */
        void sortOrderChanged(SortableTableModel model);
    }

    private int sortColumn = -1;
    private boolean ascending = true;
    private SortOrderHandler sortOrderHandler;
    private int[] rows = new int[0];
    private int[] visualRows = new int[0];

    public SortableTableModel(TableModel model) {
        super(model);
        rebuild();
    }

    public void setSortOrderHandler(SortOrderHandler handler) {
        sortOrderHandler = handler;
    }

    /**
     * Sorts by the column in the given order. This stand-in sorts by one column at a time, so reset
     * makes no difference.
     */
    public void sortColumn(int column, boolean reset, boolean ascending) {
        changeSortOrder(column, ascending);
    }

    /**
     * Sorts by the column: ascending first, and the other way each time it is toggled again. This
     * stand-in sorts by one column at a time, so extend makes no difference.
     */
    public void toggleSortOrder(int column, boolean extend) {
        changeSortOrder(column, column == sortColumn ? !ascending : true);
    }

    private void changeSortOrder(int column, boolean asc) {
        if (sortOrderHandler != null) {
            sortOrderHandler.sortOrderChanging(this);
        }
        sortColumn = column;
        ascending = asc;
        rebuild();
        fireTableDataChanged();
        if (sortOrderHandler != null) {
            sortOrderHandler.sortOrderChanged(this);
        }
    }

    /**
     * The comparator for the values of a column: by default the jide-oss ObjectComparatorManager's one
     * for the column's class.
     */
    protected Comparator getComparator(int column) {
        return ObjectComparatorManager.getComparator(getColumnClass(column));
    }

    void rebuild() {
        final TableModel actual = getActualModel();
        int count = actual.getRowCount();
        rows = new int[count];
        for (int r = 0; r < count; r++) {
            rows[r] = r;
        }
        if (sortColumn >= 0 && sortColumn < actual.getColumnCount() && count > 1) {
            final Comparator comparator = getComparator(sortColumn);
            // Only a comparator of the subclass's own is given group rows to compare.
            final boolean ownComparator = comparator != ObjectComparatorManager.getComparator(getColumnClass(sortColumn));
            Comparator<Integer> byValue = new Comparator<Integer>() {
                public int compare(Integer r1, Integer r2) {
                    int c = compareValues(comparator, ownComparator, actual.getValueAt(r1, sortColumn),
                            actual.getValueAt(r2, sortColumn));
                    return ascending ? c : -c;
                }
            };
            // Segments: the rows before the first group row, then each group row with its rows.
            List<List<Integer>> segments = new ArrayList<List<Integer>>();
            List<Integer> current = new ArrayList<Integer>();
            segments.add(current);
            for (int r = 0; r < count; r++) {
                if (TableModelWrapperUtils.getGroupModelRow(actual, r) instanceof DefaultGroupRow) {
                    current = new ArrayList<Integer>();
                    segments.add(current);
                }
                current.add(r);
            }
            List<Integer> lead = segments.remove(0);
            Collections.sort(lead, byValue);
            for (List<Integer> segment : segments) {
                Collections.sort(segment.subList(1, segment.size()), byValue);
            }
            Collections.sort(segments, new Comparator<List<Integer>>() {
                public int compare(List<Integer> s1, List<Integer> s2) {
                    return byValue.compare(s1.get(0), s2.get(0));
                }
            });
            int i = 0;
            for (int r : lead) {
                rows[i++] = r;
            }
            for (List<Integer> segment : segments) {
                for (int r : segment) {
                    rows[i++] = r;
                }
            }
        }
        visualRows = new int[count];
        Arrays.fill(visualRows, -1);
        for (int i = 0; i < count; i++) {
            visualRows[rows[i]] = i;
        }
    }

    private static int compareValues(Comparator comparator, boolean ownComparator, Object v1, Object v2) {
        if (v1 instanceof DefaultGroupRow && v2 instanceof DefaultGroupRow && !ownComparator) {
            DefaultGroupRow g1 = (DefaultGroupRow) v1;
            DefaultGroupRow g2 = (DefaultGroupRow) v2;
            int n = Math.min(g1.getNumberOfConditions(), g2.getNumberOfConditions());
            for (int i = 0; i < n; i++) {
                int c = compareValues(null, false, g1.getConditionValue(i), g2.getConditionValue(i));
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        }
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        if (comparator != null) {
            return comparator.compare(v1, v2);
        }
        return ObjectComparatorManager.compare(v1, v2);
    }

    int actualRowAt(int row) {
        return row >= 0 && row < rows.length ? rows[row] : -1;
    }

    int visualRowAt(int actualRow) {
        return actualRow >= 0 && actualRow < visualRows.length ? visualRows[actualRow] : -1;
    }

    public int getRowCount() {
        return rows.length;
    }
}
