package com.syberex.ui.dial.event;

/**
 * Status bar subtype for export SMS messages
 * 
 *
 */
public class ExportSMSStatusBarEvent extends StatusBarEvent {

	/**
	 * Adds nothing to StatusBarEvent; only the type marks the text as an export SMS message.
	 */
	public ExportSMSStatusBarEvent(Object source, String text) {
		super(source, text);
	}

}
