/*
 * Event carrying one tracking string, trimmed on construction; a null trackString throws
 * NullPointerException.
 */
package com.syberex.ui.dial.request;

import java.util.EventObject;

public class TrackStringsRequestEvent extends EventObject {

	String sTrackString = "";
	
	public TrackStringsRequestEvent(Object source, String trackString) {
		super(source);
		this.sTrackString = trackString.trim();
	}

	public String getTrackString()
	{
		return sTrackString;
	}
}
