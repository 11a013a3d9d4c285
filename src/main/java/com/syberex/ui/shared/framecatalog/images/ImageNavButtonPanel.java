/*
 * Arrow strip beside a DialogImageDisplay: a white panel filled by a label that shows a 30 by 60
 * SVG arrow. The mouse listener sits on the panel. Entering the panel shows the arrow with a hand
 * cursor, and leaving hides it and restores the default cursor. A click calls showNextImage for
 * Right and showPrevImage otherwise. The label starts visible and is hidden only after the first
 * exit.
 */
package com.syberex.ui.shared.framecatalog.images;

import com.syberex.ui.fw.icon.ImageIcons;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

class ImageNavButtonPanel extends JPanel implements MouseListener
{
	public static enum Direction {Left,Right};

	private JLabel btn;
	private DialogImageDisplay parentPanel;
	private Direction direction;
	
	ImageNavButtonPanel(DialogImageDisplay parentPanel, Direction direction)
	{
		btn = new JLabel();
		this.parentPanel = parentPanel;
		this.direction = direction;
		
		final int imageWidth = 30;
		final int imageHeight = 60;
		// Left gets the left arrow; every other value gets the right arrow.
		if (Direction.Left.equals(direction))
		{
			Icon btnIcon = ImageIcons.getSVGIconWithSize("left_arrow.svg", imageWidth, imageHeight);
			btn.setIcon(btnIcon);
		}
		else
		{
			Icon btnIcon = ImageIcons.getSVGIconWithSize("right_arrow.svg", imageWidth, imageHeight);
			btn.setIcon(btnIcon);
		}

		btn.setVerticalAlignment(SwingConstants.CENTER);
		btn.setBorder(null);

		setBorder(null);
		setBackground(Color.WHITE);
		// Zero insets with fill and grow let the arrow label span the whole panel, centred
		// vertically.
		setLayout(new MigLayout("insets 0 0 0 0, fill"));

		add(btn,"aligny center, grow");
		
		addMouseListener(this);
	}
	
	/**
	 * Press and release need no action; clicks are handled in mouseClicked.
	 */
	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
		btn.setVisible(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void mouseEntered(MouseEvent e)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btn.setVisible(true);
	}

	public void mouseClicked(MouseEvent e)
	{
		if (Direction.Right.equals(direction))
		{
			parentPanel.showNextImage();
		}
		else
		{
			parentPanel.showPrevImage();
		}
	}
}
