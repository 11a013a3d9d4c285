/*
 * Reports a fixed requested size whatever the image's own size, and paints the image at its
 * natural size centred in that box.
 */
package com.syberex.ui.fw.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.ImageIcon;

class SizeImageIcon extends ImageIcon {

	private int wpWidth = 0;
	private int wpHeight = 0;

	public SizeImageIcon(URL imgurl, int rwidth, int rheight) {
		super(imgurl);
		wpWidth =rwidth;
		wpHeight = rheight;
	}

	@Override
	public int getIconWidth() {
		return wpWidth;
	}

	@Override
	public int getIconHeight() {
		return wpHeight;
	}

	@Override
	public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
		// A box 24 wide with a 16-wide image gives an offset of 12-8 = 4; a larger image gets a
		// negative offset.
		super.paintIcon(c, g, wpWidth/2-super.getIconWidth()/2+x, wpHeight/2-super.getIconHeight()/2+y);
	}
}
