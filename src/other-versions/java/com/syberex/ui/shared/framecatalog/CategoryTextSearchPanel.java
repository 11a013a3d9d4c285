/*
 * Provides the part type name search field of the frame catalog, sending the entered text to
 * FrameCatalog for a parts search on Enter, on a search button click, or when focus leaves the
 * field. Key handlers keep '*' and '/' out of the text, pass navigation keys to the catalog's
 * focus traversal, and refresh the search button after each key release. The two-letter codes in
 * SPECIAL_SEARCH turn the button on even though they fall within the length limit, so
 * updateButtonState and isSpecialSearchText together decide whether a search may run.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.TextFieldSearchButton;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.text.PlainDocument;

public class CategoryTextSearchPanel extends TextFieldSearchButtonComponent {

	private FrameCatalog frameCatalog;

	/**
	 * Length limit passed to TextFieldSearchButton; text of this length or shorter counts as too
	 * short, which is why the Enter handler's message asks for three characters.
	 */
	private final static int MIN_ALLOW_SEARCH_LEN	= 2;

	/**
	 * Two-character searches accepted despite the length limit, matched case-insensitively, so
	 * "AC" also qualifies.
	 */
	private static final String[]	SPECIAL_SEARCH	= new String[] { "ac", "ps" };
		
	public CategoryTextSearchPanel(FrameCatalog frameCatalog) {
		super(false);
		this.frameCatalog = frameCatalog;
		construct();
		addListeners();
	}

	@Override
	protected TextFieldSearchButton constructTextSearch() {
		PlainDocument plainDoc = new PlainDocument();
		TextFieldSearchButton textSearchField = new TextFieldSearchButton(plainDoc,
				searchButton, 
				MIN_ALLOW_SEARCH_LEN,
				256, // max len
				"Search part type name ... Ex. brake");
		textSearchField.setPreferredSize(new Dimension(185, 23));
		textSearchField.setMinimumSize(new Dimension(185, 23));
		textSearchField.setBorder(null); 
		
		Utilities.installFocusKeyOnComponent(textSearchField, CatalogShortCutKeys.ALT_S.getKeyStroke());
				
		return textSearchField;
	}
	
	@Override
	protected void handleSearchButtonFocusGained() {
		// setFocusOnComp for frameCatalog
		frameCatalog.setFocusOnComp(FrameCatalogFocus.PART_TYPE_LIST);
		
		frameCatalog.checkTabbedPaneFocus();
	}
	
	private boolean isAllowToSearch() {
		boolean allow = true;
		
		if (searchButton.isEnabled() == false)
			allow = false;
		
		return allow;
	}
	
	/**
	 * Enter searches only when the button is enabled, then refreshes the button. Otherwise, text
	 * of two characters or fewer that is not "ac" or "ps" gets a dialog, while longer text with a
	 * disabled button is ignored without a message.
	 */
	private void handlleEnterKeyPressed() {
		
		if (searchButton.isEnabled()) {
			String searchText = getSearchText();
			frameCatalog.sendGetPartsBySearchText(searchText);
			
			setSearchComplete(false);
		}
		else if (isSearchTextLengthAtOrBelowMinimum() && !isSpecialSearchText()) {
			JOptionPane.showMessageDialog(
					frameCatalog.getTopLevelWindow(), 
					"Minimum 3 characters required for part type search.");		
		}
	}
	
	private boolean isSearchTextLengthAtOrBelowMinimum() {
		boolean below = false;
		if (getSearchText().length() <= MIN_ALLOW_SEARCH_LEN) {
			below = true;
		}
		return below;
	}
	
	@Override
	protected void handleTextSearchKeyPressedEvent(KeyEvent event) {
		if (Utilities.isNavigationKey(event)) {
			if (Utilities.isNavBackKey(event)) {
				frameCatalog.traversePrevious(FrameCatalogFocus.SEARCH_TEXT);
			} else {
				frameCatalog.traverseNext(FrameCatalogFocus.SEARCH_TEXT);
			}
			event.consume();
		}
		else {
			int keyCode = event.getKeyCode();
			// Shift-8 is consumed here and again on release, so '*' is blocked at every key stage.
			if (event.getModifiers() == KeyEvent.SHIFT_MASK && keyCode == KeyEvent.VK_8) {
				// prevent shift-8 ('*') from being placed into the text field
				event.consume();
				return;				
			}
			else if (keyCode == KeyEvent.VK_ENTER) {
				handlleEnterKeyPressed();
				event.consume();
			}
		}
	}
		
	@Override
	protected void handleTextSearchKeyTypedEvent(KeyEvent event) {
		char keyChar = event.getKeyChar();
		switch (keyChar) {
		case '*':
		case '/':
			event.consume();
			break;
		default:
			// do nothing
		}		       
	}
	

	@Override
	protected void handleTextSearchKeyReleasedEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Returning before updateButtonState leaves the button unchanged for the swallowed
		// keystroke.
		if (event.getModifiers() == KeyEvent.SHIFT_MASK && keyCode == KeyEvent.VK_8) {
			// prevent shift-8 ('*') from being placed into the text field
			event.consume();
			return;				
		}
		
		// update the button state to reflect the current text
		updateButtonState();
	}
	
	/**
	 * Special codes force the button on; for any other text the field applies its own rule. For
	 * example, "ps" turns it on, while "pa" is left to the field.
	 */
	@Override
	protected void updateButtonState() {
		
		boolean buttonState = isSpecialSearchText();
		
		if (buttonState) {
			searchTextField.setButtonState(buttonState);
		}
		else {
			searchTextField.updateButtonState();
		}
	}
	
	private boolean isSpecialSearchText() {
		boolean allow = false;
		String searchText = getSearchText();
		if (searchText.length() == 2) {
			for (int i=0; i < SPECIAL_SEARCH.length; i++) {
				if (searchText.equalsIgnoreCase(SPECIAL_SEARCH[i])) {
					allow = true;
					break;
				}
			}
		}
		return allow;
	}
	
	/**
	 * The argument is not read; the call only brings the button back in line with the current
	 * text.
	 */
	public void setSearchComplete(boolean b) {
		// force the button text field to be in sync
		updateButtonState();
	}

	@Override
	protected void handleTextSearchFocusGained() {
		searchTextField.selectAll(); 
		frameCatalog.setFocusOnComp(FrameCatalogFocus.PART_TYPE_LIST);
		setBorder(SharedConstants.createEtchedFocusBorder());
	}

	/**
	 * Leaving the field with non-empty text and an enabled button runs the search, unless
	 * FrameCatalog reports that it already ran that text, so a search made by Enter or a click is
	 * not sent twice.
	 */
	@Override
	protected void handleTextSearchFocusLost() {
		setBorder(SharedConstants.createEmptyLineNoneFocusBorder());
		
		String searchText = getSearchText();
		if (StringUtil.isEmpty(searchText) == false && isAllowToSearch()) {
			if (frameCatalog.hasRunSearchOnText(searchText) == false) {
				frameCatalog.sendGetPartsBySearchText(searchText);
			}
		}
	}

	@Override
	protected void handleSearchButtonClick() {
		String searchText = searchTextField.getText().trim();
		frameCatalog.sendGetPartsBySearchText(searchText);
		setSearchComplete(false);
	}
}
