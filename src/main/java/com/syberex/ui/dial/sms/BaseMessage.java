/*
 * Base for messages, holding a string reference ID shared by subclasses.
 */
package com.syberex.ui.dial.sms;

public class BaseMessage {
	protected String referenceID;
	
	public String getReferenceID() {
		return referenceID;
	}

	public void setReferenceID(String referenceID) {
		this.referenceID = referenceID;
	}
}
