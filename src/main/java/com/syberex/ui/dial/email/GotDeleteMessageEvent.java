/*
 * A marker event with only a source, posted through the framework.
 */
package com.syberex.ui.dial.email;

import com.syberex.ui.fw.event.AbstractEvent;

public class GotDeleteMessageEvent extends AbstractEvent
{
	public GotDeleteMessageEvent(Object source)
	{
		super(source);
	}
}
