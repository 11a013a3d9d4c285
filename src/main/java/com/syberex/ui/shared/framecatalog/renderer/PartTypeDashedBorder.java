/*
 * Draws the part-name border of the list cells, either as a dashed rectangle or as a plain line
 * border, with 2-pixel insets on the left and right only. In dashed mode the dash color is the
 * inverse of the cell's current background color, and it is recomputed only when that background
 * changes.
 */
package com.syberex.ui.shared.framecatalog.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class PartTypeDashedBorder extends LineBorder implements UIResource
{
	private boolean dash = true;
	private Color origColor;
	private Color paintColor;

	public PartTypeDashedBorder(Color color, boolean dash) {
		super(color, 0);
		this.dash = dash;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if ( !dash ) {
			super.paintBorder(c, g, x, y, width, height);
			return;
		};
		
		Color newColor = c.getBackground();
		// The cache check compares by reference, so a new but equal Color object also recomputes;
		// ~getRGB also flips the alpha bits, but Color(int) sets alpha to 255, so white 0xFFFFFFFF
		// gives black.
		if ( origColor != newColor ) {
			origColor = newColor;
			paintColor = new Color(~origColor.getRGB());
		};
		g.setColor(paintColor);
		BasicGraphicsUtils.drawDashedRect(g, x, y, width, height);
	}

    /**
     * Both inset methods return the same values, so a dashed and a non-dashed border take up the
     * same space.
     */
    public Insets getBorderInsets(Component c) {
		return new Insets(0, 2, 0, 2);
	}
	   
    public Insets getBorderInsets(Component c, Insets insets) {
    	insets.left = 2;
    	insets.top = 0;
    	insets.right = 2;
    	insets.bottom = 0;
	    return insets;
    }
}
