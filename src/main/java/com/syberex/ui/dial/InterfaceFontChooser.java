package com.syberex.ui.dial;

import java.awt.Font;

/**
 * Interface for those classes that implement a font chooser for the application.
 */
public interface InterfaceFontChooser {
	/**
	 * Informs of a basic font change.
	 * 
	 * @param f Font
	 */
	void notifyBasicFontChange(Font f);
}
