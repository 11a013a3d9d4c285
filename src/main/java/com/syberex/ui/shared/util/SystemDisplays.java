/*
 * Builds a snapshot of the attached screens when the object is constructed and answers placement
 * questions about windows, points and rectangles against it. The constructor collects each
 * device's bounds into a map keyed by device ID, computes a default screen, and derives one
 * rectangle covering all displays. The map and the total rectangle are only read after that,
 * except through addScreen.
 */
package com.syberex.ui.shared.util;

import com.syberex.logging.ApplLog;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;

public class SystemDisplays {

    private Map<String, DisplayBounds> displays = new HashMap<String, DisplayBounds>();
    private DisplayBounds defaultScreen;
    private Rectangle totalBounds = new Rectangle();

    private Log logger = ApplLog.getLogger(this.getClass()) ;

    public SystemDisplays() {
        init();
    }

    private void init() {

        // A failure in the graphics query yields an empty or partial map; the empty case is
        // covered by adding the default screen below.
        Map<String, DisplayBounds> currentDisplays = getCurrentDisplaysInfo();
        displays.putAll(currentDisplays);
        defaultScreen = createDefaultScreenBounds();

        if (displays.isEmpty())
            addScreen(defaultScreen);

        // Must run after the default screen is added, so the total never stays empty; screens
        // added later through addScreen are not included in it.
        initTotalBounds();

        logger.info("Current Display Info " + toString());
    }



    private Map<String, DisplayBounds>  getCurrentDisplaysInfo() {

        Map<String, DisplayBounds> map = new HashMap<>();
        try {
            // Get device
            GraphicsDevice [] devices =
                    GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();

            for (int nIndex = 0; nIndex < devices.length; ++nIndex) {

                GraphicsDevice oGraphDevice = devices [nIndex];
                // Get configurations
                GraphicsConfiguration [] configurations = oGraphDevice.getConfigurations();

                for (int nConfig = 0; nConfig < configurations.length; ++nConfig) {
                    Rectangle oRect = configurations [nConfig].getBounds();
                    String displayName = oGraphDevice.getIDstring();
                    // The key is the device ID, so when a device has several configurations only
                    // the last one's bounds remain.
                    map.put(displayName,  new DisplayBounds(displayName, oRect));
                }

            }}catch (Throwable t) {
            // can't go anywhere
        }
        return map;

    }

    private DisplayBounds createDefaultScreenBounds() {

        DisplayBounds defaultScreen = null;
        Rectangle defaultBounds = null;

        try {
            defaultBounds =  GraphicsEnvironment.getLocalGraphicsEnvironment().
                    getDefaultScreenDevice().getDefaultConfiguration().getBounds();


        } catch (Throwable t) {
            // This fallback places the screen at the origin, using only the reported screen size.
            Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
            defaultBounds = new Rectangle( new Point(0, 0), scrSize);

        }

        // This name is only a map key when no real device was found.
        defaultScreen =   new DisplayBounds("#DefaultDisplay" , defaultBounds );

        return defaultScreen;
    }

    public void addScreen(DisplayBounds displayBounds) {
        String name  = displayBounds.getDisplayName();
        // The first entry for a name wins; a duplicate name is ignored.
        if (!displays.containsKey(name)) {
            displays.put(name, displayBounds);
        }
    }


    public boolean isMutlipleScreen() {
        return displays.size() > 1;
    }

    public  int getNumberScreen() {
        return displays.size() ;
    }

    public Rectangle getTotalScreensBounds()  {
        return totalBounds;
    }

    public DisplayBounds getDisplayBounds(String displayName) {

        if (displays.containsKey(displayName)) {
            return displays.get(displayName);
        }

        // Unknown names, including the empty string from getDisplayName, fall back to the default
        // screen.
        return defaultScreen;
    }

    private void initTotalBounds() {

        Rectangle totalRect = new Rectangle();

        for (DisplayBounds dispBounds : displays.values()) {
            // The union starts from an empty rectangle at (0,0), so the origin is always inside; a
            // single display at x=1920, width 1920, gives a total spanning x=0 to 3840.
            totalRect  = totalRect.union(dispBounds.getBounds());
        }

        totalBounds = totalRect;
    }


    public boolean isWindowVisible(WindowSize windowSize) {

        // One corner inside the total is enough, even in a gap between displays;
        // Rectangle.contains excludes the right and bottom edges.
        return totalBounds.contains(windowSize.getTopLeft()) ||
                totalBounds.contains(windowSize.getTopRight() ) ||
                totalBounds.contains(windowSize.getBottomLeft() ) ||
                totalBounds.contains(windowSize.getBottomRight() ) ;
    }

    public  Rectangle getDefaultScreenBounds() {
        return defaultScreen.getBounds();
    }


    public String getDisplayName(Rectangle rectangle) {

        // HashMap order is unspecified, so with overlapping displays the returned name can be any
        // match.
        for (DisplayBounds dispBounds : displays.values()) {
            // only dispBounds contains all the rectangle in the display
            if (dispBounds.contains(rectangle) ){
                return dispBounds.getDisplayName();
            }
        }

        return "";
    }

    // Used when we do not how width/height to correct location only
    public boolean isTopLeftPointVisible(Point point) {
        // Unlike isWindowVisible, each display is checked on its own, so points in gaps between
        // displays do not count.
        for (DisplayBounds dispBounds : displays.values()) {
            if (dispBounds.contains(point)){
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return "SystemDisplays [displays=" + displays + ", totalBounds=" + totalBounds + "]";
    }

}
