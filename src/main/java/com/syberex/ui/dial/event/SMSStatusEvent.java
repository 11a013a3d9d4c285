/*
 * Event reporting whether a named SMS client is connected to the SMS server. The name and the
 * connection flag are both fixed when the event is built.
 */
package com.syberex.ui.dial.event;

import com.syberex.ui.fw.event.AbstractEvent;

/**
 * Event to signal the connection status of a SMS client to the SMS server
 * 
 *
 */
public class SMSStatusEvent extends AbstractEvent {
	private String smsName;
	private boolean connected;
	
	public SMSStatusEvent(Object source, String smsName, boolean connected) {
		super(source);
		this.smsName = smsName;
		this.connected = connected;
	}

	public String getSMSName() {
		return smsName;
	}
	
	public boolean isConnected() {
		return connected;
	}
	
	@Override
	public String toString() {
		// Produces text such as SMSStatusEvent [smsName=alpha, connected=false], where both values
		// come straight from the constructor arguments.
		StringBuffer sb = new StringBuffer();
		sb.append("SMSStatusEvent [");
		sb.append("smsName=").append(smsName).append(", ");
		sb.append("connected=").append(connected).append("");
		sb.append("]");
		return sb.toString();
	}
}
