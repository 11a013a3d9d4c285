/*
 * Panel meant to sit inside a scroll pane that fits its content to the viewport width and scrolls
 * only vertically.
 */
package com.syberex.ui.dial;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

class ScrollableJPanel extends JPanel implements Scrollable{
    /**
     * Returned for both unit and block increments, so a page scroll moves the same 10 pixels as
     * one arrow step.
     */
    private int scrollUnit = 10;

    public Dimension getPreferredScrollableViewportSize(){
        return super.getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction){
        return scrollUnit;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction){
        return scrollUnit;
    }

    /**
     * True makes the viewport stretch or shrink the panel to its width, so no horizontal scrollbar
     * appears.
     */
    public boolean getScrollableTracksViewportWidth(){
        return true;
    }

    /**
     * False lets the panel keep its preferred height, so taller content scrolls vertically.
     */
    public boolean getScrollableTracksViewportHeight(){
        return false;
    }
}
