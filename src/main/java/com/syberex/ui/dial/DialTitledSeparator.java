/*
 * Sets a DIAL title separator's label to bold 12-point SansSerif in a fixed purple, applied from
 * the constructor once the parent constructor has run with the title.
 */
package com.syberex.ui.dial;

import com.syberex.ui.shared.DefaultTitleSeparator;

import java.awt.Color;
import java.awt.Font;

 public class DialTitledSeparator extends DefaultTitleSeparator {

    public DialTitledSeparator(String title) {
        super(title);
        setTitleFont();
        setTitleFontColor();
    }

    @Override
    public void setTitleFont() {
        getLabelComponent().setFont(new Font("SansSerif", Font.BOLD, 12));
    }

    @Override
    public void setTitleFontColor() {
        getLabelComponent().setForeground(new Color(93, 25, 129));
    }
}
