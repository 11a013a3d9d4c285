/*
 * Draws up to three decorations on top of the normal label text on each paint: the same top-right
 * triangle as the panel, an underline beneath the text, and a strike-through line. Each is
 * switched on by its own setter, and all are drawn after super.paintComponent so they sit on top.
 */
package com.syberex.ui.dial.table;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;

import javax.swing.Icon;
import javax.swing.JLabel;

public class TriangleLabel extends JLabel
{
	public static final Color SELECT_TRIANGLE_COLOR = Color.yellow;
	public static final Color UNSELECTED_TRIANGLE_COLOR = Color.blue;
	
	//use for customized description
	public static final int DESCRIPTION_TRIANGLE_SIZE = 7;
	//use for standard pricing
	public static final int PRICE_TRIANGLE_SIZE = 5;

	private int  triangleSize = PRICE_TRIANGLE_SIZE;
	private Color triangleColor = UNSELECTED_TRIANGLE_COLOR;
	
	private boolean showUnderLine = false;
	private boolean showTriangle;
	private boolean showStrikeThrough = false;

	public TriangleLabel(int triSize)
	{
		super();
		this.triangleSize = triSize;
	}

	public void paintComponent(Graphics g)
	{
		Graphics2D g2D = (Graphics2D) g;
		
		super.paintComponent(g2D);
		
		if(showTriangle){
			Polygon p = new Polygon();
			p.addPoint(this.getWidth() - triangleSize, 0);
			p.addPoint(this.getWidth(), 0);
			p.addPoint(this.getWidth(), triangleSize);
			
			g2D.setColor(triangleColor);
			g2D.fillPolygon(p);
		}
		if(showUnderLine){
			g2D.setColor(getForeground());
		    String text = getText();
			int x = 0;
			Icon icon = getIcon();
			
			if (icon != null)
				x += icon.getIconWidth() + getIconTextGap();
				
			Insets insets = getInsets();
			if (insets != null)
				x += insets.left;
		
			FontMetrics metrics = g2D.getFontMetrics();
			int y = metrics.getMaxAscent();
		
			// The underline lies 2 pixels below the font's maximum ascent and starts after any
			// icon, icon gap and left inset. For example, inset 2, no icon, ascent 12 and text
			// width 40 give a line from (2,14) to (42,14).
			g2D.drawLine(x, y+2, x + metrics.stringWidth(text), y+2);
		}
		if(showStrikeThrough){
			g2D.setColor(getForeground());
		    String text = getText();
		    int startX = g2D.getFontMetrics().stringWidth(text);
		    
		    // Measures the text width back from the right edge and strikes at half the height,
		    // which lines up with right-aligned text.
		    startX =  this.getWidth() - startX;
		    int y = this.getHeight()/2;
		    int endX = this.getWidth();
		
			g2D.drawLine(startX, y, endX, y);
		}
	}

	public void setTriangleColor(Color color)
	{
		triangleColor = color;
	}
	
	public void setShowUnderLine(boolean b){
		showUnderLine = b;
	}

	public void setShowTriangle(boolean s){
		this.showTriangle = s;
	}
	
	public void setShowStrikeThrough(boolean showStrikeThrough){
		this.showStrikeThrough = showStrikeThrough;
	}

}
