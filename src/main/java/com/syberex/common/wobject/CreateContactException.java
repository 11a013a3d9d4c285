/*
 * Checked failure for contact creation. The three-argument form adds an error code, for instance
 * LOGON_NAME_NOT_AVAILABLE, and alternative logon names the caller can offer. The message-only
 * form leaves both null.
 */
package com.syberex.common.wobject;

/**
 * Exception class for contact create.
 *
 */
public class CreateContactException extends ErrorCode {

    public static final String LOGON_NAME_NOT_AVAILABLE = "CreateContact.LogonName.NotAvailable";
    public static final String UNKNOWN_ERROR = "CreateContact.Unknown.Error";

    private String[] suggestedLogonNames;

    public CreateContactException(String message) {
        super(message);
    }

    public CreateContactException(String errorCode, String message, String[] suggestedLogonNames) {
        super(errorCode, message);
        this.suggestedLogonNames = suggestedLogonNames;
    }

    public String[] getSuggestedLogonNames() {
        return suggestedLogonNames;
    }
}
