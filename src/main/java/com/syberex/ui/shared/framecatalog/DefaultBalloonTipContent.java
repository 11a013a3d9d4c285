/*
 * A label shown inside a balloon tip that reacts to the mouse. Entering it sets the hand cursor on
 * the tip, leaving it restores the normal cursor, and a click closes the tip. setBalloonTip and
 * addListeners must both be called before events reach the tip. Subclasses can override the handle
 * methods to change behaviour, and dispose drops the tip and unregisters the listener.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.fw.focustooltip.DefaultBalloonTip;
import com.syberex.ui.shared.SharedConstants;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

public class DefaultBalloonTipContent extends JLabel implements MouseListener
{

	protected DefaultBalloonTip balloonTip;

	protected void setBalloonTip(DefaultBalloonTip balloonTip)
	{
		this.balloonTip = balloonTip;
	}

	protected void addListeners()
	{
		addMouseListener(this);
	}

	public void mouseClicked(MouseEvent e)
	{
		handleMouseClicked();
	}

	public void mousePressed(MouseEvent e)
	{}

	public void mouseReleased(MouseEvent e)
	{}

	public void mouseEntered(MouseEvent e)
	{
		handleMouseEntered();
	}

	public void mouseExited(MouseEvent e)
	{
		handleMouseExited();
	}

	protected void handleMouseExited()
	{
		// The null checks make events that arrive before setBalloonTip, or after dispose, do
		// nothing instead of throwing.
		if (balloonTip != null) balloonTip.setCursor(SharedConstants.NORMAL_CURSOR);
	}

	protected void handleMouseEntered()
	{
		if (balloonTip != null) balloonTip.setCursor(SharedConstants.HAND_CURSOR);
	}

	protected void handleMouseClicked()
	{
		closeBalloonTip();
	}

	protected void closeBalloonTip()
	{
		if (balloonTip != null) balloonTip.closeBalloonTip();
	}

	public void dispose()
	{
		this.balloonTip = null;
		removeMouseListener(this);
	}

}
