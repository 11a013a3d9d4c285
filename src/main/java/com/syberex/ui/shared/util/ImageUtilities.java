package com.syberex.ui.shared.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Image helpers.
 */
public class ImageUtilities {

    private ImageUtilities() {}

    /**
     * Paints the component, at its current size, into a new image, on the background it has on
     * screen: that of the first opaque component from it up to its window (white when none is).
     */
    public static BufferedImage componentToImage(Component component) {
        BufferedImage image = new BufferedImage(Math.max(1, component.getWidth()),
                Math.max(1, component.getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = image.createGraphics();
        Component opaque = component;
        while (opaque != null && !opaque.isOpaque()) {
            opaque = opaque.getParent();
        }
        g2d.setColor(opaque != null && opaque.getBackground() != null ? opaque.getBackground() : Color.WHITE);
        g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
        component.paint(g2d);
        g2d.dispose();
        return image;
    }
}
