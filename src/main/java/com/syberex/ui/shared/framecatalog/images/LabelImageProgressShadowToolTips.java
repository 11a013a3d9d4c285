/*
 * Image label that shows a shadow-style tooltip just below itself and a hand cursor while the
 * mouse is over it. It listens to its own mouse events, cannot take focus on request and starts
 * disabled; dispose removes the listener it registered on itself.
 */
package com.syberex.ui.shared.framecatalog.images;

import com.syberex.ui.shared.ShadowToolTip;
import com.syberex.ui.shared.SharedConstants;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JToolTip;

@SuppressWarnings("serial")
public class LabelImageProgressShadowToolTips extends LabelImageProgress implements MouseListener	{
	
	/**
	 * Constructor
	 */
	public LabelImageProgressShadowToolTips() {
		init();
	}

	/**
	 * @see JComponent
	 */
	@Override
	public JToolTip createToolTip()	{
		return new ShadowToolTip();
	}
	
	/**
	 * Overridden to show the tooltip lower than usual
	 */
	@Override
	public Point getToolTipLocation(MouseEvent event)
	{
		// Example: a label 60 high places the tooltip at (0, 62), flush with its left edge.
		return new Point(0, getHeight() + 2);
	}

	/**
	 * Initializes this Component
	 */
	private void init() {
		setRequestFocusEnabled(false);
		this.setDoubleBuffered(true);
		setEnabled(false);
		setBorder(null);
		// The label is its own listener; dispose removes it again.
		addMouseListener(this);
	}

	public void mouseClicked(MouseEvent event) {
	}
	
	public void mousePressed(MouseEvent event) {
	}
	
	public void mouseReleased(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent arg0) {
		setCursor(SharedConstants.HAND_CURSOR);
	}

	public void mouseExited(MouseEvent arg0) {
		setCursor(SharedConstants.NORMAL_CURSOR);
	}
	
	/**
	 * Cleans up data used by this component
	 */
	public void dispose() {
		removeMouseListener(this);
	}

}
