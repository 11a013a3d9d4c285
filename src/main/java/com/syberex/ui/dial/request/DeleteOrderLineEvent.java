package com.syberex.ui.dial.request;

import java.util.EventObject;

/**
 * Event passed to DeleteOrdLineRequestListener callbacks (the reply and its shipping element). It carries the raw response element data.
 */
public class DeleteOrderLineEvent extends EventObject
{
	private String data;

	public DeleteOrderLineEvent(Object source, String data)
	{
		super(source);
		this.data = data;
	}

	/**
	 * Returns the data unparsed, exactly as received.
	 */
	public String getData()
	{
		return data;
	}
}
