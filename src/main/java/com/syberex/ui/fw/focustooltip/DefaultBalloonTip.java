/*
 * Balloon tip from the balloontip library that takes its style, orientation, attach location and
 * x/y offset from a BalloonTipStyleInfo. When the close button is enabled, one icon is used for
 * the default close icons and for every close-button state, and the close button gets a tooltip.
 */
package com.syberex.ui.fw.focustooltip;

import com.syberex.ui.fw.icon.ImageIcons;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import net.java.balloontip.BalloonTip;

public class DefaultBalloonTip extends BalloonTip{

    public DefaultBalloonTip(JComponent attachedComp, JComponent contents, BalloonTipStyleInfo tipStyleInfo, boolean enableCloseButton) {
        super(attachedComp, contents, tipStyleInfo.getStyle(), tipStyleInfo.getOrientation(), tipStyleInfo.getAttachLoc(),tipStyleInfo.getOffset().width,tipStyleInfo.getOffset().height, enableCloseButton);
        if (enableCloseButton){
            ImageIcon x = ImageIcons.getIcon("close_x.gif");
            setDefaultCloseButtonIcons(x, x, x);
            getCloseButton().setToolTipText("Close");
            getCloseButton().setIcon(x);
            getCloseButton().setDisabledIcon(x);
            getCloseButton().setRolloverIcon(x);
        }
    }

    /**
     * Hides the balloon before closing it. Any exception raised during closing is printed rather
     * than passed to the caller.
     */
    public void closeBalloonTip() {
        try {
            setVisible(false);
            closeBalloon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
