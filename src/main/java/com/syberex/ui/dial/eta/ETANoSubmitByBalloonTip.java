package com.syberex.ui.dial.eta;

import com.syberex.ui.fw.focustooltip.BalloonTipStyleInfo;

import javax.swing.JComponent;

/**
 * A class for displaying balloon tips representing order information
 */
public class ETANoSubmitByBalloonTip extends ETABalloonTip {

    /**
     * sets up the List object eta balloon tips
     */
    public ETANoSubmitByBalloonTip(JComponent attachedComponent,
                                   JComponent parentComponent,
                                   BalloonTipStyleInfo styleInfo,
                                   boolean isVisible) {
        // The override below is empty, so this tip keeps the attach location as set up by the
        // superclass. The in-list subclass overrides it to move the point.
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
        // nothing to do
    }
}
