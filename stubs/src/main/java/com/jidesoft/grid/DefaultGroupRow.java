/*
 * Stand-in for com.jidesoft.grid.DefaultGroupRow of JIDE's commercial packages (not in jide-oss): the
 * header row of one group of a DefaultGroupTableModel. Its conditions are the grouped values of the
 * group columns shared by its children; it shows itself in every column, and the stand-in tables paint
 * it across the whole row.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

public class DefaultGroupRow implements Row {

    private final DefaultGroupTableModel model;
    private final Object[] conditions;
    final List<Row> children = new ArrayList<Row>();
    boolean expanded = true;

    DefaultGroupRow(DefaultGroupTableModel model, Object[] conditions) {
        this.model = model;
        this.conditions = conditions;
    }

    /**
     * The group row itself, whatever the column.
     */
    public Object getValueAt(int column) {
        return this;
    }

    /**
     * The DefaultGroupTableModel this row belongs to.
     */
    public TableModel getTreeTableModel() {
        return model;
    }

    public int getNumberOfConditions() {
        return conditions.length;
    }

    public Object getConditionValue(int index) {
        return conditions[index];
    }

    /**
     * The number of rows in the group.
     */
    public int getAllVisibleChildrenCount() {
        return children.size();
    }

    public Object getChildAt(int index) {
        return children.get(index);
    }

    /**
     * The condition values, separated by spaces.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Object c : conditions) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
