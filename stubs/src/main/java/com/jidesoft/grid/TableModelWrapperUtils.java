/*
 * Stand-in for com.jidesoft.grid.TableModelWrapperUtils of JIDE's commercial packages (not in jide-oss):
 * finds a model inside a chain of the stand-in wrapping models (group, filter, sort) and converts row
 * indexes along the chain.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

public final class TableModelWrapperUtils {

    private TableModelWrapperUtils() {
    }

    /**
     * The first model of the class, starting with the given model and going inwards; null when there
     * is none.
     */
    public static TableModel getActualTableModel(TableModel model, Class<?> type) {
        for (TableModel m = model; m != null; m = inner(m)) {
            if (type.isInstance(m)) {
                return m;
            }
        }
        return null;
    }

    /**
     * The row of the actual model shown at this row of the outer model, or -1 (a row with no row of
     * the actual model, such as a group row, or an actual model not in the chain).
     */
    public static int getActualRowAt(TableModel model, int row, TableModel actualModel) {
        int r = row;
        for (TableModel m = model; m != null; m = inner(m)) {
            if (m == actualModel) {
                return r;
            }
            if (r < 0 || !(m instanceof WrapperTableModel)) {
                return -1;
            }
            r = ((WrapperTableModel) m).actualRowAt(r);
        }
        return -1;
    }

    /**
     * As getActualRowAt, for the first model of the class in the chain.
     */
    public static int getActualRowAt(TableModel model, int row, Class<?> type) {
        TableModel actual = getActualTableModel(model, type);
        return actual == null ? -1 : getActualRowAt(model, row, actual);
    }

    /**
     * The row of the outer model showing this row of the actual model, or -1 when it is not shown.
     */
    public static int getRowAt(TableModel model, TableModel actualModel, int actualRow) {
        List<WrapperTableModel> chain = new ArrayList<WrapperTableModel>();
        TableModel m = model;
        while (m != actualModel) {
            if (!(m instanceof WrapperTableModel)) {
                return -1;
            }
            chain.add((WrapperTableModel) m);
            m = inner(m);
        }
        int r = actualRow;
        for (int i = chain.size() - 1; i >= 0 && r != -1; i--) {
            r = chain.get(i).visualRowAt(r);
        }
        return r;
    }

    /**
     * The row of the DefaultGroupTableModel in the chain (the model itself included) that this row of
     * the model shows; null when there is none.
     */
    static Row getGroupModelRow(TableModel model, int row) {
        TableModel groupModel = getActualTableModel(model, DefaultGroupTableModel.class);
        if (groupModel == null) {
            return null;
        }
        int r = getActualRowAt(model, row, groupModel);
        return r == -1 ? null : ((DefaultGroupTableModel) groupModel).getRowAt(r);
    }

    private static TableModel inner(TableModel m) {
        return m instanceof WrapperTableModel ? ((WrapperTableModel) m).getActualModel() : null;
    }
}
