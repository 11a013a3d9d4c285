/*
 * A corner grip that resizes the window holding it. On a left press, a mouse adapter records the
 * pointer's screen position and the window's bounds. Each drag then sets new bounds from the
 * pointer offset, clamped to the window's minimum size. The cursor and the painted dots follow the
 * component orientation, and setComponentOrientation refreshes the cursor.
 */
package com.syberex.ui.fw.focustooltip;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The grip in the bottom corner of an undecorated window: dragging it resizes the window. For a
 * left-to-right orientation it sits in the bottom right corner, otherwise in the bottom left one,
 * where a drag also moves the window's left edge.
 */
public class SizeGrip extends JComponent {

    /**
     * Preferred width and height in pixels; three rows of dots at 4-pixel steps fit in it.
     */
    private static final int SIZE = 12;

    public SizeGrip() {
        setOpaque(true);
        MouseAdapter adapter = new MouseAdapter() {
            // A null pressed means no resize is under way, so drags are ignored.
            private Point pressed;
            private Rectangle bounds;

            @Override
            public void mousePressed(MouseEvent e) {
                Window window = SwingUtilities.getWindowAncestor(SizeGrip.this);
                // A right or middle press, or a grip not yet in a window, clears pressed so that
                // the following drags do nothing.
                if (window == null || !SwingUtilities.isLeftMouseButton(e)) {
                    pressed = null;
                    return;
                }
                // Screen coordinates are used because the grip moves as the window resizes, so
                // offsets relative to the grip would drift.
                pressed = e.getLocationOnScreen();
                bounds = window.getBounds();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                Window window = SwingUtilities.getWindowAncestor(SizeGrip.this);
                if (pressed == null || window == null) {
                    return;
                }
                Point now = e.getLocationOnScreen();
                int dx = now.x - pressed.x;
                int dy = now.y - pressed.y;
                Dimension min = window.getMinimumSize();
                // The height grows by the vertical offset in both orientations, but never below
                // the window's minimum height.
                int height = Math.max(bounds.height + dy, min.height);
                if (getComponentOrientation().isLeftToRight()) {
                    int width = Math.max(bounds.width + dx, min.width);
                    window.setBounds(bounds.x, bounds.y, width, height);
                } else {
                    // Dragging left widens the window, and x moves so that the right edge stays
                    // put. For example, with x 100, width 300 and dx -50, the width becomes 350
                    // and x becomes 100 + 300 - 350 = 50.
                    int width = Math.max(bounds.width - dx, min.width);
                    window.setBounds(bounds.x + bounds.width - width, bounds.y, width, height);
                }
                // Lays out the window's children again at the new size.
                window.validate();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                pressed = null;
            }
        };
        addMouseListener(adapter);
        addMouseMotionListener(adapter);
        updateCursor();
    }

    @Override
    public void setComponentOrientation(java.awt.ComponentOrientation o) {
        super.setComponentOrientation(o);
        updateCursor();
    }

    private void updateCursor() {
        setCursor(Cursor.getPredefinedCursor(getComponentOrientation().isLeftToRight()
                ? Cursor.SE_RESIZE_CURSOR : Cursor.SW_RESIZE_CURSOR));
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(SIZE, SIZE);
    }

    /**
     * Paints three diagonal rows of dots pointing to the corner.
     */
    @Override
    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, w, h);
        }
        boolean ltr = getComponentOrientation().isLeftToRight();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col <= row; col++) {
                int y = h - 4 - (2 - row) * 4;
                // In a 12-pixel grip drawn left to right, columns 0, 1 and 2 sit at x 8, 4 and 0.
                // Row 2 (three dots) is at y = h - 4 and row 0 (one dot) is at y = h - 12, so the
                // triangle points to the bottom corner.
                int x = ltr ? w - 4 - col * 4 : col * 4 + 1;
                // White is drawn one pixel down and right, with gray on top, which gives each dot
                // a light edge.
                g.setColor(Color.WHITE);
                g.fillRect(x + 1, y + 1, 2, 2);
                g.setColor(Color.GRAY);
                g.fillRect(x, y, 2, 2);
            }
        }
    }
}
