package com.syberex.ui.dial.event;

import com.syberex.ui.fw.event.AbstractEvent;

/**
 * Event to show a message on the status bar of the main frame. An empty or
 * null message puts the status bar back to 'Ready'.
 *
 */
public class StatusBarEvent extends AbstractEvent {
	private String message;

	public StatusBarEvent(Object source, String message) {
		super(source);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "StatusBarEvent [message=" + message + "]";
	}
}
