package com.syberex.ui.fw;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Panel for showing in a scroll pane: it keeps the width of the viewport, so it scrolls only
 * vertically, and fills the viewport's height when its content is shorter.
 */
public class ScrollablePanel extends JPanel implements Scrollable {

    /**
     * Pixels scrolled by one click on a scroll bar arrow or one mouse wheel notch.
     */
    private static final int UNIT_INCREMENT = 16;

    public ScrollablePanel() {
        super();
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return UNIT_INCREMENT;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return (orientation == SwingConstants.VERTICAL) ? visibleRect.height : visibleRect.width;
    }

    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    public boolean getScrollableTracksViewportHeight() {
        Container parent = getParent();
        if (parent instanceof JViewport) {
            return parent.getHeight() > getPreferredSize().height;
        }
        return false;
    }
}
