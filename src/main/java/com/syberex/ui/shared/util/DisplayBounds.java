package com.syberex.ui.shared.util;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The bounds of one display, under the display's name.
 */
public class DisplayBounds {

    private String displayName;
    private Rectangle bounds;

    public DisplayBounds(String displayName, Rectangle bounds) {
        this.displayName = displayName;
        this.bounds = bounds;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * True only when the whole rectangle lies on this display.
     */
    public boolean contains(Rectangle rectangle) {
        return bounds.contains(rectangle);
    }

    public boolean contains(Point point) {
        return bounds.contains(point);
    }
}
