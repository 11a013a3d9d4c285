/*
 * Callbacks for tracking strings: one for each string received, then one on completion.
 */
package com.syberex.ui.dial.request;

import java.util.EventListener;
import java.util.EventObject;

public interface TrackStringsRequestListener extends EventListener {
	public void trackingStringReceived(TrackStringsRequestEvent e);
	public void trackingStringComplete(EventObject e);
}
