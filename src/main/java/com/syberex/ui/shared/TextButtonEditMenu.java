package com.syberex.ui.shared;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Clipboard menu that keeps a search button enabled only while the field text is long enough.
 */
public class TextButtonEditMenu extends ClipBoardMenu
{
	private JButton	searchBtn;
	private int textLength;
	    
    public TextButtonEditMenu(JTextField textfield, JButton searchBtn, int textLength)
    {
        super(textfield);
		this.searchBtn = searchBtn;
		this.textLength = textLength;

    }
    
    /**
     * Every edit made through the menu re-evaluates the button.
     */
    protected void editText( int i )
	{
		super.editText(i);
		enableButton();
	}
	
	public void enableButton()
	{
		//SearchBtn will be enabled only if the length of the text in the field > given value
		boolean mask = hasMinTextLength();
			
		// A null button is allowed and simply ignored.
		if(searchBtn != null)
		{
			searchBtn.setEnabled(mask);
		}
	}
	
	/**
	 * The length must be strictly greater than textLength. With textLength 3, the button enables
	 * at 4 characters.
	 */
	public boolean hasMinTextLength()
	{
		//SearchBtn will be enabled only if the length of the text in the field > given value
		boolean mask = false;
		if(textField.getText().length() > textLength)
		{
			mask = true;
		}

		return mask;
	}
    
    
	/**
	 * @param state true enables the button and false does not enable it
	 */
	public void setButtonState(boolean state){
		
		if(searchBtn != null)
		{
			searchBtn.setEnabled(state);
		}
	}
	
}
