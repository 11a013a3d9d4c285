/*
 * Paints a vertical gradient behind the label, from fromColor at the top edge to toColor at the
 * bottom edge, and then lets JLabel draw its text and icon over it. The text is white unless
 * changed.
 */
package com.syberex.ui.dial;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class GradientLabel extends JLabel {
    private Color fromColor = null;
    private Color toColor   = null;

    public GradientLabel(Color from, Color to) {

        super();

        fromColor = from;
        toColor = to;

        setForeground(Color.WHITE);
    }

    /**
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    public void paintComponent(Graphics g) {

        Graphics2D g2d = (Graphics2D) g;

        // Set anti-aliasing.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int width = getWidth();
        int height = getHeight();

        // Both points share x = 0 and run from y = 0 to y = height, so the colour changes only
        // vertically; a 40-pixel-high label shows fromColor on row 0 and toColor at row 40.
        GradientPaint paint = new GradientPaint(0.0f, 0.0f, fromColor, 0, height, toColor);

        g2d.setPaint(paint);
        g2d.fillRect(0, 0, width, height);

        // This must come after fillRect so that the text and icon are drawn on top of the
        // gradient.
        super.paintComponent(g);
    }
}
