/*
 * Checked contact-deletion failure, created with a message and, if given, an error code readable
 * through getErrorCode.
 */
package com.syberex.common.wobject;

/**
 * Exception class for contact delete.
 *
 */
public class DeleteContactException extends ErrorCode {

    public DeleteContactException(String message) {
        super(message);
    }

    public DeleteContactException(String errorCode, String message) {
        super(errorCode, message);
    }

}
