/*
 * Paints a filled triangle in the foreground colour inside a size-by-size square; the direction
 * code picks its three vertices, and the drawing uses a copy of the Graphics that is disposed
 * afterwards.
 */
package com.syberex.ui.fw.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * Triangle shaped icon. Direction flag: 1 points up, 5 points down,
 * 7 points left, 3 points right. Any other value throws
 * an IllegalStateException when painted.
 */
public class TriangleIcon implements Icon {

	private final int size;
	private final int direction;
	private final Color foreground;

	public TriangleIcon(int size, int direction, Color foreground) {
		this.size = size;
		this.direction = direction;
		this.foreground = foreground;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2d = (Graphics2D)g.create();
		g2d.addRenderingHints(ImageIcons.RENDERING_HINTS);

		g2d.setColor(foreground);

		int[] xpoints = null;
		int[] ypoints = null;
		// Halving rounds down, so half*2 is size for even sizes and size-1 for odd ones: size 9
		// gives half 4 and a triangle 8 pixels across.
		int half = size / 2;
		if (direction == 1) {
			// Up: base along the bottom edge, apex at the top middle.
			xpoints = new int[] {x, x + half, x + half * 2};

			ypoints = new int[] {y + half * 2, y, y + half * 2};
		} else if (direction == 5) {
			xpoints = new int[] {x, x + half, x + half * 2};

			ypoints = new int[] {y, y + half * 2, y};
		} else if (direction == 7) {
			xpoints = new int[] {x + half * 2, x, x + half * 2};

			ypoints = new int[] {y, y + half, y + half * 2};
		} else if (direction == 3) {
			// Right: with fillPolygon told to use 3 points, the vertices are (x,y), (x+2*half,
			// y+half) and (x, y+2*half).
			xpoints = new int[] {x, x + half * 2, x, x};

			ypoints = new int[] {y, y + half, y + half * 2};
		} else {
			// Any direction other than 1, 5, 7 or 3 fails only when painted, not when the icon is
			// built.
			throw new IllegalStateException();
		}

		g2d.fillPolygon(xpoints, ypoints, 3);
		g2d.dispose();
	}

	public int getIconWidth() {
		return size;
	}

	public int getIconHeight() {
		return size;
	}

}
