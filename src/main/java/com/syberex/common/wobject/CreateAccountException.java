/*
 * Checked account-creation failure, built with a message alone or together with an error code that
 * getErrorCode returns.
 */
package com.syberex.common.wobject;

/**
 * Exception class for account create.
 *
 */
public class CreateAccountException extends ErrorCode {

    public CreateAccountException(String message) {
        super(message);
    }

    public CreateAccountException(String errorCode, String message) {
        super(errorCode, message);
    }
}
