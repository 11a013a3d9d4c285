/*
 * Paints a plus sign as two filled bars of thickness width crossing at the middle of a
 * size-by-size square.
 */
package com.syberex.ui.fw.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
* Plus shaped icon.
*/
public class PlusIcon implements Icon {
 	private final int size;
 	private final int width;
 	private final Color foreground;

 	public PlusIcon(int size, int

        width, Color foreground) {
 		this.size = size;
 		this.width = width;
 		this.foreground = foreground;
 	}

 	public void paintIcon(Component c, Graphics g, int x, int y) {
 		// A copy of the Graphics is used so the hints and colour set here do not leak to the
 		// caller's context; it is disposed at the end.
 		Graphics2D g2d = (Graphics2D)g.create();
 		g2d.addRenderingHints(ImageIcons.RENDERING_HINTS);

 		g2d.setColor(foreground);
 		// Size 11, width 3: delta 4, giving a vertical bar at x+4 that is 11 tall and a horizontal
 		// bar at y+4 that is 11 long.
 		int delta = (size - width)/2;
 		g2d.fillRect(x+delta, y, width, width+delta*2);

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
