/*
 * Paints an optional background image under the panel's normal painting, anchored at the top-left
 * corner, kept at the image's own width but stretched to the panel's full height.
 */
package com.syberex.ui.dial.incentive;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class BackgroundImagePanel extends JPanel {

	protected Image imgBackground;

	// ================================================================================
	// constructors
	// ================================================================================
	
	public BackgroundImagePanel(ImageIcon imgIcon) {
		// A null icon leaves imgBackground null, and paintComponent then paints only the standard
		// background.
		if (imgIcon != null) {
			imgBackground = imgIcon.getImage();
		}
	}
	
	// ================================================================================
	// common functionality
	// ================================================================================
	
	public void paintComponent (Graphics g) {
		// Runs first so the standard fill is laid down before the image is drawn over it.
		super.paintComponent(g);
		
		if (null != imgBackground) {
			Dimension dim = this.getSize();
			int imageWidth = imgBackground.getWidth(this);
			g.drawImage(imgBackground, 
					   0, 0, 
					   imageWidth, dim.height,
					   this);
		}
	}
}
