/*
 * Swing component that paints a stored image at its top-left corner and passes the caller's
 * observer, which is notified as the image loads. The thumbnail is only held for callers and is
 * never painted here. The setters do not repaint, so callers must request a repaint after a
 * change.
 */
package com.syberex.ui.shared;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.JComponent;

public class TableImage extends JComponent
{
	private Image image;
	private Image imageThumbnail;
	private ImageObserver imageObserver;

	public TableImage()
	{
		super();
	}
	
	public final void setImageThumbnail( Image imageThumbnail )
	{
		this.imageThumbnail = imageThumbnail; 
	}
	
	public void setImage( Image image )
	{
		this.image = image;
	}

	public void setImageObserver( ImageObserver imgObs )
	{
		this.imageObserver = imgObs;	
	}
	
	public void paintComponent( Graphics g )
	{
		super.paintComponent( g );
		
		if( image != null )
		{
			g.drawImage( image, 0, 0, imageObserver );
		}
	}

	public Image getImage()
	{
		return image;
	}

	public Image getImageThumbnail()
	{
		return imageThumbnail;
	}

	public ImageObserver getImageObserver()
	{
		return imageObserver;
	}
}
