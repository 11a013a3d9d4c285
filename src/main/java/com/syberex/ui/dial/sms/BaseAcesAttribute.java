package com.syberex.ui.dial.sms;

/**
 * Common base of the ACES attribute classes: an answer ID and its description. AcesVehicle
 * creates the attributes by reflection through setId(String) and setValue(String).
 */
public abstract class BaseAcesAttribute implements AcesAttribute {
	protected String id;
	protected String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
