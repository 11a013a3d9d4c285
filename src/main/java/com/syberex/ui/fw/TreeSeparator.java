package com.syberex.ui.fw;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A horizontal one-pixel line in the foreground colour, used between the entries of the
 * navigation tree and of side panels. The line is drawn yStart pixels from the top with as much
 * space below it.
 */
public class TreeSeparator extends JComponent {

    private int yStart = 4;

    /**
     * Width of the line; 0 draws it across the whole component.
     */
    private int separatorWidth = 0;

    public TreeSeparator() {
        super();
    }

    public void setYStart(int yStart) {
        this.yStart = yStart;
        revalidate();
        repaint();
    }

    public void setSeparatorWidth(int separatorWidth) {
        this.separatorWidth = separatorWidth;
        revalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        return new Dimension(separatorWidth, 2 * yStart + 1);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        int width = (separatorWidth > 0) ? Math.min(separatorWidth, getWidth()) : getWidth();
        g.setColor(getForeground());
        g.drawLine(0, yStart, width - 1, yStart);
    }
}
