/*
 * Case update failure carried as an ErrorCode; its duplicate logon name key has the same text as
 * UpdateContactException's.
 */
package com.syberex.common.wobject;

public class UpdateCaseException extends ErrorCode {

	public static final String DUPLICATE_LOGON_NAME = "Update.LogonName.Duplicate";

	public UpdateCaseException(String errorCode) {
		super(errorCode);
	}

	public UpdateCaseException(String errorCode, String fieldName) {
		super(errorCode, fieldName);
	}

}
