package com.syberex.ui.fw;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;

/**
 * The glass pane of the application's frames and dialogs. It is transparent; while it is shown
 * (BusyComponentDelegate shows it during busy states) it takes the mouse events, so the window
 * underneath cannot be clicked.
 */
public class GlassPaneComponent extends JComponent {

    public GlassPaneComponent() {
        setOpaque(false);
        // Empty listeners make this pane the target of the mouse events, so they do not reach the
        // components beneath it.
        addMouseListener(new MouseAdapter() {
        });
        addMouseMotionListener(new MouseMotionAdapter() {
        });
    }
}
