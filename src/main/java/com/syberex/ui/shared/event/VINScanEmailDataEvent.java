/*
 * Event holding one email's data: its message id, VIN, body text, sent date and a read flag, all
 * set at construction.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

import java.util.Date;

public class VINScanEmailDataEvent
extends AbstractEvent
{
	private String messageId;
	private String vin;
	private String msgBodby;
	/**
	 * The false default is always overwritten by the constructor.
	 */
	private boolean readMail = false;
	private Date sentDate;
	
	public VINScanEmailDataEvent( Object source, String messageId, boolean readMail, String vin, String msgBodby, Date sentDate)
	{
		super( source );
		this.messageId	= messageId;
		this.readMail = readMail;
		this.vin = vin;
		this.msgBodby = msgBodby;
		this.sentDate = sentDate;
	}
	
	public String getMsgBodby()
	{
		return this.msgBodby;
	}
	public String getVIN()
	{
		return vin;
	}
		
	/**
	 * Returns the VIN field, so the device id and the VIN are always the same value.
	 */
	public String getDeviceId()
	{
		return getVIN();
	}
	
	public String getEmailMessageId()
	{
		return messageId;
	}
	
	public boolean isReadMail()
	{
		return readMail;
	}
	
	public Date getSentDate()
	{
		return sentDate;
	}
	
	/**
	 * The message body is left out of the text form.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "VINScanEmailDataEvent [messageId=" ).append(messageId).append( ", vin=" ).append(vin).append( ", readMail=" ).append(readMail).append(", sentDate=" ).append(sentDate).append( "]" );
		return sb.toString();
	}	
}
