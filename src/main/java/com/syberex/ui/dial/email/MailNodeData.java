/*
 * Wraps one caption string and returns it from toString. The no-argument form uses an empty
 * caption.
 */
package com.syberex.ui.dial.email;

public class MailNodeData {
	private String sNodeCaption;

	public MailNodeData() {
		sNodeCaption = "";
	}

	public MailNodeData(String sCaption) {
		sNodeCaption = new String(sCaption);
	}

	@Override
	public String toString() {
		return sNodeCaption;
	}
}
