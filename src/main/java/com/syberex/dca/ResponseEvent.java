package com.syberex.dca;

import java.util.EventObject;

/**
 * This class represents the response event generated when a response is received
 * from the DCA server for a request. The event includes the message ID and the
 * data for the current message. This information can be used to determine if
 * the request has additional responses, or if it has completed.
 */
public class ResponseEvent extends EventObject {

	/**
	 * Both fields are set only in the constructor and have no setters, so an event never changes
	 * after creation.
	 */
	private String messageID;
	private String data;

	public ResponseEvent(Object source, String messageID, String data) {
		super(source);
		this.messageID = messageID;
		this.data = data;
	}

	public String getMessageID() {
		return messageID;
	}

	public String getData() {
		return data;
	}
}
