package com.syberex.ui.fw;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane that never takes the keyboard focus, neither itself nor its scroll bars, so
 * tabbing goes straight to the components it shows.
 */
public class NoFocusScrollPane extends JScrollPane {

    public NoFocusScrollPane() {
        super();
        init();
    }

    public NoFocusScrollPane(Component view) {
        super(view);
        init();
    }

    private void init() {
        setFocusable(false);
        getVerticalScrollBar().setFocusable(false);
        getHorizontalScrollBar().setFocusable(false);
        getViewport().setFocusable(false);
    }
}
