package com.syberex.ui.shared.diagram;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Keeps a window on top of the others while the application is active, i.e. while it or its
 * parent window is active, and lets it drop behind when another application becomes active.
 */
public class AlwaysOntopWindowControl extends WindowAdapter {

	private Window parentWindow;
	private Window window;

	public AlwaysOntopWindowControl(Window parentWindow, Window window) {
		this.parentWindow = parentWindow;
		this.window = window;
		if (parentWindow != null) {
			parentWindow.addWindowListener(this);
		}
		window.addWindowListener(this);
	}

	@Override
	public void windowActivated(WindowEvent e) {
		window.setAlwaysOnTop(true);
	}

	/**
	 * No opposite window means the focus went to another application.
	 */
	@Override
	public void windowDeactivated(WindowEvent e) {
		if (e.getOppositeWindow() == null) {
			window.setAlwaysOnTop(false);
		}
	}

	public void dispose() {
		if (parentWindow != null) {
			parentWindow.removeWindowListener(this);
			parentWindow = null;
		}
		window.removeWindowListener(this);
	}
}
