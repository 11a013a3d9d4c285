/*
 * Paints a horizontal bar in the foreground colour, centred vertically in a square whose side is
 * size, with width used as the bar's thickness.
 */
package com.syberex.ui.fw.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
* Minus shaped icon.
*/
public class MinusIcon implements Icon {
 	private final int size;
 	private final int width;
 	private final Color foreground;

 	public MinusIcon(int size, int width,  Color foreground) {
 		this.size = size;
 		this.width = width;
 		this.foreground = foreground;
 	}

 	public void paintIcon(Component c, Graphics g, int x, int y) {
 		Graphics2D g2d = (Graphics2D)g.create();
 		g2d.addRenderingHints(ImageIcons.RENDERING_HINTS);

 		g2d.setColor(foreground);
 		// Spare space is halved with integer division: size 10, width 4 gives delta 3, a bar 10
 		// long at y+3; size 9 gives delta 2 and a bar 8 long.
 		int delta = (size - width)/2;
 		g2d.fillRect(x, y+delta, width+delta*2, width);
 		g2d.dispose();
 	}

 	public int getIconWidth() {
 		return size;
 	}

 	public int getIconHeight() {
 		return size;
 	}
}
