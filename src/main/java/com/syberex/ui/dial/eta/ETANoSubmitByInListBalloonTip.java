package com.syberex.ui.dial.eta;

import com.syberex.ui.fw.focustooltip.BalloonTipStyleInfo;

import javax.swing.JComponent;

import net.java.balloontip.positioners.BasicBalloonTipPositioner;

/**
 * A class for displaying balloon tips representing order information
 */
public class ETANoSubmitByInListBalloonTip extends ETANoSubmitByBalloonTip {

    /**
     * sets up the List object eta balloon tips
     */
    public ETANoSubmitByInListBalloonTip(JComponent attachedComponent,
                                         JComponent parentComponent,
                                         BalloonTipStyleInfo styleInfo,
                                         boolean isVisible) {
        // Built the same way as the parent; only the attach location differs.
        super(attachedComponent, parentComponent, styleInfo, isVisible);
    }


    /**
     * swing representatives provide balloon tip capabilities for JComponents;
     * we simply pass that component to the superclass constructor, however if
     * we want to tweak the positioning once we know what style the tip is
     * using, we do that here
     */
    @Override
    protected void modifyAttachedLocation(JComponent attachedComponent,
                                          JComponent parentComponent,
                                          BalloonTipStyleInfo styleInfo,
                                          int borderSize) {
        // extra offset for VBox contents
        float yPercentage = .55f;
        // The attach location is a fraction of the attached component's size, so adding 0.55 moves
        // the point down by 55% of its height: a Y of 0.0 becomes 0.55. X shifts by
        // attachedLocationXOffset, as in the dynamic delivery tip.
        BasicBalloonTipPositioner pos = (BasicBalloonTipPositioner)getPositioner();
        pos.setAttachLocation(pos.getAttachLocationX() + attachedLocationXOffset,
                              pos.getAttachLocationY() + yPercentage);
    }
}
