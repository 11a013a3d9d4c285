/*
 * Stand-in for com.jidesoft.grid.GroupTable of JIDE's commercial packages (not in jide-oss), on plain
 * Swing: a table over a chain of models with a DefaultGroupTableModel inside. Each group row is painted
 * across the whole row, with the expanded or collapsed icon in front of the renderer CellRendererManager
 * has for DefaultGroupRow; a click on the icon or a double click on the group row shows or hides the
 * group's rows. It leaves the group columns out of its columns when the group model does not display
 * them (and brings them back when they stop being group columns), or else, unless the group model keeps
 * the column order, shows them first. It can keep its selection when all rows change. This stand-in draws no tree lines and no
 * sort order numbers and needs no optimisation switch, so those settings are only recorded.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class GroupTable extends SpanStyleTable {

    private static final int ICON_GAP = 4;

    private Icon expandedIcon;
    private Icon collapsedIcon;
    private boolean clearSelectionOnTableDataChanges = true;
    private boolean showSortOrderNumber;
    private boolean optimized;
    private boolean showTreeLines;
    private boolean showLeafNodeTreeLines;
    private final GroupRowCellRenderer groupRowRenderer = new GroupRowCellRenderer();
    /** Columns taken out of the view because they are group columns, by model index. */
    private final Map<Integer, TableColumn> hiddenGroupColumns = new HashMap<Integer, TableColumn>();

    public GroupTable(TableModel model) {
        super(model);
        arrangeGroupColumns();
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                Row r = row == -1 ? null : getRowAt(row);
                if (!(r instanceof DefaultGroupRow)) {
                    return;
                }
                DefaultGroupRow group = (DefaultGroupRow) r;
                Rectangle cell = getCellRect(row, 0, false);
                Icon icon = group.expanded ? expandedIcon : collapsedIcon;
                int iconWidth = (icon != null ? icon.getIconWidth() : 0) + 2 * ICON_GAP;
                if (e.getClickCount() == 2 || e.getX() - cell.x < iconWidth) {
                    ((DefaultGroupTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), DefaultGroupTableModel.class))
                            .setExpanded(group, !group.expanded);
                }
            }
        });
    }

    public void setExpandedIcon(Icon icon) {
        expandedIcon = icon;
        repaint();
    }

    public void setCollapsedIcon(Icon icon) {
        collapsedIcon = icon;
        repaint();
    }

    public void setShowSortOrderNumber(boolean show) {
        showSortOrderNumber = show;
    }

    public void setOptimized(boolean optimized) {
        this.optimized = optimized;
    }

    public void setShowTreeLines(boolean show) {
        showTreeLines = show;
    }

    public void setShowLeafNodeTreeLines(boolean show) {
        showLeafNodeTreeLines = show;
    }

    /**
     * When false, the selected rows stay selected (as far as they still exist) when all rows change.
     */
    public void setClearSelectionOnTableDataChanges(boolean clear) {
        clearSelectionOnTableDataChanges = clear;
    }

    /**
     * The row of the DefaultGroupTableModel shown at this row: a DefaultGroupRow or a row of the data;
     * null when there is none.
     */
    public Row getRowAt(int row) {
        return TableModelWrapperUtils.getGroupModelRow(getModel(), row);
    }

    public void tableChanged(TableModelEvent e) {
        boolean allRows = e != null && e.getType() == TableModelEvent.UPDATE && e.getFirstRow() == 0
                && e.getLastRow() == Integer.MAX_VALUE;
        int[] selected = !clearSelectionOnTableDataChanges && allRows && getSelectionModel() != null
                ? getSelectedRows() : null;
        super.tableChanged(e);
        if (selected != null) {
            for (int row : selected) {
                if (row < getRowCount()) {
                    getSelectionModel().addSelectionInterval(row, row);
                }
            }
        }
        arrangeGroupColumns();
    }

    private void arrangeGroupColumns() {
        DefaultGroupTableModel groupModel = hiddenGroupColumns == null ? null
                : (DefaultGroupTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), DefaultGroupTableModel.class);
        if (groupModel == null) {
            return;
        }
        TableColumnModel cm = getColumnModel();
        List<Integer> groupColumns = groupModel.getGroupColumns();
        for (Iterator<Map.Entry<Integer, TableColumn>> it = hiddenGroupColumns.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Integer, TableColumn> hidden = it.next();
            int modelIndex = hidden.getKey();
            if (groupColumns.contains(modelIndex) && !groupModel.isDisplayGroupColumns()) {
                continue;
            }
            it.remove();
            if (modelIndex < getModel().getColumnCount() && convertColumnIndexToView(modelIndex) == -1) {
                cm.addColumn(hidden.getValue());
                int target = 0;
                for (int v = 0; v < cm.getColumnCount() - 1; v++) {
                    if (cm.getColumn(v).getModelIndex() < modelIndex) {
                        target++;
                    }
                }
                cm.moveColumn(cm.getColumnCount() - 1, target);
            }
        }
        int front = 0;
        for (int groupColumn : groupColumns) {
            int view = convertColumnIndexToView(groupColumn);
            if (view == -1) {
                continue;
            }
            if (!groupModel.isDisplayGroupColumns()) {
                TableColumn column = cm.getColumn(view);
                hiddenGroupColumns.put(groupColumn, column);
                cm.removeColumn(column);
            } else if (!groupModel.isKeepColumnOrder()) {
                cm.moveColumn(view, front++);
            }
        }
    }

    /**
     * A group row spans all columns.
     */
    int[] getViewSpan(int row, int column) {
        if (getRowAt(row) instanceof DefaultGroupRow) {
            return new int[] {row, 0, 1, getColumnCount()};
        }
        return super.getViewSpan(row, column);
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        if (getRowAt(row) instanceof DefaultGroupRow) {
            return groupRowRenderer;
        }
        return super.getCellRenderer(row, column);
    }

    /**
     * The expanded or collapsed icon in front of the group row's own renderer.
     */
    private class GroupRowCellRenderer extends JPanel implements TableCellRenderer {
        private final JLabel iconLabel = new JLabel();

        GroupRowCellRenderer() {
            super(new BorderLayout());
            iconLabel.setBorder(BorderFactory.createEmptyBorder(0, ICON_GAP, 0, ICON_GAP));
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            TableCellRenderer inner = CellRendererManager.getRenderer(DefaultGroupRow.class);
            if (inner == null) {
                inner = table.getDefaultRenderer(Object.class);
            }
            Component c = inner.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            Row r = getRowAt(row);
            iconLabel.setIcon(r instanceof DefaultGroupRow && ((DefaultGroupRow) r).expanded ? expandedIcon : collapsedIcon);
            removeAll();
            add(iconLabel, BorderLayout.WEST);
            add(c, BorderLayout.CENTER);
            setBackground(c.getBackground());
            return this;
        }
    }
}
