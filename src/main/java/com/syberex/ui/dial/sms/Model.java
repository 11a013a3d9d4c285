/*
 * Standalone id and value holder, not a BaseAcesAttribute; its value accessors are named getvalue
 * and setvalue.
 */
package com.syberex.ui.dial.sms;

public class Model {

	protected String id;
	protected String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getvalue() {
		return value;
	}

	public void setvalue(String value) {
		this.value = value;
	}

}
