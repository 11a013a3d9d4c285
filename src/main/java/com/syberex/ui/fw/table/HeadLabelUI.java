package com.syberex.ui.fw.table;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Button UI that draws a button as a flat table header cell: the header background, a grid line
 * on the right and bottom edges and, when the text is shown, the text centred in the header font.
 */
public class HeadLabelUI extends BasicButtonUI {

    private final boolean showText;

    protected HeadLabelUI(boolean showText) {
        this.showText = showText;
    }

    /**
     * @param showText whether the button's text is drawn.
     */
    public static ButtonUI createUI(boolean showText) {
        return new HeadLabelUI(showText);
    }

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        b.setFocusPainted(false);
        b.setOpaque(true);
        b.setBackground(UIManager.getColor("TableHeader.background"));
        b.setForeground(UIManager.getColor("TableHeader.foreground"));
        b.setFont(UIManager.getFont("TableHeader.font"));
    }

    @Override
    public void update(Graphics g, JComponent c) {
        int w = c.getWidth();
        int h = c.getHeight();
        g.setColor(c.getBackground());
        g.fillRect(0, 0, w, h);
        Color grid = UIManager.getColor("Table.gridColor");
        g.setColor(grid != null ? grid : Color.GRAY);
        g.drawLine(w - 1, 0, w - 1, h - 1);
        g.drawLine(0, h - 1, w - 1, h - 1);
        if (showText) {
            paint(g, c);
        }
    }
}
