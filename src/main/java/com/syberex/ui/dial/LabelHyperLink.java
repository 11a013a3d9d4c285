/*
 * JLabel that, in link mode, draws a line under its text in the pen color, blue by default. The
 * no-arg constructor keeps link mode on and makes the label opaque; the boolean constructor sets
 * link mode and makes it non-opaque.
 */
package com.syberex.ui.dial;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

public class LabelHyperLink extends JLabel 
{
	
    private Color colorPen = Color.blue;    
    private boolean bLink = true;
    
    /**
     * Captured once at construction; later setFont calls do not update fm, while paintComponent
     * uses the Graphics metrics instead.
     */
    private Font font = getFont();
    private FontMetrics fm = getFontMetrics(font);
	
	public FontMetrics getLabelFontMetrics() 
	{
		return fm;
	}
	public LabelHyperLink() 
	{
		super();
		setOpaque(true);
	}
	
	public LabelHyperLink(boolean bLink) 
	{
		this.bLink = bLink;
		setOpaque(false);
	}

	public void setPenColor(Color color) 
	{
		colorPen = color;
	}

	public void paintComponent(Graphics g) 
	{
	  super.paintComponent(g);
	  if(bLink) 
	  {
	        Graphics2D g2 = (Graphics2D)g;
	        g2.setPaint(colorPen);
	        
	        String strLabelText = getText();
	        FontMetrics fm = g2.getFontMetrics();
	        int y = 0;
	        int x = 0;
			// The line sits at the maximum ascent plus 5 pixels from the top and spans the text
			// width from x 0; an ascent of 12 gives y 17. Alignment and insets are not considered.
			y+= fm.getMaxAscent() + 5;
	        g2.drawLine(x, y, x + fm.stringWidth(strLabelText), y);
	  }
	}

}
