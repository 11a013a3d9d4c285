/*
 * Styles a JIDE TitledSeparator so its left-aligned label takes the look-and-feel's titled-border
 * font and color, both read from UIManager when the separator is built.
 */
package com.syberex.ui.shared;

import com.jidesoft.swing.TitledSeparator;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Extension of JIDE TitledSeparator  
 */
public class DefaultTitleSeparator extends TitledSeparator {

	public DefaultTitleSeparator(String startText) {
		super(startText, 0, SwingConstants.LEFT);
		setTitleFont();
		setTitleFontColor();
	}

	/**
	 * Public, so the current UIManager font can be applied again after construction;
	 * UIManager.getFont returns null when the key has no Font value.
	 */
	public void setTitleFont() {
		getLabelComponent().setFont(getTitleFont());
	}

	private Font getTitleFont() {
		return UIManager.getFont("TitledBorder.font");
	}

	public void setTitleFontColor() {
		getLabelComponent().setForeground(getTitleColor());
	}

	private Color getTitleColor() {
		return UIManager.getColor("TitledBorder.titleColor");
	}

}
