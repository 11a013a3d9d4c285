/*
 * Stand-in for com.jidesoft.grid.RolloverTableUtils of JIDE's commercial packages (not in jide-oss):
 * makes a table keep track of the cell under the mouse (as the client property ROLLOVER_CELL, a Point of
 * view column and row) and repaint the cells it enters and leaves, so renderers can show a rollover look.
 */
package com.jidesoft.grid;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public final class RolloverTableUtils {

    static final String ROLLOVER_CELL = "RolloverTableUtils.rolloverCell";

    private RolloverTableUtils() {
    }

    public static void install(final JTable table) {
        MouseAdapter tracker = new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                int column = table.columnAtPoint(e.getPoint());
                setCell(row == -1 || column == -1 ? null : new Point(column, row));
            }

            public void mouseExited(MouseEvent e) {
                setCell(null);
            }

            private void setCell(Point cell) {
                Point old = (Point) table.getClientProperty(ROLLOVER_CELL);
                if (old == null ? cell == null : old.equals(cell)) {
                    return;
                }
                table.putClientProperty(ROLLOVER_CELL, cell);
                repaint(old);
                repaint(cell);
            }

            private void repaint(Point cell) {
                if (cell != null && cell.y < table.getRowCount() && cell.x < table.getColumnCount()) {
                    table.repaint(table.getCellRect(cell.y, cell.x, true));
                }
            }
        };
        table.addMouseListener(tracker);
        table.addMouseMotionListener(tracker);
    }
}
