/*
 * Line border drawn as a rounded rectangle with a set corner arc, 5 unless given, and a stroke as
 * wide as the border thickness. The colour and stroke of the Graphics are saved before drawing and
 * restored afterwards.
 */
package com.syberex.ui.shared.framecatalog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.border.LineBorder;

public class RoundedCornersBorder extends LineBorder
{
	private BasicStroke newStroke = null;
	private int roundArcSize = 5;
	
	public RoundedCornersBorder(Color color, int thickness)
	{
		super(color, thickness, true);
	}
	
	public RoundedCornersBorder(Color color, int thickness, int roundArcSize)
	{
		super(color, thickness, true);
		this.roundArcSize = roundArcSize;
	}
	
	@Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        // The stroke is created on first paint and reused, since the thickness does not change
        // after construction.
        if(newStroke == null)
        	newStroke = new BasicStroke(1 * thickness);

        // The previous colour and stroke are kept so that later painting with the same Graphics is
        // unaffected.
        Color oldColor = ((Graphics2D)g).getColor();
        Stroke oldStroke = ((Graphics2D)g).getStroke();
        ((Graphics2D)g).setStroke(newStroke);
        g.setColor(lineColor);
        ((Graphics2D)g).drawRoundRect(x, y, width, height, roundArcSize, roundArcSize);
        ((Graphics2D)g).setColor(oldColor);
        ((Graphics2D)g).setStroke(oldStroke);
    }
}
