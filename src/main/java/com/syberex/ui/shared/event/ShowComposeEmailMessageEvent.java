/*
 * Event carrying the parent window for composing an email message.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

import java.awt.Window;

public class ShowComposeEmailMessageEvent
extends AbstractEvent
{
	protected Window parentWindow;
	
	public ShowComposeEmailMessageEvent( Object source, Window parentWindow )
	{
		super( source );
		
		this.parentWindow = parentWindow;
	}
	
	public Window getParentWindow()
	{
		return parentWindow;
	}
	
	/**
	 * Returns an empty subject, as getMessage returns an empty body; both are public and not
	 * final, so a subclass can override them to prefill the message.
	 */
	public String getSubject()
	{
		return "";
	}
	
	public String getMessage()
	{
		return "";
	}
}
