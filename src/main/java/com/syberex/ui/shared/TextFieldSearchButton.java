/*
 * Hint text field whose search button is enabled only when the text is longer than minTextLength.
 * It does this by delegating to the TextButtonEditMenu it installs as its clipboard menu. Example:
 * with minTextLength 2, the text ab leaves the button disabled and abc enables it.
 */
package com.syberex.ui.shared;

import com.syberex.ui.shared.framecatalog.HintTextField;

import javax.swing.JButton;
import javax.swing.text.Document;

public class TextFieldSearchButton extends HintTextField
{
	protected JButton searchBtn;
	protected int minTextLength = 0;

	public TextFieldSearchButton(Document textDoc, JButton searchBtn, int minTextLength, int length, String hint)
	{
		super(textDoc,length,hint);
		this.searchBtn = searchBtn;
		this.minTextLength = minTextLength;
		// Runs after both fields are set, so the menu gets the real button and length. The methods
		// below cast menuClipboard to TextButtonEditMenu, so any override of createEditMenu must
		// return one.
		menuClipboard = createEditMenu();
	}

	public void enableButton()
	{
		if(menuClipboard != null)
		{
			((TextButtonEditMenu)menuClipboard).enableButton();
		}
	}
	
	/**
	 * Inherited to create the TextEditMenu for text fields
	 */
	protected ClipBoardMenu createEditMenu()
	{
		return new TextButtonEditMenu(this, searchBtn, minTextLength);
	}

	public void updateButtonState()
	{
		setButtonState(((TextButtonEditMenu)menuClipboard).hasMinTextLength());
	}
	
	public boolean isMinLength()
	{
		return ((TextButtonEditMenu)menuClipboard).hasMinTextLength();
	}
	
	/**
	 * @param state true enables the button and false does not enable it
	 */
	public void setButtonState(boolean state)
	{
		((TextButtonEditMenu)menuClipboard).setButtonState(state);
	}

}
