package com.syberex.ui.dial.pna;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

/**
 * Table UI of the ProductQuoteTable. A separator row is painted once, as one cell spanning the
 * whole row (the rectangle ProductQuoteTable.getCellRect gives it); every other row is painted
 * cell by cell with its grid lines.
 */
public class ProductQuoteSpanTableUI extends BasicTableUI {

    @Override
    public void paint(Graphics g, JComponent c) {
        Rectangle clip = g.getClipBounds();
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0) {
            return;
        }

        int firstRow = table.rowAtPoint(new Point(0, clip.y));
        int lastRow = table.rowAtPoint(new Point(0, clip.y + clip.height - 1));
        if (firstRow == -1) {
            firstRow = 0;
        }
        if (lastRow == -1) {
            lastRow = table.getRowCount() - 1;
        }

        ProductQuoteTableModel model = ((ProductQuoteTable) table).getProductQuoteTableModel();
        for (int row = firstRow; row <= lastRow; row++) {
            Object obj = model.getRowAt(row);
            if (obj instanceof ProductQuoteSeparator) {
                Rectangle cellRect = table.getCellRect(row, 0, true);
                if (cellRect.intersects(clip)) {
                    paintCell(g, cellRect, row, 0);
                }
            } else {
                for (int column = 0; column < table.getColumnCount(); column++) {
                    Rectangle cellRect = table.getCellRect(row, column, true);
                    if (cellRect.intersects(clip)) {
                        // The renderer gets the cell without its spacing, and the grid lines are
                        // drawn in the spacing.
                        paintCell(g, table.getCellRect(row, column, false), row, column);
                        paintGridLines(g, cellRect);
                    }
                }
            }
        }

        rendererPane.removeAll();
    }

    private void paintCell(Graphics g, Rectangle cellRect, int row, int column) {
        // The editor component paints itself; it only needs to be kept over its cell.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            Component component = table.getEditorComponent();
            component.setBounds(cellRect);
            component.validate();
            return;
        }

        TableCellRenderer renderer = table.getCellRenderer(row, column);
        Component component = table.prepareRenderer(renderer, row, column);
        rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width,
            cellRect.height, true);
    }

    private void paintGridLines(Graphics g, Rectangle cellRect) {
        Color oldColor = g.getColor();
        g.setColor(table.getGridColor());
        int right = cellRect.x + cellRect.width - 1;
        int bottom = cellRect.y + cellRect.height - 1;
        if (table.getShowHorizontalLines()) {
            g.drawLine(cellRect.x, bottom, right, bottom);
        }
        if (table.getShowVerticalLines()) {
            g.drawLine(right, cellRect.y, right, bottom);
        }
        g.setColor(oldColor);
    }
}
