package com.syberex.ui.dial.eta;

import com.syberex.ui.fw.focustooltip.BalloonTipStyleInfo;

import javax.swing.JComponent;

import net.java.balloontip.positioners.BasicBalloonTipPositioner;

/**
 * This class contains the logic for making a balloontip position itself
 * according to the style it is using.  It is to be used exclusively
 * with the eta float tips because we need to adjust the location of those float tips
 * in certain scenarios.
 */
public class ETADynamicDeliveryBalloonTip extends ETABalloonTip {

    /**
     * sets up the List object eta balloon tips
     */
    public ETADynamicDeliveryBalloonTip(JComponent attachedComponent,
                                        JComponent parentComponent,
                                        BalloonTipStyleInfo styleInfo,
                                        boolean isVisible) {
        // Always passes 0 as the last superclass argument.
        super(attachedComponent, parentComponent, styleInfo, isVisible, 0);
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
        // This assumes the superclass positioner is a BasicBalloonTipPositioner; any other
        // positioner makes this cast throw. Only X moves, by attachedLocationXOffset, and Y stays
        // where it was.
        BasicBalloonTipPositioner pos = (BasicBalloonTipPositioner)getPositioner();
        // extra offset for VBox contents
        pos.setAttachLocation(pos.getAttachLocationX() + attachedLocationXOffset,
                              pos.getAttachLocationY());
    }
}
