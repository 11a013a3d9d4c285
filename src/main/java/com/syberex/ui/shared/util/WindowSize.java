/*
 * Holds a window's saved location, size, maximized flag and display name, built either from a
 * rectangle or from the comma-split fields of a stored string. getWritableValue writes width,
 * height, x, y, maximized and an optional display name, and init parses the same field order back.
 * getDisplayableBounds moves or shrinks the stored bounds in place to fit a given screen
 * rectangle, which also changes what the corner and rectangle getters return afterwards.
 */
package com.syberex.ui.shared.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class WindowSize {
    /**
     * Changed in place by getDisplayableBounds and returned directly by getTopLeft and getSize.
     */
    private Point loc = new Point(0, 0);
    private Dimension size = new Dimension(0,0);
    private String windowName;
    private boolean maximized = false;
    /**
     * Order is width, height, x, y; length 4 means size and location, length 2 size only. Input
     * with a field count other than 2, 4, 5 or 6 keeps these four zeros, so it still reports size
     * and location.
     */
    private int[] sizeArray = {0,0,0,0};
    private String displayName;

    /** Creates new WindowSize */
    public WindowSize(String windowName, String[] sizeStrs) {
        this.windowName = windowName;
        init(sizeStrs);
    }
    
    /**
     * Keeps the passed Point and Dimension themselves, so getDisplayableBounds changes the
     * caller's objects; sizeArray stays at its default.
     */
    public WindowSize(Point loc, Dimension size) {
        this.loc = loc;
        this.size = size;
    }
        
    public WindowSize(String windowName, Rectangle rect) {
        this.windowName = windowName;
        sizeArray = new int[4];
        sizeArray[0] = rect.width;
        sizeArray[1] = rect.height;
        sizeArray[2] = rect.x;
        sizeArray[3] = rect.y;
        this.loc = new Point(rect.x, rect.y);
        this.size = new Dimension(rect.width, rect.height);
    }
    
    public WindowSize(String windowName, Rectangle rect, boolean maxim) {
        int x = rect.x;
        int y = rect.y;
        int width = rect.width;
        int height = rect.height;
        this.sizeArray = new int[]{width, height, x, y};
        this.windowName = windowName;
        this.maximized = maxim;
        this.loc = new Point(x, y);
        this.size = new Dimension(width, height);
    }
    
    /**
     * Constructor when there is a screen associated with this location
     * @param windowName    String
     * @param rect          Rectangle
     * @param maxim         boolean
     * @param displayName   String
     */
    public WindowSize(String windowName, Rectangle rect, boolean maxim, String displayName) {
        int x = rect.x;
        int y = rect.y;
        int width = rect.width;
        int height = rect.height;
        this.sizeArray = new int[]{width, height, x, y};
        this.windowName = windowName;
        this.maximized = maxim;
        this.loc = new Point(x, y);
        this.size = new Dimension(width, height);
        this.displayName = displayName;
    }
    
    /**
     * Example: 800x600 at (10,20), not maximized, without display name gives 800,600,10,20,false;
     * a display name is appended as a sixth field.
     */
    public String getWritableValue() {
        StringBuffer buf = new StringBuffer();
        buf.append(size.width).append(",");
        buf.append(size.height).append(",");
        buf.append(loc.x).append(",");
        buf.append(loc.y).append(",");
        buf.append(this.maximized);
        if (this.isEmpty(displayName)) return buf.toString(); //be safe.. we should ALWAYS have a display name
        
        buf.append(",");
        buf.append(displayName);
        return buf.toString();
    }
    
    /**
     * Checks the displayName field, not the argument.
     */
    private boolean isEmpty(String displayName) {
        return this.displayName == null || this.displayName.equals("");
    }
    
    private void init(String[] sizeStrs ) {
        int w, h, x, y;
        if (sizeStrs.length == 6) {
            w = getIntVal(sizeStrs[0]);
            h = getIntVal(sizeStrs[1]);
            this.size = new Dimension(w, h);
            x = getIntVal(sizeStrs[2]);
            y = getIntVal(sizeStrs[3]);
            this.loc = new Point(x, y);
            sizeArray = new int[]{w, h, x, y};  
            // Boolean.parseBoolean gives true only for true, ignoring case.
            this.maximized = Boolean.parseBoolean(sizeStrs[4]);
            this.displayName = sizeStrs[5];
        } else if (sizeStrs.length == 5) {
            w = getIntVal(sizeStrs[0]);
            h = getIntVal(sizeStrs[1]);
            this.size = new Dimension(w, h);
            x = getIntVal(sizeStrs[2]);
            y = getIntVal(sizeStrs[3]);
            this.loc = new Point(x, y);
            sizeArray = new int[]{w, h, x, y};  
            this.maximized = Boolean.parseBoolean(sizeStrs[4]);
        } else if (sizeStrs.length == 4) {
            w = getIntVal(sizeStrs[0]);
            h = getIntVal(sizeStrs[1]);
            this.size = new Dimension(w, h);
            x = getIntVal(sizeStrs[2]);
            y = getIntVal(sizeStrs[3]);
            this.loc = new Point(x, y);
            sizeArray = new int[]{w, h, x, y};  
        } else if (sizeStrs.length == 2) {
            w = getIntVal(sizeStrs[0]);
            h = getIntVal(sizeStrs[1]);
            this.size = new Dimension(w, h);
            this.loc = new Point(0, 0);
            // A two-element array makes hasSizeOnly true; the location defaults to (0,0).
            sizeArray = new int[]{w, h};
        } 
    }
    
    /**
     * Any parse failure, such as abc or null, becomes 0 instead of an exception.
     */
    private int getIntVal(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Throwable t) {
            return 0;
        }
    }
    
    public Point getTopLeft() {
        return loc;
    }
    
    /**
     * Corners come from loc plus size: at (10,20) with 800x600, bottom right is (810,620).
     */
    public Point getBottomLeft() {
        int x = loc.x;
        int y = loc.y + size.height;
        Point bottomLeft = new Point(x, y);
        return bottomLeft;
    }
    
    public Point getTopRight() {
        int x = loc.x + size.width;
        int y = loc.y;
        Point topRight = new Point(x, y);
        return topRight;
    }
    
    public Point getBottomRight() {
        int x = loc.x + size.width;
        int y = loc.y + size.height;
        Point bottomRight = new Point(x, y);
        return bottomRight;
    }
    
    public String getWindowName() {
        return windowName;
    }
    
    public int[] getSizeArray() {
        return sizeArray;
    }
    
    /**
     * Also true for the default four-zero array when no valid size string was parsed.
     */
    public boolean hasSizeAndLocation() {
        if (sizeArray == null) return false;
        return (sizeArray.length == 4);
    }
    
    public boolean hasSizeOnly() {
        if (sizeArray == null) return false;
        return sizeArray.length == 2;
    }
    
    public Dimension getSize() {
        return size;
    }
    
    public Rectangle getRectangle() {
        return new Rectangle(loc, size);
    }
    
    /**
     * a stored location might not be displayable at this point in time.. for example, the monitor they had at home or
     * somewhere else.  If that's the case, we need to not use that, and use something more appropriate.
     * 
     * @param rightBounds   Rectangle
     * @return              Rectangle
     */
    public Rectangle getDisplayableBounds(Rectangle rightBounds) {
        
        // A position that already fits is kept as it is.
        if (rightBounds.contains(getRectangle())) return getRectangle();
        
        // The first attempt keeps the size and moves to the origin of rightBounds.
        if (!rightBounds.contains(getRectangle())) {
            // Moves loc itself, so the window keeps this location unless a later step replaces it.
            loc.x = rightBounds.x;
            loc.y = rightBounds.y;
        }
        
        //still not displayable, so use 90% of the bounds, centered within them
        if (!rightBounds.contains(getRectangle())) {
            // Example: bounds 1920x1080 at (0,0) give 1728x972 placed at (96,54).
            Rectangle centerRect = WindowSizesUtil.getCenterRectangle(rightBounds, WindowSizesUtil.getPercentageOfParentSize(rightBounds.getSize(), 90));
            size.width = centerRect.width;
            size.height = centerRect.height;
            loc.x = centerRect.x;
            loc.y = centerRect.y;
            return getRectangle();
        }
        
        // A size that fits only after moving is centered in rightBounds. Example: 800x600
        // in 1920x1080 at (0,0) lands at (560,240).
        Rectangle centerRect = WindowSizesUtil.getCenterRectangle(rightBounds, size);
        // The size fit after moving, so centering leaves width and height unchanged and only sets
        // the location.
        size.width = centerRect.width;
        size.height = centerRect.height;
        loc.x = centerRect.x;
        loc.y = centerRect.y;
        return getRectangle();
    }
    
    public String getDisplayName() {
        return displayName;
    }

    public boolean isMaximzed() {
        return maximized ;
    }
    
    @Override
    public String toString() {
        // Shows display name, window name, x, y, width, height and the maximized flag, separated
        // by spaces.
        return this.displayName + ' ' + this.windowName + " x=" + loc.x + " y=" + loc.y + " w=" + size.width + " h=" + size.height + " " + maximized;
    }
}
