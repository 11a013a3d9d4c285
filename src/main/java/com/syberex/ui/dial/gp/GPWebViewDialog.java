package com.syberex.ui.dial.gp;

import java.awt.Frame;

import javax.swing.JComponent;

/**
 * Shows a GP panel in an undecorated dialog placed over the center content of the main frame.
 */
public class GPWebViewDialog extends GPBaseDialog
{
	private GPPanel gpPanel;

	public GPWebViewDialog(Frame frame, String title, GPPanel gpPanel)
	{
		super(frame, title);
		this.gpPanel = gpPanel;
		construct();
	}

	@Override
	protected JComponent constructCenter()
	{
		return gpPanel;
	}
}
