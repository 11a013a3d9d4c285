package com.syberex.ui.fw;

import com.syberex.ui.fw.icon.ImageIcons;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;

public class CursorConstants {
	
	public static final Cursor HAND_CURSOR = new Cursor(
			Cursor.HAND_CURSOR);
	public static final Cursor DEFAULT_CURSOR = new Cursor(
			Cursor.DEFAULT_CURSOR);
	public static final Cursor WAIT_CURSOR = new Cursor(
			Cursor.WAIT_CURSOR);

	// spark plug cursor
	public static final Cursor SPARK_PLUG_CURSOR = createCursor(
			"sparkplug.gif", "sparkplug", 0, 0);

	// creates pumping piston cursor array
	public static final Cursor[] PUMPING_PISTON_CURSORS = createPumpingPistonCursors();
	
	/*
	 * Method to create array of cursors for piston animation
	 */
	private static Cursor[] createPumpingPistonCursors() {
		// number of icons to load
		int iconsUsed = 17;

		// cursor array that holds the cursors
		Cursor[] curs = new Cursor[iconsUsed];

		// string name that will hold the icon path
		String fileName = null;

		// loop the number of times for the icons used and create a cursor for
		// each
		for (int i = 0; i < iconsUsed; i++) {
			fileName = "piston" + (i + 1) + ".gif";
			curs[i] = createCursor(fileName, "Piston Cursor", 1, 1);
		}

		// return the cursor array
		return curs;
	}

	/*
	 * Method to assist in the creation of custom cursors
	 */
	public static Cursor createCursor(String iconName, String cursorName,
			int hotspotX, int hotspotY) {
		// cursor to be used as the return variable
		Cursor result = null;

		// object of type point for holding cursor position
		Point curPoint = new Point(hotspotX, hotspotY);

		/*
		 * creation of custom cursor using default toolkit and image object
		 * retrieved from ImageIcons
		 */
		result = Toolkit.getDefaultToolkit().createCustomCursor(
				ImageIcons.getCursorImage(iconName), curPoint, cursorName);

		return result;
	}
}
