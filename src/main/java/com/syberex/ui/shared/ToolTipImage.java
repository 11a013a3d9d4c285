/*
 * Tool tip with a fixed 115 by 115 preferred size that shows only an image with a drop shadow.
 * paintComponent does not call the superclass, so no tip text or background is drawn. addNotify
 * makes the tip and its container transparent once it joins the hierarchy.
 */
package com.syberex.ui.shared;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToolTip;

public class ToolTipImage extends JToolTip
{
	private static final Dimension TOOLTIP_SIZE = new Dimension(115, 115); 
	private Image image;
	private ImageIcon icon;
	
	public ToolTipImage()
	{
		super();
		icon = new ImageIcon();
		setName("shadowToolTip");
	}
	
	public void setImage( Image image )
	{
		this.image = image;
		
		// A null image keeps the icon's previous picture, but paintComponent checks the image
		// field and then draws nothing.
		if( image != null )
		{
			icon.setImage( image );
		}
	}
	
	public Image getImage()
	{
		return image;
	}
	
	public Dimension getPreferredSize()
	{
		return TOOLTIP_SIZE;
	}
	
	
	public void paintComponent( Graphics g )
	{

		if( image != null )
		{
			// At 115 by 115, the two translucent fills reach x 114 and 112 while the black frame
			// ends at 111, so the shadow shows only past the frame's right and bottom edges.
			Color color = new Color( 0, 0, 0, 50 );
			g.setColor( color );
			g.fillRect( 4, 4, ((int) getSize().getWidth())-4, ((int) getSize().getHeight())-4 );
	
			color = new Color( 0, 0, 0, 100 );
			g.setColor( color );
			g.fillRect( 4, 4, ((int) getSize().getWidth())-6, ((int) getSize().getHeight())-6 );

			g.setColor( Color.black );
			g.drawRect( 0, 0, ((int) getSize().getWidth())-4, ((int) getSize().getHeight())-4 ); 
			icon.paintIcon( this, g, 1, 1 );			
		}
	}
	
	public void addNotify()
	{
		super.addNotify();

		setBorder( null );
		setOpaque( false );
		
		Container parent = getParent();
		if( parent instanceof JComponent )
		{
			((JComponent) parent).setOpaque( false );
		}
	}
}
