/*
 * Nav bar strip whose only child is a small icon label at its right edge, centred vertically, and
 * whose surface from y 20 down is filled with the brand's nav bar paint. Click handling for the
 * icon is attached only through addMinLabelMouseListener.
 */
package com.syberex.ui.dial;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.shared.branding.BrandManager;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel implementation which supplies the collapse button in
 * the Navigation Bar.
 */
public class NavBarCollapseButton extends JLabel
{
	private static final String NAV_MIN_CLOSE_ICON = "nav_min_new.gif";
	
	private JLabel minLabel;
	
	public NavBarCollapseButton() 
	{
		super();
		setLayout(new BorderLayout());
		setHorizontalAlignment(RIGHT);
		minLabel = new JLabel(BrandManager.getInstance().getBrandImageIcon(NAV_MIN_CLOSE_ICON));
		// The two growing empty rows around the default-height row 2 centre the icon vertically.
		JPanel lPnlMin = new JPanel(new FormLayout("8dlu", "0dlu:g, d, 0dlu:g"));
		// Kept transparent so the filled paint behind it shows around the icon.
		lPnlMin.setOpaque(false);
		lPnlMin.add(minLabel, new CellConstraints().xy(1, 2));
		add(lPnlMin, BorderLayout.EAST);
		setBackground(BrandManager.getInstance().getNavBarColorLight());
	}

	
	/**
	 * Overrides JLabel.paintComponent()
	 */
	public void paintComponent(Graphics g) 
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// Swing paints children after this method, so the fill covers only the label's own
		// painting and the icon stays on top.
		super.paintComponent(g);
		int width = getWidth();
		int x = 0;
		int y = 20;
		int height = getHeight();
		// For a width of 200, iRange is 190.
		int iRange = (int)(width * 0.95);
		int step = 0;
		Paint paint = 
			BrandManager.getInstance().getNavBarPaint(iRange, step, width, step);
		g2.setPaint(paint);
		g.fillRect(x, y, width, height);
	}


	/**
	 * Encapsulates the JLabel Component and keeps it private.
	 */
	public void addMinLabelMouseListener(MouseListener listener) 
	{
		minLabel.addMouseListener(listener);
	}



}
