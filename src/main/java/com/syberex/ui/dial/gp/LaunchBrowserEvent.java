package com.syberex.ui.dial.gp;

import com.syberex.ui.fw.event.AbstractEvent;

/**
 * Asks for a URL to be shown in the default browser instead of the web view, e.g. a PDF or a
 * brand link.
 */
public class LaunchBrowserEvent extends AbstractEvent
{
	private String url;

	public LaunchBrowserEvent(Object source, String url)
	{
		super(source);
		this.url = url;
	}

	public String getURL()
	{
		return url;
	}
}
