/*
 * Generic create failure shaped like CreateContactException: it has an optional error code and
 * suggested logon names, both null under the message-only constructor.
 */
package com.syberex.common.wobject;

/**
 * Exception class for contact create.
 */
public class CreateException extends ErrorCode {

	/**
	 * Holds the same text as CreateContactException.UNKNOWN_ERROR, so the two codes compare equal.
	 */
	public static final String UNKNOWN_ERROR = "CreateContact.Unknown.Error";

	private String[] suggestedLogonNames;

	public CreateException(String message) {
		super(message);
	}

	public CreateException(String errorCode, String message,
			String[] suggestedLogonNames) {
		super(errorCode, message);
		this.suggestedLogonNames = suggestedLogonNames;
	}

	public String[] getSuggestedLogonNames() {
		return suggestedLogonNames;
	}
}
