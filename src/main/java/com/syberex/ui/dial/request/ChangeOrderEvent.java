package com.syberex.ui.dial.request;

import java.util.EventObject;

/**
 * Event passed to ChangeOrderRequestListener callbacks (SOQ0105 replies: freight, shipping service, shipping option). It carries the raw response element data.
 */
public class ChangeOrderEvent extends EventObject
{
	private String data;

	public ChangeOrderEvent(Object source, String data)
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
