package com.syberex.ui.dial.eta;

import com.syberex.ui.fw.focustooltip.BalloonTipStyleInfo;

import java.awt.Dimension;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;

/**
 * Contains the style information for eta tips.  This extends
 * the BalloonTipStyleInfo class to add a method to be able to
 * display the callout point (the arrow).
 */
public class ETABalloonTipStyleInfo extends BalloonTipStyleInfo {

    /**
     * constructor
     * @param style the style this tip is using (e.g. an ETARoundedBalloonStyle,
     * which extends RoundedBalloonStyle)
     * @param attachedLocation one of the BalloonTip.AttachLocation constants
     * @param orientation one of the BalloonTip.Orientation constants
     * @param customOffset the XY offsets to correctly position the tip
     */
    public ETABalloonTipStyleInfo(BalloonTipStyle style,
                                  BalloonTip.AttachLocation attachedLocation,
                                  BalloonTip.Orientation orientation,
                                  Dimension customOffset) {
        // Every public style constant below is built through this constructor while the class
        // initializes.
        super(style, attachedLocation, orientation, customOffset);
    }

    // used to differentiate the position where the ETA tips should
    // appear for specific scenarios
    private static final Dimension ETA_LEFT_NAV_CLOSED_TIP_OFFSET =
        new Dimension(0, 11);
    /**
     * Static fields initialize in textual order, so each offset and the shared style must stay
     * above the constants that use them; a constant declared above them would receive null. The
     * left and right closed offsets are equal, both (0, 11).
     */
    private static final Dimension ETA_RIGHT_NAV_CLOSED_TIP_OFFSET =
        new Dimension(0, 11);
    private static final Dimension ETA_LEFT_NAV_NO_MATCH_TIP_OFFSET =
        new Dimension(-130, 11);
    /**
     * Dimension width carries the X offset and height the Y offset. The no-match styles shift X by
     * -130 on the left and -145 on the right, against 0 for the closed styles, and keep the same Y
     * of 11.
     */
    private static final Dimension ETA_RIGHT_NAV_NO_MATCH_TIP_OFFSET =
        new Dimension(-145, 11);
    private static final Dimension ETA_LEFT_NAV_NO_MATCH_IN_LIST_TIP_OFFSET =
        new Dimension(-50, 0);
    /**
     * The in-list no-match variants use a Y of 0 and a smaller X shift: -50 on the left and -85 on
     * the right. ETA_NAV_RIGHT_TIP_STYLE also uses ETA_NAV_LEFT_TIP_OFFSET, so changing that
     * offset moves both nav tips.
     */
    private static final Dimension ETA_RIGHT_NAV_NO_MATCH_IN_LIST_TIP_OFFSET =
        new Dimension(-85, 0);

    // positioning for the Estimated Arrival VBox
    private static final Dimension ETA_NAV_LEFT_TIP_OFFSET =
        new Dimension(10, 10);


    /**
       This is the style of the ETA-bearing balloon tips for Est.
       Arrivals.  This style is a rounded border with a callout point
       that can be hidden, in which case the balloon tip is drawn as a
       standard rounded rectangle.
    */
    private static final BalloonTipStyle ETA_STYLE_ROUNDED_BALLOON =
            new ETARoundedBalloonStyle(5, 5,
                                       STYLE_ROUNDED_BALLOON_FILL_COLOR,
                                       STYLE_ROUNDED_BALLOON_BORDER_COLOR);


    /**
     * the left nav panel contains multiple ETA entries in a vbox.
     * The tip should appear somewhat as such:
     /--------\
     --------*V
    */
    public static final BalloonTipStyleInfo ETA_NAV_LEFT_TIP_STYLE =
        new ETABalloonTipStyleInfo(ETA_STYLE_ROUNDED_BALLOON,
                                   BalloonTip.AttachLocation.NORTHEAST,
                                   BalloonTip.Orientation.LEFT_ABOVE,
                                   ETA_NAV_LEFT_TIP_OFFSET);


    /**
     * the right nav panel is above the full size eta tip and
     * should look something like this:
    ----------------*\
    \----------------*
    */
    public static final BalloonTipStyleInfo ETA_NAV_RIGHT_TIP_STYLE =
        new ETABalloonTipStyleInfo(ETA_STYLE_ROUNDED_BALLOON,
                                   BalloonTip.AttachLocation.NORTHWEST,
                                   BalloonTip.Orientation.RIGHT_ABOVE,
                                   ETA_NAV_LEFT_TIP_OFFSET);


