/*
 * JLabel that reroutes Swing's tooltip request into a ComponentFocusableTip. The tip is created on
 * first use; when the label has no tip text, any open window is disposed. It always returns null,
 * so Swing's own tooltip popup never appears.
 */
package com.syberex.ui.fw.focustooltip;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class JLabelTips extends JLabel{
    
    private ComponentFocusableTip focusableTip;

    public String getToolTipText(MouseEvent me) {
        String tipText = super.getToolTipText(me);
        
        if (tipText != null) {
            if (focusableTip == null) {
                focusableTip = new ComponentFocusableTip(this);
            }
            focusableTip.showToolTipWindowAt(me, tipText);
        } else if (focusableTip != null){
            focusableTip.possiblyDisposeOfTipWindow();
        }
        return null; // always return null so the default one won't show
    }
    
    @Override
    public Point getToolTipLocation(MouseEvent event) {
        return super.getToolTipLocation(event);
    }

}
