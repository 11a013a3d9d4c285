package com.syberex.ui.dial.sms;

/**
 * A status reply, e.g. status "Error" with message "Product not found". It is sent as JSON made
 * from its fields.
 */
public class StatusMessage {
	private String status;
	private String message;

	public StatusMessage(String status, String message) {
		this.status = status;
		this.message = message;
	}
}
