/*
 * Stand-in for com.jidesoft.grid.FilterableTableModel of JIDE's commercial packages (not in jide-oss):
 * wraps a table model and, while filters are applied, shows only the rows that every installed row filter
 * accepts (a QuickTableFilterField installs one). When the wrapped rows are grouped (a
 * DefaultGroupTableModel lies inside), a group row is shown while at least one of its rows is. The
 * filters are applied again on refresh and whenever the wrapped model changes.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;

import javax.swing.table.TableModel;

public class FilterableTableModel extends WrapperTableModel {

    private boolean filtersApplied;
    private final Map<Object, IntPredicate> rowFilters = new LinkedHashMap<Object, IntPredicate>();
    private int[] rows = new int[0];
    private int[] visualRows = new int[0];

    public FilterableTableModel(TableModel model) {
        super(model);
        rebuild();
    }

    public void setFiltersApplied(boolean applied) {
        filtersApplied = applied;
    }

    /**
     * Applies the filters again and shows the result.
     */
    public void refresh() {
        rebuild();
        fireTableDataChanged();
        FilterableTableModelEvent event = new FilterableTableModelEvent(this);
        for (FilterableTableModelListener l : listenerList.getListeners(FilterableTableModelListener.class)) {
            l.filterableTableModelChanged(event);
        }
    }

    public void addFilterableTableModelListener(FilterableTableModelListener l) {
        listenerList.add(FilterableTableModelListener.class, l);
    }

    /**
     * Whether a value is offered among a column's possible filter values. This stand-in offers no
     * list of possible values itself; subclasses refine the answer.
     */
    protected boolean shouldPossibleValueBeIncluded(Object value, int column) {
        return true;
    }

    /**
     * Installs (or, with null, removes) the owner's row filter, which is given rows of the wrapped
     * model. Filters are applied from then on.
     */
    void setRowFilter(Object owner, IntPredicate filter) {
        if (filter == null) {
            rowFilters.remove(owner);
        } else {
            rowFilters.put(owner, filter);
            filtersApplied = true;
        }
        refresh();
    }

    void rebuild() {
        TableModel actual = getActualModel();
        int count = actual.getRowCount();
        List<Integer> shown = new ArrayList<Integer>();
        if (!filtersApplied || rowFilters.isEmpty()) {
            for (int r = 0; r < count; r++) {
                shown.add(r);
            }
        } else {
            int pendingGroup = -1;
            boolean groupShown = false;
            for (int r = 0; r < count; r++) {
                if (TableModelWrapperUtils.getGroupModelRow(actual, r) instanceof DefaultGroupRow) {
                    pendingGroup = r;
                    groupShown = false;
                    continue;
                }
                if (accepts(r)) {
                    if (pendingGroup != -1 && !groupShown) {
                        shown.add(pendingGroup);
                        groupShown = true;
                    }
                    shown.add(r);
                }
            }
        }
        rows = new int[shown.size()];
        visualRows = new int[count];
        Arrays.fill(visualRows, -1);
        for (int i = 0; i < rows.length; i++) {
            rows[i] = shown.get(i);
            visualRows[rows[i]] = i;
        }
    }

    private boolean accepts(int actualRow) {
        for (IntPredicate filter : rowFilters.values()) {
            if (!filter.test(actualRow)) {
                return false;
            }
        }
        return true;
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
