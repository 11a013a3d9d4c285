/*
 * Gives a JIDE tabbed pane one fixed look: no tab-area insets, a white background and the bold
 * 14-point Dialog font for both normal and selected tabs.
 */
package com.syberex.ui.dial.pna;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

public class PnAJideTabbedPane extends JideTabbedPane {
    public static final Font TAB_FONT = new Font("Dialog", Font.BOLD, 14);

    public PnAJideTabbedPane() {
        init();
    }

    public PnAJideTabbedPane(int tabPlacement) {
        super(tabPlacement);
        init();
    }

    /**
     * Both constructors call this after the superclass has set up the pane, so the styling applies
     * whatever tab placement was chosen.
     */
    private void init() {
        setTabAreaInsets(new Insets(0,0,0,0));
        setColorTheme(3);
        setTabShape(3);
        setBackground(Color.WHITE);
        setFont(TAB_FONT);
        setSelectedTabFont(TAB_FONT);
    }
}
