package com.syberex.ui.dial.gp;

import com.syberex.ui.fw.event.AbstractEvent;

/**
 * Event carrying the current state of the GP WebView Component.
 */
public class GPStateEvent extends AbstractEvent
{
	private GPWebViewPanel.GPState gpState = GPWebViewPanel.GPState.UNKNOWN;

	public GPStateEvent(Object source, GPWebViewPanel.GPState gpState)
	{
		super(source);
		// The UNKNOWN default is always replaced by the constructor argument, even when that
		// argument is null.
		this.gpState = gpState;
	}

	public GPWebViewPanel.GPState getGPState()
	{
		return gpState;
	}


}
