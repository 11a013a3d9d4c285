/*
 * Adapter that forwards tracking-string request events to a PanelOrderEntry. Each received
 * tracking string goes to its receive handler, and the completion event goes to its complete
 * handler.
 */
package com.syberex.ui.dial;

import com.syberex.ui.dial.request.TrackStringsRequestEvent;
import com.syberex.ui.dial.request.TrackStringsRequestListener;

import java.util.EventObject;

class TrackStringsRequestListenerImpl implements TrackStringsRequestListener
{
	private PanelOrderEntry orderEntry;

	public TrackStringsRequestListenerImpl(PanelOrderEntry orderEntry)
	{
		this.orderEntry = orderEntry;
	}
	
	//
	// TrackStringsRequestListener Interface
	//
	public void trackingStringReceived(TrackStringsRequestEvent tsre)
	{
		orderEntry.trackStringsRequest_OnReceive(tsre);
	}

	public void trackingStringComplete(EventObject event)
	{
		orderEntry.trackStringsRequest_OnComplete(event);
	}
}
