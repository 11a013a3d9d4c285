/*
 * Enumerates dialog buttons, each pairing a label read from UIMessages when the enum loads with an
 * int result value: YES, OK and CONTINUE all carry 0, NO carries 1 and CANCEL carries 2.
 */
package com.syberex.ui.shared;

import com.syberex.resourceBundle.UIMessages;

public enum ButtonOption {
	YES( UIMessages.getString( "Yes" ), 0 ), 
	NO( UIMessages.getString( "No" ), 1 ), 
	CANCEL( UIMessages.getString( "Cancel" ), 2 ),
	/**
	 * OK and CONTINUE share 0 with YES, so a caller cannot tell them apart by value alone.
	 */
	OK( UIMessages.getString( "Ok" ), 0 ),
	CONTINUE( UIMessages.getString( "Button.Continue.Name" ), 0 );
	
	private String buttonText;
	private int value;
	
	
	private ButtonOption( String buttonText, int value)
	{
		this.buttonText = buttonText;
		this.value = value;
	}


	/**
	 * @return the buttonText
	 */
	public String getText()
	{
		return buttonText;
	}
	/**
	 * @return the value
	 */
	public int getValue()
	{
		return value;
	}

}
