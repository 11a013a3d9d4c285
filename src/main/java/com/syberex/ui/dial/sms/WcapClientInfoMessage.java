/*
 * Message holder exposing a WCAP version string through a getter only.
 */
package com.syberex.ui.dial.sms;

public class WcapClientInfoMessage {
	private String wcapVersion;
	public String getWcapVersion(){
		return wcapVersion;
	}
}
