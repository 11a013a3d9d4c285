/*
 * Holds one outgoing message for EMailUtil: sender, TO and CC address lists, subject, body text,
 * and extra MIME parts sent after the body. It has no setters. The lists and the array are stored
 * as passed, not copied, so later changes by the caller show through.
 */
package com.syberex.common.util;

import java.util.LinkedList;
import java.util.List;

import javax.mail.internet.MimeBodyPart;

public class SendEmail {
	private String fromAddress = "";

	private List<String> toAddresses = new LinkedList<String>();

	/**
	 * Stays an empty list when the five-argument constructor is used, so such messages get no CC
	 * recipients.
	 */
	private List<String> ccAddresses = new LinkedList<String>();

	private String subject = "";

	private String body = "";

	/**
	 * May be null; EMailUtil then adds no parts after the body.
	 */
	private MimeBodyPart[] parts = null;

	public SendEmail(String fromAddress, List<String> toAddresses, String subject, String body, MimeBodyPart[] parts) {
		this.fromAddress = fromAddress;
		this.toAddresses = toAddresses;
		this.subject = subject;
		this.body = body;
		this.parts = parts;
	}

	public SendEmail(String fromAddress, List<String> toAddresses, List<String> ccAddresses, String subject,
			String body, MimeBodyPart[] parts) {
		this.fromAddress = fromAddress;
		this.toAddresses = toAddresses;
		this.ccAddresses = ccAddresses;
		this.subject = subject;
		this.body = body;
		this.parts = parts;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public List<String> getToAddresses() {
		return toAddresses;
	}

	public List<String> getCCAddresses() {
		return ccAddresses;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public MimeBodyPart[] getParts() {
		return parts;
	}

	/**
	 * Leaves out the CC addresses, body and parts.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("SendEmail [fromAddress=");
		buf.append(fromAddress);
		buf.append(", toAddresses=");
		buf.append(toAddresses);
		buf.append(", subject=");
		buf.append(subject);
		buf.append("]");

		return buf.toString();
	}
}
