package com.syberex.ui.dial.request;

import java.util.EventObject;

/**
 * Event passed to ChangeQtyRequestListener callbacks (freight and order shipping replies). It carries the raw response element data.
 */
public class ChangeQtyEvent extends EventObject
{
	private String data;

	public ChangeQtyEvent(Object source, String data)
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
