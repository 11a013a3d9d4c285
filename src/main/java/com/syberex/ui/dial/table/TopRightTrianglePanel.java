/*
 * Paints a plain panel that can show a filled right-angled triangle in its top-right corner. The
 * leg length comes from the constructor, and the colour and visibility come from setters; all
 * three are read on each paint.
 */
package com.syberex.ui.dial.table;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.JPanel;

public class TopRightTrianglePanel extends JPanel
{
	public static final Color SELECT_TRIANGLE_COLOR = Color.yellow;
	public static final Color UNSELECTED_TRIANGLE_COLOR = Color.blue;
	
	//use for customized description
	public static final int DESCRIPTION_TRIANGLE_SIZE = 7;
	//use for standard pricing
	public static final int PRICE_TRIANGLE_SIZE = 5;

	private int  triangleSize = PRICE_TRIANGLE_SIZE;
	private Color triangleColor = UNSELECTED_TRIANGLE_COLOR;
	
	private boolean showTriangle;

	public TopRightTrianglePanel(int triSize)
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
			// With width 100 and size 5, the corners are (95,0), (100,0) and (100,5), so the right
			// angle sits exactly in the top-right corner.
			p.addPoint(this.getWidth() - triangleSize, 0);
			p.addPoint(this.getWidth(), 0);
			p.addPoint(this.getWidth(), triangleSize);
			
			g2D.setColor(triangleColor);
			g2D.fillPolygon(p);
		}
	}

	public void setTriangleColor(Color color)
	{
		triangleColor = color;
	}
	public void setShowTriangle(boolean s){
		this.showTriangle = s;
	}
}
