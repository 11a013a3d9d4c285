/*
 * Holds the recipient, subject, date text and file name of one sent message; the values are set
 * only by the constructor and read through getters.
 */
package com.syberex.common.util;

public class SentEmail {
	private String subject;
	private String to;
	private String dateString;
	private String fileName;

	public SentEmail(String to, String subject, String dateString, String fileName) {
		this.to = to;
		this.subject = subject;
		this.dateString = dateString;
		this.fileName = fileName;
	}

	public String getSubject() {
		return subject;
	}

	public String getTo() {
		return to;
	}

	public String getDateString() {
		return dateString;
	}

	public String getFileName() {
		return fileName;
	}
}
