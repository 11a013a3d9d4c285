/*
 * Base checked exception that the create, delete and expired-password exceptions extend. The
 * message-only constructor leaves errorCode null; the two-argument form stores it for
 * getErrorCode.
 */
package com.syberex.common.wobject;

/**
 * Exception class carrying an optional error code.
 *
 */
public class ErrorCode extends Exception {

    protected String errorCode;

    public ErrorCode(String message) {
        super(message);
    }

    public ErrorCode(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

}
