/*
 * Contract for a vehicle attribute exposing a string id and value.
 */
package com.syberex.ui.dial.sms;

public interface AcesAttribute {
	String getId();
	String getValue();
}
