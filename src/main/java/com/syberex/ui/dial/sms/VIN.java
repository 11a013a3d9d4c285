/*
 * Mutable holder for a single string value with bean-style accessors.
 */
package com.syberex.ui.dial.sms;

public class VIN {

	protected String value;

	public String getvalue() {
		return value;
	}

	public void setvalue(String value) {
		this.value = value;
	}

}
