package com.syberex.ui.shared.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Helpers for centering and sizing windows, and for checking window locations against
 * the displays of the system.
 *
 */
public class WindowSizesUtil {
    /**
     * One shared instance is created at class load, and all display queries go through it.
     */
    private static SystemDisplays systemDisplays = new SystemDisplays();
    
    /**
     * 
     * @param dlg       Window
     */
    public static void centerWindowToScreen(Window dlg) {
        // Centers against the default screen size from Toolkit, with origin (0,0). Example:
        // 1000x700 on 1920x1080 gives (460,190).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = dlg.getSize();
        // getSize returns a copy, so the clamping only affects this calculation. The window keeps
        // its size and only its location is set.
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }

        int x = (screenSize.width - frameSize.width) / 2;
        if (x < 0) {
            x = 0;
        }
        int y = (screenSize.height - frameSize.height) / 2;
        if (y < 0) {
            y = 0;
        }
        dlg.setLocation(new Point(x, y));
    }    
    
    /**
     * center the window to the center of the parent
     * 
     * @param parent  Window
     * @param dlg     Window
     */
    public static void centerWindowToParent(Window parent, Window dlg) {
        // setBounds keeps the dialog's current size and only moves it.
        dlg.setBounds(getCenterParentRect(parent, dlg));
    }    

    /**
     * get the centered rectangle coordinates in relation to the parent
     * 
     * @param parent  Window
     * @param dlg     Window
     * @return        Rectangle
     */
    public static Rectangle getCenterParentRect(Window parent, Window dlg) {
        Dimension frameSize = dlg.getSize();
        return WindowSizesUtil.getCenterParentRect(parent, frameSize);
    }
    
    /**
     * get the rectangular coordinates for where the window coordinates should begin
     * 
     * @param parent            Window
     * @param frameSize  Dimension the Width X Height
     * @return             Rectangle a rectangle containing the upper left hand corner
     */
    public static Rectangle getCenterParentRect(Window parent, Dimension frameSize) {
        // getLocationOnScreen throws IllegalComponentStateException when the parent is not
        // showing.
        return WindowSizesUtil.getCenterRectangle(parent.getLocationOnScreen(), parent.getSize(), frameSize);
    }
    
    /**
     * 
     * @param rect            Rectangle
     * @param frameSize       Dimension
     * @return                Rectangle
     */
    public static Rectangle getCenterRectangle(Rectangle rect, Dimension frameSize) {
        return WindowSizesUtil.getCenterRectangle(rect.getLocation(), rect.getSize(), frameSize);
    }
    
    /**
     * 
     * @param size          Dimension
     * @param percentage    int
     * @return              Dimension
     */
    public static Dimension getPercentageOfParentSize(Dimension size, int percentage) {
        // Results are truncated. Example: width 1366 at 90 percent gives 1229.
        int width = (int)(size.width * (percentage/100f));
        int height = (int)(size.height * (percentage/100f));
        return new Dimension(width, height);
    }
    
    /**
     * get a centered rectangle of frameSize inside referenceSize & originLoc
     * 
     * @param originLoc       The location of the parent
     * @param referenceSize   The size of the parent
     * @param frameSize       The size of the rectangle to be centered in parentSize
     * @return                the centered Rectangle
     */
    public static Rectangle getCenterRectangle(Point originLoc, Dimension referenceSize, Dimension frameSize) {
        int x, y;
        // When the frame is not smaller than the reference on an axis, it is aligned to the
        // reference origin on that axis instead of centered. Example: reference 1000 wide at x=100
        // and frame 400 give x=400.
        if (referenceSize.width > frameSize.width) {
            x = ((referenceSize.width - frameSize.width) / 2) + originLoc.x;
        } else {
            x = originLoc.x;
        }
        if (referenceSize.height > frameSize.height) {
           y = ((referenceSize.height - frameSize.height) / 2) + originLoc.y;
        } else {
           y = originLoc.y;
        }
        
        
        // The frame size is never changed, so the result can extend past the reference bounds.
        return new Rectangle(x, y, frameSize.width, frameSize.height);
    }
    
    /**
     * returns true if a window of the specified location and size will be visible on any of the screens
     * on the system.
     * 
     * @param loc     Point
     * @param size    Dimension
     * @return        boolean
     */
    public static boolean isLocationInScreen(Point loc, Dimension size) {
        WindowSize windowSize = new WindowSize(loc, size);
        return WindowSizesUtil.systemDisplays.isWindowVisible(windowSize);
    }
    
    public static boolean isTopLeftPointVisible(Point pt) {
        return WindowSizesUtil.systemDisplays.isTopLeftPointVisible(pt);
    }
    
    /**
     * In java, maximized sometimes resets locations to 0,0... which sometimes it wasn't really 0,0
     * so, we need to check if that's a real x and a real y, or an imaginary x and y that since
     * the window has already been maximized, it's reporting bo if bogus coordinates...
     * 
     * Check for the case where x and y are equal and not positive
     * @param loc     Point
     * @return         boolean
     */
    public static boolean isMaximizedLoc(Point loc) {
        // Examples: (-8,-8) and (0,0) give true, while (-8,-4) and (5,5) give false.
        if (loc.x != loc.y) return false;
        if (loc.x <= 0) return true;
        return false;
    }

    /**
     * 
     * @return      Rectangle
     */
    public static Rectangle getDefaultScreenBounds() {
        return WindowSizesUtil.systemDisplays.getDefaultScreenBounds();
    }
    
    public static Rectangle getTotalScreensBounds() {
        return WindowSizesUtil.systemDisplays.getTotalScreensBounds();
    }
    
    
    /**
     * returns the bounds of the named display
     * 
     * @param displayName   String
     * @return              DisplayBounds
     */
    public static DisplayBounds getDisplayBounds(String displayName) {
        return WindowSizesUtil.systemDisplays.getDisplayBounds(displayName);
    }
    
    /**
     * 
     * @param rect      Rectangle
     * @return          String
     */
    public static String getDisplayName(Rectangle rect) {
        return WindowSizesUtil.systemDisplays.getDisplayName(rect);
    }
}
