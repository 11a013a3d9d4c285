/*
 * Part of the stand-in for JIDE's commercial com.jidesoft.grid package (not in jide-oss): the JTable
 * base of GroupTable and HierarchicalTable. Through the chain of models under its own (see
 * TableModelWrapperUtils) it paints cell spans of a SpanModel as one cell, applies the CellStyles of a
 * StyleModel, takes renderers from CellRendererManager and editors from CellEditorManager by the cell
 * classes and EditorContexts of a ContextSensitiveTableModel, and, while sortable, sorts a
 * SortableTableModel by the column whose header is clicked (Ctrl-click passes extend).
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

abstract class SpanStyleTable extends JTable {

    private boolean sortable = true;

    SpanStyleTable(TableModel model) {
        super(model);
        if (getTableHeader() != null) {
            getTableHeader().addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    int viewColumn = columnAtPoint(e.getPoint());
                    if (sortable && viewColumn != -1 && e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
                        toggleSortOrder(convertColumnIndexToModel(viewColumn), e.isControlDown());
                    }
                }
            });
        }
    }

    /**
     * Keeps the look and feel's defaults but paints with SpanTableUI.
     */
    public void updateUI() {
        super.updateUI();
        setUI(new SpanTableUI());
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public boolean isSortable() {
        return sortable && getModel() instanceof SortableTableModel;
    }

    /**
     * Sorts the SortableTableModel by the column (a model index), or turns its order round.
     */
    public void toggleSortOrder(int column, boolean extend) {
        if (isSortable()) {
            ((SortableTableModel) getModel()).toggleSortOrder(column, extend);
        }
    }

    /**
     * The span covering the cell in view indexes {row, column, rows, columns}, or null.
     */
    int[] getViewSpan(int row, int column) {
        SpanModel spans = (SpanModel) TableModelWrapperUtils.getActualTableModel(getModel(), SpanModel.class);
        if (spans == null || !spans.isCellSpanOn()) {
            return null;
        }
        int actualRow = TableModelWrapperUtils.getActualRowAt(getModel(), row, (TableModel) spans);
        if (actualRow == -1) {
            return null;
        }
        CellSpan span = spans.getCellSpanAt(actualRow, convertColumnIndexToModel(column));
        if (span == null || (span.getRowSpan() <= 1 && span.getColumnSpan() <= 1)) {
            return null;
        }
        int firstColumn = convertColumnIndexToView(span.getColumn());
        int columns = Math.min(span.getColumnSpan(), getColumnCount() - firstColumn);
        return new int[] {row - (actualRow - span.getRow()), firstColumn, span.getRowSpan(), columns};
    }

    /**
     * A spanned cell's rectangle is the whole span's.
     */
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        int[] span = row >= 0 && column >= 0 && row < getRowCount() && column < getColumnCount()
                ? getViewSpan(row, column) : null;
        if (span == null) {
            return super.getCellRect(row, column, includeSpacing);
        }
        Rectangle r = super.getCellRect(span[0], span[1], includeSpacing);
        return r.union(super.getCellRect(span[0] + span[2] - 1, span[1] + span[3] - 1, includeSpacing));
    }

    /**
     * The height in which a row's cells are painted; the whole row by default.
     */
    int getCellPaintHeight(int row, int rowHeight) {
        return rowHeight;
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        if (getColumnModel().getColumn(column).getCellRenderer() == null) {
            TableCellRenderer r = CellRendererManager.getRenderer(getCellClass(row, column));
            if (r != null) {
                return r;
            }
        }
        return super.getCellRenderer(row, column);
    }

    public TableCellEditor getCellEditor(int row, int column) {
        ContextSensitiveTableModel m = (ContextSensitiveTableModel) TableModelWrapperUtils.getActualTableModel(getModel(),
                ContextSensitiveTableModel.class);
        if (m != null && getColumnModel().getColumn(column).getCellEditor() == null) {
            int actualRow = TableModelWrapperUtils.getActualRowAt(getModel(), row, (TableModel) m);
            int modelColumn = convertColumnIndexToModel(column);
            EditorContext context = actualRow == -1 ? null : m.getEditorContextAt(actualRow, modelColumn);
            if (context != null) {
                TableCellEditor editor = CellEditorManager.getEditor(m.getCellClassAt(actualRow, modelColumn), context);
                if (editor != null) {
                    return editor;
                }
            }
        }
        return super.getCellEditor(row, column);
    }

    /**
     * The class of the cell for looking up its renderer: as a ContextSensitiveTableModel tells, else
     * the class of its value.
     */
    Class<?> getCellClass(int row, int column) {
        ContextSensitiveTableModel m = (ContextSensitiveTableModel) TableModelWrapperUtils.getActualTableModel(getModel(),
                ContextSensitiveTableModel.class);
        if (m != null) {
            int actualRow = TableModelWrapperUtils.getActualRowAt(getModel(), row, (TableModel) m);
            if (actualRow != -1) {
                Class<?> c = m.getCellClassAt(actualRow, convertColumnIndexToModel(column));
                if (c != null) {
                    return c;
                }
            }
        }
        Object value = getValueAt(row, column);
        return value != null ? value.getClass() : getColumnClass(column);
    }

    /**
     * Applies the cell's CellStyle; the background only when the cell is not selected.
     */
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        StyleModel styles = (StyleModel) TableModelWrapperUtils.getActualTableModel(getModel(), StyleModel.class);
        if (styles != null && styles.isCellStyleOn()) {
            int actualRow = TableModelWrapperUtils.getActualRowAt(getModel(), row, (TableModel) styles);
            CellStyle style = actualRow == -1 ? null : styles.getCellStyleAt(actualRow, convertColumnIndexToModel(column));
            if (style != null) {
                Color bg = style.getBackground();
                Color fg = style.getForeground();
                Font font = style.getFont();
                if (bg != null && !isCellSelected(row, column)) {
                    c.setBackground(bg);
                }
                if (fg != null) {
                    c.setForeground(fg);
                }
                if (font != null) {
                    c.setFont(font);
                }
            }
        }
        return c;
    }

    /**
     * Paints each span once over its whole rectangle, and the grid around spans rather than through
     * them.
     */
    static class SpanTableUI extends BasicTableUI {

        public void paint(Graphics g, JComponent c) {
            SpanStyleTable t = (SpanStyleTable) table;
            Rectangle clip = g.getClipBounds();
            int rowCount = t.getRowCount();
            int columnCount = t.getColumnCount();
            if (rowCount == 0 || columnCount == 0 || clip == null) {
                return;
            }
            int firstRow = t.rowAtPoint(new Point(0, clip.y));
            int lastRow = t.rowAtPoint(new Point(0, clip.y + clip.height - 1));
            firstRow = firstRow == -1 ? 0 : firstRow;
            lastRow = lastRow == -1 ? rowCount - 1 : lastRow;
            for (int row = firstRow; row <= lastRow; row++) {
                for (int column = 0; column < columnCount; column++) {
                    int[] span = t.getViewSpan(row, column);
                    if (span != null && (column != span[1] || row != Math.max(span[0], firstRow))) {
                        continue;
                    }
                    Rectangle withGrid = t.getCellRect(row, column, true);
                    if (!withGrid.intersects(clip)) {
                        continue;
                    }
                    Rectangle r = t.getCellRect(row, column, false);
                    r.height = t.getCellPaintHeight(row, r.height);
                    if (!(t.isEditing() && t.getEditingRow() == row && t.getEditingColumn() == column)) {
                        Component comp = t.prepareRenderer(t.getCellRenderer(row, column), row, column);
                        rendererPane.paintComponent(g, comp, t, r.x, r.y, r.width, r.height, true);
                    }
                    g.setColor(t.getGridColor());
                    int bottom = withGrid.y + withGrid.height - 1;
                    int right = withGrid.x + withGrid.width - 1;
                    if (t.getShowHorizontalLines()) {
                        g.drawLine(withGrid.x, bottom, right, bottom);
                    }
                    if (t.getShowVerticalLines()) {
                        g.drawLine(right, withGrid.y, right, bottom);
                    }
                }
            }
            rendererPane.removeAll();
        }
    }
}
