package com.syberex.dca;

/**
 *
 * This exception is thrown when the user cannot be logged onto the server.
 *
 */

public class DCAServerLogonFailedException extends ServerException {

    /**
     * Constructor for this exception
     *
     * @param message   message describing the exception
     */
    public DCAServerLogonFailedException(String message) {
        super(message);
    }
}
