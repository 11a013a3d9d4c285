/*
 * Event that pairs a source with one raw response string from an allocation request.
 */
package com.syberex.dca;

import java.util.EventObject;

public class AllocateOrderEvent extends EventObject
{
	String data;
	
	public AllocateOrderEvent(Object source, String data  )
	{
		super(source);
		this.data = data;
	}
	
	public String getdata(){
		return data;
	}	
}
