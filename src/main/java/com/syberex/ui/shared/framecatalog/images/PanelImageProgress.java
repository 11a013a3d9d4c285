package com.syberex.ui.shared.framecatalog.images;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A simple class for displaying an image.  The image loads in the background.
 *  setImage() method will be called first, and then the repaint draws the image
 * 
 *
 */
@SuppressWarnings("serial")
public class PanelImageProgress extends JPanel
{
	private Image img = null;
    private boolean bNeedMore;
	
	public PanelImageProgress()
	{
		setBackground(Color.WHITE);
	}

	/**
	 * Paints the image scaled to the current panel size.
	 */
	@Override
	public void paintComponent(final Graphics g)
	{
		// Paints the white background first, so space the scaled image doesn't cover stays blank.
		super.paintComponent(g);  //calling UI override
		
		Dimension winSize = new Dimension(getWidth(), getHeight());
		// Rescaled on every paint to the panel's current size; a null result draws nothing.
		BufferedImage bi = ImageUtil.getScaledImage(img, winSize);	
		
		if (bi != null){
			g.drawImage(bi, 0,0, this);
		}
	}
	
    /**
     * Handles updating the image loading
     */
	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
		
		if ((infoflags & SOMEBITS) != 0)
			repaint(x, y, w, h);
		// Same rule as LabelImageProgress: returns false once ALLBITS or ABORT is set, and a
		// parent is required.
		bNeedMore = (infoflags & (ABORT | ALLBITS)) == 0;
		if (bNeedMore == false) 
				getParent().repaint();

		return bNeedMore;
	}
	
	/**
	 * 
	 * @param img
	 */
	public void setImage(final Image img)
	{
		this.img = img;
	}
	public Image getImage(){ return this.img ; }
	
	public void dispose()
	{
		img = null;
		removeAll();
	}

	/**
	 * Uses the image size as the preferred size once an image is set.
	 */
	@Override
	public Dimension getPreferredSize(){
		Dimension d;
		if (img != null){
			int width = img.getWidth(null);
			int height = img.getHeight(null);
			d = new Dimension(width, height);
		} else {
			d = super.getPreferredSize();
		}
		return d;		
	}
}
