package com.syberex.ui.shared;

import javax.swing.JButton;

/**
 * A TextFieldSearchButton on its own document: the button is enabled once the text is longer
 * than minTextLength, and hint shows while the field is empty.
 */
public class SearchButtonTextField extends TextFieldSearchButton
{
	public SearchButtonTextField(JButton searchBtn, int minTextLength, int length, String hint)
	{
		super(null, searchBtn, minTextLength, length, hint);
	}
}
