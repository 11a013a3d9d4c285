package com.syberex.ui.shared.wizard;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * A transparent JPanel that paints a translucent overlay
 * over its bounds when it is visible.
 * 
 */
public class PartTileGlassPane extends JPanel {
    /**
     * An alpha of 100 out of 255 (about 39% opaque) lets the tiles beneath show through the grey
     * tint.
     */
    private Color bg = new Color(225, 221, 221, 100);

    /**
     * PartTileGlassPane constructor.
     */
    public PartTileGlassPane() {
        // Non-opaque, so Swing paints the area beneath before this overlay.
        setOpaque(false);
    }

    @Override
    public void paint(Graphics g) {
        if (isVisible()) {
            Rectangle r = getBounds();
            g.setColor(bg);
            g.fillRect(r.x, r.y, r.width, r.height);
        }
    }
}