    /**
     * the left nav panel contains a single order
     * The tip should appear somewhat as such:
     * /-------------------------\
     *              *V
    */
    public static final BalloonTipStyleInfo ETA_LEFT_NAV_CLOSED_TIP_STYLE =
        new ETABalloonTipStyleInfo(ETA_STYLE_ROUNDED_BALLOON,
                                   BalloonTip.AttachLocation.WEST,
                                   BalloonTip.Orientation.LEFT_BELOW,
                                   ETA_LEFT_NAV_CLOSED_TIP_OFFSET);


    /**
     * the right nav panel contains a single order
     * The tip should appear somewhat as such:
     * /-------------------------\
     *             V*
    */
    public static final BalloonTipStyleInfo ETA_RIGHT_NAV_CLOSED_TIP_STYLE =
        new ETABalloonTipStyleInfo(ETA_STYLE_ROUNDED_BALLOON,
                                   BalloonTip.AttachLocation.EAST,
                                   BalloonTip.Orientation.RIGHT_BELOW,
                                   ETA_RIGHT_NAV_CLOSED_TIP_OFFSET);
        

    /**
     * the left nav panel contains a closed order that cannot be matched to a delivery route
     * which means there is no ETA to display
     * The tip should appear somewhat as such:
     *    :::: / ---------------------------------\
     *  ---------------------------------------------------*
    */
    public static final BalloonTipStyleInfo ETA_LEFT_NAV_NO_MATCH_TIP_STYLE =
        new ETABalloonTipStyleInfo(ETA_STYLE_ROUNDED_BALLOON,
                                   BalloonTip.AttachLocation.WEST,
                                   BalloonTip.Orientation.LEFT_BELOW,
                                   ETA_LEFT_NAV_NO_MATCH_TIP_OFFSET);


    /**
     * the right nav panel contains a closed order that cannot be matched to a delivery route
     * which means there is no ETA to display
     * The tip should appear somewhat as such:
     *    :::: / ---------------------------------\
     *  ---------------------------------------------------*
    */
    public static final BalloonTipStyleInfo ETA_RIGHT_NAV_NO_MATCH_TIP_STYLE =
        new ETABalloonTipStyleInfo(ETA_STYLE_ROUNDED_BALLOON,
                                   BalloonTip.AttachLocation.EAST,
                                   BalloonTip.Orientation.RIGHT_BELOW,
                                   ETA_RIGHT_NAV_NO_MATCH_TIP_OFFSET);

    /**
     * the left nav panel contains multiple closed orders and details should
     * appear with a closed order that cannot be matched to a delivery route
     * which means there is no ETA to display
     * The tip should appear somewhat as such:
     *     / ----------------------------- \
     *           ------------*V
    */
    public static final BalloonTipStyleInfo ETA_LEFT_NAV_NO_MATCH_IN_LIST_TIP_STYLE =
        new ETABalloonTipStyleInfo(ETA_STYLE_ROUNDED_BALLOON,
                                   BalloonTip.AttachLocation.WEST,
                                   BalloonTip.Orientation.LEFT_BELOW,
                                   ETA_LEFT_NAV_NO_MATCH_IN_LIST_TIP_OFFSET);

    /**
     * the right nav panel contains multiple closed orders and details should
     * appear with a closed order that cannot be matched to a delivery route
     * which means there is no ETA to display
     * The tip should appear somewhat as such:
     *     / ----------------------------- \
     *           * -------
    */
    public static final BalloonTipStyleInfo ETA_RIGHT_NAV_NO_MATCH_IN_LIST_TIP_STYLE =
        new ETABalloonTipStyleInfo(ETA_STYLE_ROUNDED_BALLOON,
                                   BalloonTip.AttachLocation.EAST,
                                   BalloonTip.Orientation.RIGHT_BELOW,
                                   ETA_RIGHT_NAV_NO_MATCH_IN_LIST_TIP_OFFSET);
        
        

    /**
     * determines whether the callout point is displayed or not
     * @param displayCalloutPoint when true, the callout point IS displayed
     */
    @Override
    public void showCalloutPoint(boolean displayCalloutPoint) {
        // Every style constant in this class shares the single ETA_STYLE_ROUNDED_BALLOON instance.
        // Calling this on any one of them therefore changes the callout for every tip built from
        // any of these constants. Styles that are not an ETARoundedBalloonStyle ignore the call.
        if (style != null && style instanceof ETARoundedBalloonStyle) {
                ((ETARoundedBalloonStyle)style).showCalloutPoint(displayCalloutPoint);
        }
    }
}
