/*
 * A hand-written enumeration of two SMS link states, CONNECTED and DISCONNECTED. Each wraps a
 * display string, and the private constructor keeps these the only instances.
 */
package com.syberex.ui.dial.sms;

public class SmsStatusEnum {
	private String value;
	public static final SmsStatusEnum CONNECTED    = new SmsStatusEnum("Connected");
	public static final SmsStatusEnum DISCONNECTED = new SmsStatusEnum("Disconnected");

	private SmsStatusEnum(String aValue) {
		value = aValue;
	}

	@Override
	public String toString() {
		return value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Searches values() in order, comparing the wrapped strings exactly. A null or unknown string
	 * returns null.
	 */
	public static SmsStatusEnum valueOfByValue(String value) {
		SmsStatusEnum[] sses = SmsStatusEnum.values();
		for (int i = 0; i < sses.length; i++) {
			SmsStatusEnum sse = sses[i];
			if (sse.getValue().equals(value)) {
				return sse;
			}
		}
		return null;
	}

	public static SmsStatusEnum[] values() {
		return new SmsStatusEnum[] { CONNECTED, DISCONNECTED };
	}
}
