package com.syberex.ui.fw;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

/**
 * The application's label: its tooltip uses the label font and a thin black border.
 */
public class WPLabel extends JLabel {

    /** Default compound border for tool tip */
    public static final CompoundBorder TOOL_TIP_BORDER = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.BLACK),
            BorderFactory.createEmptyBorder(2, 2, 2, 2));

    public WPLabel() {
        super();
    }

    public WPLabel(String text) {
        super(text);
    }

    @Override
    public JToolTip createToolTip() {
        JToolTip tip = super.createToolTip();
        tip.setFont(UIManager.getFont("Label.font"));
        tip.setBorder(TOOL_TIP_BORDER);
        return tip;
    }
}
