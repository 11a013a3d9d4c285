/*
 * Provides the part-type search box of the frame catalog: a text field plus search button whose
 * key, focus and click handlers all send the typed text to frameCatalog.sendGetPartsBySearchText.
 * The button's enabled state is the single gate for searching. It is recomputed on each key
 * release and after each search, using the text field's own length rule except for the
 * case-insensitive two-letter codes in SPECIAL_SEARCH, which always enable it. Enter on a disabled
 * button with too-short text shows a dialog, and leaving the field runs a search only for text not
 * already searched.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.TextFieldSearchButton;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.border.Border;
import javax.swing.text.PlainDocument;

public class CategoryTextSearchPanel extends TextFieldSearchButtonComponent
{
	/**
	 * Texts of this length or shorter are treated as too short, so at least 3 characters are
	 * needed unless the text is a special code.
	 */
	private static final int MIN_ALLOW_SEARCH_LEN = 2;

	/**
	 * Two-letter codes that may be searched although they are at the minimum length; matched
	 * case-insensitively, so "AC" also qualifies.
	 */
	private static final String[] SPECIAL_SEARCH = new String[] { "ac", "ps" } ; 
	
	private FrameCatalog frameCatalog;


	public CategoryTextSearchPanel(FrameCatalog frameCatalog)
	{
		super(false);

		this.frameCatalog         = frameCatalog;

		construct();
		addListeners();      
	}

	protected TextFieldSearchButton constructTextSearch() 
	{
		PlainDocument pd = new PlainDocument();
		TextFieldSearchButton tfsb = new TextFieldSearchButton(pd, searchButton, MIN_ALLOW_SEARCH_LEN, 256, "Search part type name ... Ex. brake");
		tfsb.setPreferredSize(new Dimension(185, 23));
		tfsb.setMinimumSize(new Dimension(185, 23));
		tfsb.setBorder(null);
		Utilities.installFocusKeyOnComponent(tfsb, CatalogShortCutKeys.ALT_S.getKeyStroke());
		return tfsb;
	}

   
	/**
	 * Focus on the button is reported as the part type list, the same target the text field
	 * reports.
	 */
	protected void handleSearchButtonFocusGained()
	{
		frameCatalog.setFocusOnComp(FrameCatalogFocus.PART_TYPE_LIST);
		frameCatalog.checkTabbedPaneFocus();
	}


	private boolean isAllowToSearch()
	{
		boolean ret = false;

		if (searchButton.isEnabled())
		{
			ret = true;
		}

		return ret;
	}


	/**
	 * Search proceeds only when the button is enabled. Otherwise, e.g. "br" (length 2, not
	 * special) or empty text, the user is told the minimum, while "ps" never reaches the dialog
	 * because it enables the button.
	 */
	private void handlleEnterKeyPressed()
	{
		if (searchButton.isEnabled())
		{
			String text = getSearchText();
			frameCatalog.sendGetPartsBySearchText(text, true);

			setSearchComplete(false);
		}
		else if ((isSearchTextLengthAtOrBelowMinimum()) && (!isSpecialSearchText()))
        {
		 	JOptionPane.showMessageDialog(frameCatalog.getTopLevelWindow(), "Minimum 3 characters required for part type search.");
        }
	}
	

	private boolean isSearchTextLengthAtOrBelowMinimum()
	{
		boolean ret = false;
		
		String searchText = getSearchText();
		int len = searchText.length();
		
		if (len <= MIN_ALLOW_SEARCH_LEN)
		{
			ret = true;
		}
		
		return ret;
	}


	protected void handleTextSearchKeyPressedEvent(KeyEvent e) 
	{
		if (Utilities.isNavigationKey(e))
		{
			if (Utilities.isNavBackKey(e))
			{
				frameCatalog.traversePrevious(FrameCatalogFocus.SEARCH_TEXT);
			}
			else
			{
				frameCatalog.traverseNext(FrameCatalogFocus.SEARCH_TEXT);
			}

			e.consume();
		}
        else
		{
            int keyCode = e.getKeyCode();
			// Shift+8 types '*' on a US layout; the press is swallowed here, matching the
			// typed-character filter below.
			if (e.getModifiers() == InputEvent.SHIFT_MASK)
			{
				if (keyCode == KeyEvent.VK_8)
				{
					e.consume();
					return;
				}
			}

			// Enter is consumed so the field or its container does not also act on it.
			if (keyCode == KeyEvent.VK_ENTER)
      		{
				handlleEnterKeyPressed();

				e.consume();
      		}
		}
	}


	protected void handleTextSearchKeyTypedEvent(KeyEvent e)
    {
        char keyChar = e.getKeyChar();
		// '*' and '/' are dropped before they reach the document, so they can never be part of the
		// search text.
		if (keyChar=='*'||keyChar=='/') {
			e.consume();
			return;
		}
	}

	
	/**
	 * overwritten from super class
	 *
	 */
	protected void handleTextSearchKeyReleasedEvent(KeyEvent e) 
	{
		int keyCode = e.getKeyCode();
				 
		if (e.getModifiers() == InputEvent.SHIFT_MASK)
		{
			if (keyCode == KeyEvent.VK_8)
			{
				e.consume();
				return;
			}
		}
		
		// Runs on release rather than press so the button state reflects the document after the
		// key changed it.
		updateButtonState();
	}
	

	protected void updateButtonState()
	{
		// A special code forces the button on; any other text falls back to the text field's own
		// rule based on the minimum length.
		boolean isSpecialSearch = isSpecialSearchText();
		if (isSpecialSearch)
		{
			searchTextField.setButtonState(isSpecialSearch);
		}
		else
		{
			searchTextField.updateButtonState();
		}
	}
	

	private boolean isSpecialSearchText()
	{
		boolean ret = false;

		String searchText = getSearchText();
		int len = searchText.length();
		
		// Only exact two-character texts are compared, so "acx" or "a" never count as special.
		if (len == 2)
		{
			 for (int i = 0 ; i < SPECIAL_SEARCH.length ; i++)
			 {
				 if (searchText.equalsIgnoreCase(SPECIAL_SEARCH[i]))
				 {
					 ret = true;
					 break;
				 }
			 }
		}
		
		return ret;
	}


	/**
	 * The argument is not consulted; every call just re-evaluates the button.
	 */
	public void setSearchComplete(boolean isComplete)
	{
		updateButtonState();
	}


	protected void handleTextSearchFocusGained() 	
	{
		searchTextField.selectAll();
		frameCatalog.setFocusOnComp(FrameCatalogFocus.PART_TYPE_LIST);
		Border inside = SharedConstants.createEtchedFocusBorder();
		setBorder(inside);
	}


	protected void handleTextSearchFocusLost() 
	{
		Border inside = SharedConstants.createEmptyLineNoneFocusBorder();
		setBorder(inside);

		String searchText = getSearchText();
		if (!StringUtil.isEmpty(searchText))
		{
			// The three checks avoid searching for empty or too-short text and avoid resending a
			// search the catalog reports it has already run for this exact text.
			if (isAllowToSearch())
			{
				if (!frameCatalog.hasRunSearchOnText(searchText))
				{ 
					frameCatalog.sendGetPartsBySearchText(searchText, true);
				}
			}
		}
	}


	protected void handleSearchButtonClick()
	{
		// Uses the trimmed field text directly, so surrounding spaces are not sent with a
		// button-click search.
		String text = searchTextField.getText().trim();
		frameCatalog.sendGetPartsBySearchText(text, true);

		setSearchComplete(false);
	}

			
}
