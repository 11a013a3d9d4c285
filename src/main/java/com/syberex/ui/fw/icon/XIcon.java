/*
 * Paints an X as two filled quadrilaterals, each a diagonal band across a size-by-size square in
 * the foreground colour, with the band thickness set by size divided by fraction.
 */
package com.syberex.ui.fw.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * X-shaped icon, drawn with polygons, has the same dimensions as the
 * defining cross/plus shape.
 */
public class XIcon implements Icon {

    protected final int size;

    private final int fraction;

    private final Color foreground;

    public XIcon(int size, int fraction, Color foreColor) {
        this.size = size;
        this.fraction = fraction;
        this.foreground = foreColor;
    }

    public void paintIcon(Component component, Graphics g, int x, int y) {
        Graphics2D g2d = (Graphics2D)g.create();
        g2d.addRenderingHints(ImageIcons.RENDERING_HINTS);

        g2d.setColor(foreground);

        // fraction must not be zero, or this integer division throws; size 20, fraction 4 gives
        // delta 5.
        int delta = size / fraction;

        // Points a to d bound the band from top-left to bottom-right: with x=y=0, size 20, delta 5
        // they are (5,0), (20,15), (15,20), (0,5).
        int ax = x + delta;
        int ay = y;
        int bx = x + size;
        int by = y + size - delta;
        int cx = x + size - delta;
        int cy = y + size;
        int dx = x;
        int dy = y + delta;

        g2d.fillPolygon(new int[] {ax, bx, cx, dx}, new int[] {ay, by, cy, dy}, 4);
        // Reusing the same coordinates in another order gives (0,15), (15,0), (20,5), (5,20), the
        // band from bottom-left to top-right.
        g2d.fillPolygon(new int[] {dx, cx, bx, ax}, new int[] {by, ay, dy, cy}, 4);
        g2d.dispose();
    }

    public int getIconWidth() {
        return size;
    }

    public int getIconHeight() {
        return size;
    }
}
