package com.syberex.ui.shared;

import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Use this component to support the deployment of TextFields, the text 
 * value of which will be displayed the first time when the field has focus 
 * and gets lost, ones the user start typing, the Component will be 
 * provided with the normal UI
 * 
 * 
 */
public class HintTextArea extends JTextArea implements FocusListener {

	public static final String TEXT_FIELD_BORDER = "TextField.border";

	private static final String TEXT_FIELD_FOREGROUND = "TextField.foreground";
	private static final String TEXT_FIELD_FONT = "TextField.font";
	private static final Color HINT_COLOR = Color.DARK_GRAY;

	// Text value that is displayed initially
	private String hint = "";

	/**
	 * Creates a text area showing the hint String passed in.
	 * 
	 * @param hint Initial String should be displayed
	 */
	public HintTextArea(String hint) {
		super();
		this.hint = hint;
		// The area starts out showing the hint in the hint style.
		setText(hint);
		super.addFocusListener(this);
		setHintUI();
	}

	public void focusGained(FocusEvent focusEvent) {
		// Clears only when the hint is showing, so text the user typed is kept.
		if (isHintDisplayed()) {
			// Set text in empty String
			setText("");
			setNormalUI();
		}
	}

	public void focusLost(FocusEvent focusEvent) {
		// Leaving an empty field puts the hint back.
		if (StringUtil.isEmpty(getText())) {
			setText(hint);
			setHintUI();
		}
	}

	private void setNormalUI() {
		setForeground(UIManager.getColor(TEXT_FIELD_FOREGROUND));
		setFont(UIManager.getFont(TEXT_FIELD_FONT));
	}

	/**
	 * Sets the UI characteristics used while the hint is shown
	 */
	private void setHintUI() {
		setForeground(HINT_COLOR);
		Font font = UIManager.getFont(TEXT_FIELD_FONT);
		// An italic version of the text field font at the same size.
		font = Utilities.getDerivedFontItalic(font, font.getSize());
		setFont(font);
	}

	/**
	 * Checks, if this text area shows the hint String.
	 * 
	 * @return true, if the text area shows the hint, otherwise false;
	 */
	public boolean isHintDisplayed() {
		String text = getText();
		if (text == null || hint == null) return false;
		// Only text that is exactly the hint counts as the hint being shown.
		if (text.equals(hint)) return true;
		return false;
	}

}
