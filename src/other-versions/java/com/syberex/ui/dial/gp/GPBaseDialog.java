/*
 * Undecorated dialog base whose top, center and bottom builders return null, leaving content to
 * subclasses. centerParent sets the bounds to cover the main frame's center content area.
 */
package com.syberex.ui.dial.gp;

import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.fw.BaseDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JComponent;

public abstract class GPBaseDialog extends BaseDialog
{

	public GPBaseDialog(Frame parentWindow, String title)
	{
		super(title, parentWindow);
		setUndecorated(true);
	}

	protected JComponent constructTop()
	{
		return null;
	}

	protected JComponent constructCenter()
	{
		return null;
	}

	protected JComponent constructBottom()
	{
		return null;
	}

	public void centerParent()
	{
		FrameDIAL dial = null;
		Dimension size = getDefaultSize();
		Point location = new Point(0, 0);
		// If the parent is not a FrameDIAL, the dialog uses the origin and getDefaultSize instead.
		if (parentWindow instanceof FrameDIAL)
		{
			dial = (FrameDIAL) parentWindow;
			if (dial != null)
			{
				location = dial.getCenterContentLocation();
				size = dial.getCenterContentSize();
			}
		}
		int x = location.x;
		int y = location.y;
		int width = size.width;
		int height = size.height;
		setBounds(x, y, width, height);
		revalidate();
		repaint();
	}

}
