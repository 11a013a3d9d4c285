/*
 * Base for undecorated GP dialogs that build no top, center or bottom section and no user
 * properties, and that cover the center content area of the parent frame.
 */
package com.syberex.ui.dial.gp;

import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.util.USERProperties;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JComponent;

public abstract class GPBaseDialog extends BaseDialog {

	public GPBaseDialog(Frame frame, String title)
	{
		super(title, frame);
		setUndecorated(true);
	}

	@Override
	protected USERProperties getUSERProperties() {
		return null;
	}

	@Override
	protected JComponent constructTop() {
		return null;
	}

	@Override
	protected JComponent constructCenter() {
		return null;
	}

	@Override
	protected JComponent constructBottom() {
		return null;
	}

	/**
	 * Places the dialog over the center content area of the parent frame, using the
	 * default size when the parent is not a FrameDIAL.
	 */
	@Override
	public void centerParent() {
		// Without a FrameDIAL parent, the dialog goes to 0,0 at its default size. With one, both
		// the position and the size come from the frame's center content area.
		Dimension size = getDefaultSize();
		Point point = new Point(0,0);
		if (parentWindow instanceof FrameDIAL) {
			FrameDIAL frameDIAL = (FrameDIAL) parentWindow;
			if (frameDIAL != null) {
				point = frameDIAL.getCenterContentLocation();
				size = frameDIAL.getCenterContentSize();
			}
		}
		int dialogWidth = size.width;
		int dialogHeight = size.height;
		setBounds(point.x, point.y, dialogWidth, dialogHeight);
		revalidate();
		repaint();
	}
}
