package com.syberex.ui.fw;

import javax.swing.JButton;
import javax.swing.JToolTip;
import javax.swing.UIManager;

/**
 * The application's push button: its tooltip looks like the labels' tooltips, and it can take
 * the first letter of its text as mnemonic.
 */
public class WPButton extends JButton {

    public WPButton(String text) {
        super(text);
    }

    /**
     * Uses the first letter or digit of the text as mnemonic; a text without one leaves the button
     * without mnemonic.
     */
    public void setDefaultMnemonic() {
        String text = getText();
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                setMnemonic(c);
                return;
            }
        }
    }

    @Override
    public JToolTip createToolTip() {
        JToolTip tip = super.createToolTip();
        tip.setFont(UIManager.getFont("Label.font"));
        tip.setBorder(WPLabel.TOOL_TIP_BORDER);
        return tip;
    }
}
