package com.syberex.ui.fw.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * X-shaped icon, drawn with polygons, has a circle around the X-shape.
 */
public class CircleXIcon extends XIcon {
    /**
     * Outline color of the ring; the X itself keeps the color handed to XIcon.
     */
    private Color circleColor = null;
    private int diameter = 30;

    public CircleXIcon(int size, int fraction, Color foreColor, Color cirlceColor) {
        // The X is built two pixels smaller than the requested size.
        super(size - 2, fraction, foreColor);
        this.circleColor = cirlceColor;
        // The ring is 30% wider than the size, e.g. size 20 gives a 26 px ring around an 18 px X.
        this.diameter = (int) (size * 1.3);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2d = (Graphics2D)g.create();
        g2d.addRenderingHints(ImageIcons.RENDERING_HINTS);

        g2d.setColor(circleColor);
        // One pixel is taken off so the outline stays inside the diameter reported as the icon
        // size.
        g2d.drawOval(x, y, diameter-1, diameter-1);

        // Drawing rest of the X icon with 3 pixel distance from previous drawings
        super.paintIcon(c, g, x+3, y+3);
        g2d.dispose();
    }

    @Override
    public int getIconWidth() {
        return diameter;
    }

    @Override
    public int getIconHeight() {
        return diameter;
    }
}
