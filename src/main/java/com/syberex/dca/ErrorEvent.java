/*
 * An event that carries a request's error text to listeners, with the request as its source.
 */
package com.syberex.dca;

import java.util.EventObject;

public class ErrorEvent extends EventObject {

	String sErrorText;

	public ErrorEvent(Object source, String sErrorText) {
		super(source);
		this.sErrorText = sErrorText;
	}

	public String getErrorText() {
		return sErrorText;
	}
}
