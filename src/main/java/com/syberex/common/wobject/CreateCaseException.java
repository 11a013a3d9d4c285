/*
 * Checked failure for case creation. It can carry an error code, such as either constant here, and
 * an array of suggested names. The message-only constructor leaves both of them null.
 */
package com.syberex.common.wobject;

/**
 * Exception class for case create.
 *
 */
public class CreateCaseException extends ErrorCode {

    public static final String CASE_NAME_NOT_AVAILABLE = "CreateCase.NotAvailable";
    public static final String UNKNOWN_ERROR = "CreateCase.Unknown.Error";

    private String[] suggestedLogonNames;

    public CreateCaseException(String message) {
        super(message);
    }

    public CreateCaseException(String errorCode, String message, String[] suggestedLogonNames) {
        super(errorCode, message);
        this.suggestedLogonNames = suggestedLogonNames;
    }

    public String[] getSuggestedLogonNames() {
        return suggestedLogonNames;
    }
}
