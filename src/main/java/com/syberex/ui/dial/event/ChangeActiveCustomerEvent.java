package com.syberex.ui.dial.event;

import com.syberex.ui.fw.event.AbstractEvent;

/**
 * Event to signal that the active customer has changed. If an error occurred
 * preventing the change then the error property will be set to true.
 * 
 */
public class ChangeActiveCustomerEvent extends AbstractEvent {
	private boolean error;
	
	/**
	 * The error flag is fixed at construction; no setter can change it later.
	 */
	public ChangeActiveCustomerEvent(Object source, boolean error) {
		super(source);
		this.error = error;
	}
	
	public boolean isError() {
		return error;
	}
}
