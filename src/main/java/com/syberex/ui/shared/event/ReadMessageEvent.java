/*
 * Carries a message id and a VIN from its source to listeners.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

public class ReadMessageEvent
	extends AbstractEvent
{
	private String messageId;
	private String vinNumber;
	
	public ReadMessageEvent( Object source, String messageId, String vinNumber )
	{
		super( source );
		this.messageId	= messageId;
		this.vinNumber	= vinNumber;
	}
	
	public String getMessageId()
	{
		return messageId;
	}
	
	/**
	 * Only the message id has a getter, so this text form is the only place the VIN can be read.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "ReadMessageEvent [messageId=" ).append(messageId).append( ", vinNumber=" ).append(vinNumber).append( "]" );
		return sb.toString();
	}

}
