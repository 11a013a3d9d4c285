package com.syberex.ui.dial.event;

import com.syberex.ui.fw.event.AbstractEvent;

/**
 * Event to signal the need to close the delivery dialog for the
 * specified identifier.
 * 
 *
 */
public class DeliveryCloseEvent extends AbstractEvent {
	private String identifier;
	
	/**
	 * The identifier picks which delivery dialog to close. It is stored as given, even if null.
	 */
	public DeliveryCloseEvent(Object source, String identifier) {
		super(source);
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
