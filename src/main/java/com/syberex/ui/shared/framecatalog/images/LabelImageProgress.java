package com.syberex.ui.shared.framecatalog.images;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JLabel;

/**
 * A simple class for displaying an image.  The image loads in the background.
 *  setImage() method will be called first, and then the repaint draws the image
 * 
 *
 */
@SuppressWarnings("serial")
public class LabelImageProgress extends JLabel
{
	protected Image img = null;
    protected boolean bNeedMore;

	/**
	 * Draws the image if one is set, otherwise paints the label normally
	 */
    @Override
	public void paint(Graphics g)
	{
	   	// Draws the image at natural size from the top-left, replacing the normal label painting
	   	// entirely.
	   	if (img != null)
	   		g.drawImage(img, 0,0, this);
	   	else
	   		super.paint(g);
	}
	
    /**
     * Handles updating the image loading
     */
	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
		
		if ((infoflags & SOMEBITS) != 0)
			repaint(x, y, w, h);
		// Returns false once ALLBITS or ABORT arrives, which stops further updates. The parent is
		// then repainted, so the label must already have one.
		bNeedMore = (infoflags & (ABORT | ALLBITS)) == 0;
		if (bNeedMore == false) 
			this.getParent().repaint();
		return bNeedMore;
	}
	
	/**
	 * 
	 * @param img
	 */
	public void setImage(Image img)
	{
		this.img = img;
	}

	/**
	 * True once an image has been set on this label.
	 */
	public boolean hasLoadedImage()
	{
		return img != null;
	}
}
