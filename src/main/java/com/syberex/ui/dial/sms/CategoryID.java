/*
 * Holds one string value behind lowercase getvalue and setvalue accessors.
 */
package com.syberex.ui.dial.sms;

public class CategoryID {
	protected String value;

	public String getvalue() {
		return value;
	}

	public void setvalue(String value) {
		this.value = value;
	}
}
