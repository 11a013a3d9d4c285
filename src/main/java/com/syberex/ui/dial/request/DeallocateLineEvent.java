/*
 * Event that carries the raw response string from a line deallocation; getdata reads it back.
 */
package com.syberex.ui.dial.request;

import java.util.EventObject;

public class DeallocateLineEvent extends EventObject
{
	private String data;

	public DeallocateLineEvent(Object source, String strData)
	{
		super(source);
		data = strData;
	}

	public String getdata()
	{
		return data;
	}
}
