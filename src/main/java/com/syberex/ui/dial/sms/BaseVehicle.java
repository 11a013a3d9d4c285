package com.syberex.ui.dial.sms;

/**
 * The ACES base vehicle; it carries only an ID, with no value.
 */
public class BaseVehicle {
	protected String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
