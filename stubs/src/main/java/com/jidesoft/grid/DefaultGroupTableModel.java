/*
 * Stand-in for com.jidesoft.grid.DefaultGroupTableModel of JIDE's commercial packages (not in jide-oss):
 * wraps a table model and, once group columns are added, shows one DefaultGroupRow per distinct
 * combination of the group columns' values (grouped by the grouper the jide-oss ObjectGrouperManager has
 * for the column's class, in the GrouperContext a GroupableTableModel names; the value itself when none), each followed by the rows of that group while the group
 * is expanded. Groups are one level deep and keep the order in which the wrapped model first shows them;
 * rows keep the wrapped model's order. The columns stay those of the wrapped model; a GroupTable leaves
 * group columns out of its view (displayGroupColumns false) or, unless keepColumnOrder, moves them to the
 * front. Changes become visible on refresh or groupAndRefresh, and whenever the wrapped model changes.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableModel;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grouper.GrouperContext;
import com.jidesoft.grouper.ObjectGrouper;
import com.jidesoft.grouper.ObjectGrouperManager;

public class DefaultGroupTableModel extends WrapperTableModel implements ContextSensitiveTableModel {

    private final List<Integer> groupColumns = new ArrayList<Integer>();
    private final Set<List<Object>> collapsedGroups = new HashSet<List<Object>>();
    private boolean singleLevelGrouping;
    private boolean keepColumnOrder;
    private boolean displayGroupColumns = true;
    private final List<DefaultGroupRow> groups = new ArrayList<DefaultGroupRow>();
    /** The rows shown: group rows and rows of the wrapped model. */
    private final List<Row> rows = new ArrayList<Row>();
    private int[] visualRows = new int[0];

    public DefaultGroupTableModel(TableModel model) {
        super(model);
        rebuild();
    }

    /** A row of the wrapped model. */
    private final class DataRow implements Row {
        final int actualRow;

        DataRow(int actualRow) {
            this.actualRow = actualRow;
        }

        public Object getValueAt(int column) {
            return getActualModel().getValueAt(actualRow, column);
        }
    }

    public void setSingleLevelGrouping(boolean singleLevelGrouping) {
        this.singleLevelGrouping = singleLevelGrouping;
    }

    /**
     * Recorded for callers; this stand-in always groups one level deep.
     */
    public boolean isSingleLevelGrouping() {
        return singleLevelGrouping;
    }

    public void setKeepColumnOrder(boolean keepColumnOrder) {
        this.keepColumnOrder = keepColumnOrder;
    }

    public void setDisplayGroupColumns(boolean displayGroupColumns) {
        this.displayGroupColumns = displayGroupColumns;
    }

    boolean isKeepColumnOrder() {
        return keepColumnOrder;
    }

    boolean isDisplayGroupColumns() {
        return displayGroupColumns;
    }

    List<Integer> getGroupColumns() {
        return groupColumns;
    }

    /**
     * Adds a column of the wrapped model to the group columns, at index among them (-1: last).
     */
    public void addGroupColumn(int column, int index) {
        if (groupColumns.contains(column)) {
            return;
        }
        if (index < 0 || index > groupColumns.size()) {
            groupColumns.add(column);
        } else {
            groupColumns.add(index, column);
        }
    }

    public void removeGroupColumn(int column) {
        groupColumns.remove(Integer.valueOf(column));
    }

    public void clearGroupColumns() {
        groupColumns.clear();
    }

    public boolean hasGroupColumns() {
        return !groupColumns.isEmpty();
    }

    /**
     * Groups the rows again by the current group columns and shows the result.
     */
    public void groupAndRefresh() {
        rebuild();
        fireTableDataChanged();
    }

    /**
     * Shows the wrapped model's current rows again.
     */
    public void refresh() {
        rebuild();
        fireTableDataChanged();
    }

    /**
     * The row shown at the index: a DefaultGroupRow or a row of the wrapped model.
     */
    public Row getRowAt(int row) {
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    void setExpanded(DefaultGroupRow group, boolean expanded) {
        if (group.expanded == expanded) {
            return;
        }
        group.expanded = expanded;
        List<Object> key = Arrays.asList(toKey(group));
        if (expanded) {
            collapsedGroups.remove(key);
        } else {
            collapsedGroups.add(key);
        }
        layoutRows();
        fireTableDataChanged();
    }

    private static Object[] toKey(DefaultGroupRow group) {
        Object[] key = new Object[group.getNumberOfConditions()];
        for (int i = 0; i < key.length; i++) {
            key[i] = group.getConditionValue(i);
        }
        return key;
    }

    void rebuild() {
        TableModel actual = getActualModel();
        int count = actual.getColumnCount();
        groups.clear();
        if (!groupColumns.isEmpty()) {
            Map<List<Object>, DefaultGroupRow> byKey = new LinkedHashMap<List<Object>, DefaultGroupRow>();
            for (int r = 0; r < actual.getRowCount(); r++) {
                Object[] conditions = new Object[groupColumns.size()];
                for (int i = 0; i < conditions.length; i++) {
                    int gc = groupColumns.get(i);
                    Object value = gc < count ? actual.getValueAt(r, gc) : null;
                    GrouperContext context = actual instanceof GroupableTableModel
                            ? ((GroupableTableModel) actual).getGrouperContext(gc) : null;
                    ObjectGrouper grouper = context == null ? ObjectGrouperManager.getGrouper(actual.getColumnClass(gc))
                            : ObjectGrouperManager.getGrouper(actual.getColumnClass(gc), context);
                    conditions[i] = value == null || grouper == null ? value : grouper.getValue(value);
                }
                List<Object> key = Arrays.asList(conditions);
                DefaultGroupRow group = byKey.get(key);
                if (group == null) {
                    group = new DefaultGroupRow(this, conditions);
                    group.expanded = !collapsedGroups.contains(key);
                    byKey.put(key, group);
                    groups.add(group);
                }
                group.children.add(new DataRow(r));
            }
        }
        layoutRows();
    }

    private void layoutRows() {
        rows.clear();
        int actualCount = getActualModel().getRowCount();
        visualRows = new int[actualCount];
        Arrays.fill(visualRows, -1);
        if (groupColumns.isEmpty()) {
            for (int r = 0; r < actualCount; r++) {
                visualRows[r] = rows.size();
                rows.add(new DataRow(r));
            }
            return;
        }
        for (DefaultGroupRow group : groups) {
            rows.add(group);
            if (group.expanded) {
                for (Row child : group.children) {
                    visualRows[((DataRow) child).actualRow] = rows.size();
                    rows.add(child);
                }
            }
        }
    }

    int actualRowAt(int row) {
        Row r = getRowAt(row);
        return r instanceof DataRow ? ((DataRow) r).actualRow : -1;
    }

    int visualRowAt(int actualRow) {
        return actualRow >= 0 && actualRow < visualRows.length ? visualRows[actualRow] : -1;
    }

    public int getRowCount() {
        return rows.size();
    }

    /**
     * A group row's value is the group row itself.
     */
    public Object getValueAt(int row, int column) {
        Row r = getRowAt(row);
        return r == null ? null : r.getValueAt(column);
    }

    public boolean isCellEditable(int row, int column) {
        int actualRow = actualRowAt(row);
        return actualRow != -1 && getActualModel().isCellEditable(actualRow, column);
    }

    public void setValueAt(Object value, int row, int column) {
        int actualRow = actualRowAt(row);
        if (actualRow != -1) {
            getActualModel().setValueAt(value, actualRow, column);
        }
    }

    public ConverterContext getConverterContextAt(int row, int column) {
        int actualRow = actualRowAt(row);
        if (actualRow != -1 && getActualModel() instanceof ContextSensitiveTableModel) {
            return ((ContextSensitiveTableModel) getActualModel()).getConverterContextAt(actualRow, column);
        }
        return null;
    }

    public EditorContext getEditorContextAt(int row, int column) {
        int actualRow = actualRowAt(row);
        if (actualRow != -1 && getActualModel() instanceof ContextSensitiveTableModel) {
            return ((ContextSensitiveTableModel) getActualModel()).getEditorContextAt(actualRow, column);
        }
        return null;
    }

    public Class<?> getCellClassAt(int row, int column) {
        int actualRow = actualRowAt(row);
        if (actualRow == -1) {
            return DefaultGroupRow.class;
        }
        if (getActualModel() instanceof ContextSensitiveTableModel) {
            return ((ContextSensitiveTableModel) getActualModel()).getCellClassAt(actualRow, column);
        }
        return getColumnClass(column);
    }
}
