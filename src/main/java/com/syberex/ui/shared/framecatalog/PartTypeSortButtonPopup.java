/*
 * Drop-down button that lists every SortCode and shows the chosen one as its text. The constructor
 * builds a list model of all SortCode values and creates the popup menu around it through
 * constructPopup. It then sizes the button to fit the longest display string and sets the text
 * from the menu's selection. setText adds an icon-text gap so that each label fills the same
 * minimum width, and getSelectedItem reads the choice back from the menu.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.vehicle.AbstractButtonPopup;
import com.syberex.ui.shared.framecatalog.vehicle.AbstractButtonPopupMenu;

import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;

public class PartTypeSortButtonPopup extends AbstractButtonPopup
{
	private DefaultListModel listModel;
	private SortByPanel sortByPanel;
	// Allows enough horizontal space for the focus box and icon
	private static final int RIGHT_PADDING = 15;
	/**
	 * constructPopup hands sortByPanel and listModel to the menu, so both are assigned before
	 * construct(). setAdditionalLookAndFeel runs last because it reads the menu's selection and
	 * this button's font and preferred size.
	 */
	public PartTypeSortButtonPopup(String string, int buttonWidth, SortByPanel sortByPanel)
	{
		super(string, buttonWidth, null);
		setHorizontalAlignment(SwingConstants.LEFT);
		this.sortByPanel = sortByPanel;
		listModel = createModel();
		construct();
		setAdditionalLookAndFeel();
	}
	/**
	 * Fills the model with every SortCode in declaration order, so list index i holds
	 * SortCode.values()[i].
	 */
	private DefaultListModel createModel()
	{
		DefaultListModel listModel = new DefaultListModel();
		SortCode[] sortCodes = SortCode.values();
		int i = 0;
		for (SortCode sortCode : sortCodes)
		{
			listModel.add(i++, sortCode);
		}
		return listModel;
	}
	/**
	 * The menu's list takes this button's background, and this button is registered as the popup
	 * listener, so menu show and hide events come back here.
	 */
	protected AbstractButtonPopupMenu constructPopup()
	{
		AbstractButtonPopupMenu historyPopup = new PartTypeSortButtonPopupMenu(sortByPanel, listModel);
		historyPopup.setListBackground(getBackground());
		historyPopup.addPopupMenuListener(this);
		return historyPopup;
	}
	/**
	 * Replaces the inherited handler with nothing, so the menu closing triggers no handling in
	 * this class.
	 */
	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0)
	{
		// Do nothing
	}
	private void setAdditionalLookAndFeel()
	{
		setButtonWidth();
		setInitialText();
	}
	/**
	 * Picks the longest display string by character count, not by pixel width, and measures it in
	 * the current font. It adds RIGHT_PADDING plus 3 pixels, never goes below the preferred width,
	 * and the result becomes the minimum width that setText works from.
	 */
	private void setButtonWidth()
	{
		String maxWidthString = "";
		SortCode[] sortCodes = SortCode.values();
		for (SortCode sortCode : sortCodes)
		{
			String currentString = sortCode.getDisplayString();
			if (maxWidthString.length() < currentString.length())
			{
				maxWidthString = currentString;
			}
		}
		int width = getStringWidth(maxWidthString) + RIGHT_PADDING + 3;
		Dimension size = getPreferredSize();
		width = Math.max(width, size.width);
		setMinimumSize(new Dimension(width, size.height));
	}
	public void setText(String text)
	{
		// The gap fills whatever the text leaves of the minimum width after padding. For example,
		// a 120-pixel minimum, 80-pixel text and 15 padding give a gap of 25, and any text wider
		// than 105 pixels gives 0.
		int iconTextGap = getMinimumSize().width - getStringWidth(text) - RIGHT_PADDING;
		if (iconTextGap < 0)
			iconTextGap = 0;
		setIconTextGap(iconTextGap);
		super.setText(text);
	}
	/**
	 * Returns 0 for null text, so setText(null) gets the whole minimum width less padding as its
	 * gap.
	 */
	private int getStringWidth(String text)
	{
		int width = 0;
		if (text != null)
		{
			width = getFontMetrics(getFont()).stringWidth(text);
		}
		return width;
	}
	/**
	 * Must follow setButtonWidth, because setText computes the gap from the minimum size set
	 * there. With no selection, the text stays as passed to the constructor.
	 */
	private void setInitialText()
	{
		SortCode code = getSelectedItem();
		if (code != null)
		{
			setText(code.getDisplayString());
		}
	}
	/**
	 * Delegates to the menu's list selection, which is null when nothing is selected.
	 */
	public SortCode getSelectedItem()
	{
		return ((PartTypeSortButtonPopupMenu)historyPopup).getSelectedItem();
	}
	/**
	 * Drops the panel reference after the base disposal.
	 */
	public void dispose()
	{
		super.dispose();
		sortByPanel = null;
	}
}
