/*
 * Static lookups that turn a LAFKey into its key string and read the current UIManager default
 * under it.
 */
package com.syberex.ui.fw.laf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.border.Border;

public class LAFKeys {

	public static String getKey(LAFKey key) {
		return key.getKey();
	}
	
	public static Object getValue(LAFKey key) {
		return UIManager.get(getKey(key));
	}
	
	public static Color getColor(LAFKey key) {
		// Returns null when the key is absent or its value is not a Color.
		return UIManager.getColor(getKey(key));
	}
	
	public static Border getBorder(LAFKey key) {
		return UIManager.getBorder(getKey(key));
	}
	
	public static Font getFont(LAFKey key) {
		return UIManager.getFont(getKey(key));
	}
}
