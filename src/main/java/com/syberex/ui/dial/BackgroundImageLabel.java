package com.syberex.ui.dial;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * JLabel that supports backgroundImages.
 * 
 * 
 */
public class BackgroundImageLabel extends JLabel {

	/**
	 * Creates a BackgroundImageLabel instance with the specified image, which
	 * is also used as the background image.
	 * 
	 * @param image
	 *            the image to be displayed by the label
	 */
	public BackgroundImageLabel(ImageIcon image) {
		super(image);
		// The same image serves as both the icon and the background. A null image throws here.
		imgBackground  = image.getImage();
	}

	/**
	 * The background image drawn to the right of the label and text.
	 */
	protected Image imgBackground;

	/**
	 * Overridden method to draw the background.
	 * 
	 * The background image is drawn right-aligned at full label height.
	 * 
	 * @param g
	 *            the <code>Graphics</code> object to paint on
	 * 
	 * @see #paintComponent
	 * @see #paintBorder
	 * @see #paintChildren
	 * @see javax.swing.plaf.ComponentUI
	 */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Paint the background image...
		if (imgBackground != null) {

			Dimension dSize = getSize();
			// The width may be -1 until the image has loaded. Passing this as the observer
			// repaints the label once the size is known.
			int iBackgroundWidth = imgBackground.getWidth(this);
			// The image keeps its own width, is stretched to the label height, and is
			// right-aligned. For example, a 300x40 label with a 50-wide image draws at x=250,
			// 50x40.
			g.drawImage(imgBackground, dSize.width - iBackgroundWidth, 0,
					iBackgroundWidth, dSize.height, this);
		}
	}

}
