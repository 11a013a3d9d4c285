/*
 * Draws an image shifted right by a fixed pixel count and adds that count to the reported width,
 * so layouts reserve blank space on the left while the height stays the image's own.
 */
package com.syberex.ui.fw.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * A regular ImageIcon with an additional leading pixel spacing.
 */
public class PaddedImageIcon extends ImageIcon {

	private int leftPaddedWidth;

	public PaddedImageIcon(String fileName, int paddedWidth) {
		super(fileName);
		leftPaddedWidth = paddedWidth;
	}

	public PaddedImageIcon(URL url, int paddedWidth) {
		super(url);
		leftPaddedWidth = paddedWidth;
	}

    @Override
	public int getIconWidth() {
		// An image 16 wide with padding 4 reports 20.
		return leftPaddedWidth + super.getIconWidth();
	}

    @Override
	public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
		super.paintIcon(c, g, leftPaddedWidth+x, y);
	}

}
