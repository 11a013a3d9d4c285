package com.syberex.ui.shared.util;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Image helpers.
 */
public class ImageUtilities {

    private ImageUtilities() {}

    /**
     * Paints the component, at its current size, into a new image.
     */
    public static BufferedImage componentToImage(Component component) {
        BufferedImage image = new BufferedImage(Math.max(1, component.getWidth()),
                Math.max(1, component.getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = image.createGraphics();
        component.paint(g2d);
        g2d.dispose();
        return image;
    }
}
