/*
 * Holds the settings used to present a balloon tip: its style, the point on the component it
 * attaches to, the direction it points, and a pixel offset. DEFAULT is a white rounded balloon
 * with a gray border and corner arcs of 5, attached east, oriented left-above, and offset by 10 by
 * 10.
 */
package com.syberex.ui.fw.focustooltip;

import java.awt.Color;
import java.awt.Dimension;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.RoundedBalloonStyle;

public class BalloonTipStyleInfo {

    public static final Dimension TIP_OFFSET = new Dimension(10, 10);
    public static final Color STYLE_ROUNDED_BALLOON_FILL_COLOR = Color.WHITE;
    public static final Color STYLE_ROUNDED_BALLOON_BORDER_COLOR = Color.gray;
    public static final int STYLE_ROUNDED_BALLOON_ANGLE_SIZE = 5;
    protected static final BalloonTipStyle STYLE_ROUNDED_BALLOON = new RoundedBalloonStyle(
            STYLE_ROUNDED_BALLOON_ANGLE_SIZE, STYLE_ROUNDED_BALLOON_ANGLE_SIZE,
            STYLE_ROUNDED_BALLOON_FILL_COLOR, STYLE_ROUNDED_BALLOON_BORDER_COLOR);

    /**
     * Static fields initialize in textual order, so DEFAULT must stay below STYLE_ROUNDED_BALLOON
     * and TIP_OFFSET or it would capture nulls.
     */
    public static final BalloonTipStyleInfo DEFAULT =  new BalloonTipStyleInfo(STYLE_ROUNDED_BALLOON,
            BalloonTip.AttachLocation.EAST, BalloonTip.Orientation.LEFT_ABOVE, TIP_OFFSET);

    
	protected Dimension offset = null;
	protected BalloonTipStyle style;
	protected BalloonTip.AttachLocation attachLoc ;
	protected BalloonTip.Orientation orientation;

	public BalloonTipStyleInfo(BalloonTipStyle style , BalloonTip.AttachLocation attachLoc, BalloonTip.Orientation orientation, Dimension offset ){
		
		this.style = style;
		this.attachLoc = attachLoc;
		this.orientation = orientation;
		this.offset = offset; 
	}

    /**
     * @return Returns the offset.
     */
    public Dimension getOffset() {
        // Returns the stored Dimension itself. For DEFAULT that is the shared TIP_OFFSET, so
        // changing it affects every user of DEFAULT.
        return offset;
    }

    /**
     * @return Returns the style.
     */
    public BalloonTipStyle getStyle() {
        return style;
    }

    /** 
     * @return Returns the attachLoc.
     */
    public BalloonTip.AttachLocation getAttachLoc() {
        return attachLoc;
    }

    /** 
     * @return Returns the orientation.
     */
    public BalloonTip.Orientation getOrientation() {
        return orientation;
    }

    public void showCalloutPoint(boolean show) {
    	
    }
}
