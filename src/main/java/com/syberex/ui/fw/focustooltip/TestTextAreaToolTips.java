/*
 * JTextArea that hands its tooltip text to a lazily created ComponentFocusableTip, and disposes
 * any open tip when there is no text. It returns null so Swing's default tooltip is never shown.
 */
package com.syberex.ui.fw.focustooltip;

import java.awt.event.MouseEvent;

import javax.swing.JTextArea;

class TestTextAreaToolTips extends JTextArea{
    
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

}
