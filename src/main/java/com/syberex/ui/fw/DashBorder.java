package com.syberex.ui.fw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * One-pixel border drawn as a dotted line in the given colour.
 */
public class DashBorder extends AbstractBorder {

    /**
     * Style of a line of single-pixel dots one pixel apart.
     */
    public static final int DOT = 1;

    private final int style;
    private final Color color;

    public DashBorder(int style, Color color) {
        this.style = style;
        this.color = color;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            // The style is the length of the dots and of the gaps between them.
            float[] pattern = {style, style};
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, pattern, 0f));
            g2.setColor(color != null ? color : c.getForeground());
            g2.drawRect(x, y, width - 1, height - 1);
        } finally {
            g2.dispose();
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1, 1);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.left = insets.top = insets.right = insets.bottom = 1;
        return insets;
    }
}
