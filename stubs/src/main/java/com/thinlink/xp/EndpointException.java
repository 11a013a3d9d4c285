/*
 * Stand-in for com.thinlink.xp.EndpointException (the WCAP XML transport library, not served by any
 * registry): thrown when a document cannot be sent on an Endpoint. See Endpoint for the transport.
 */
package com.thinlink.xp;

public class EndpointException extends Exception {

    public EndpointException(String message) {
        super(message);
    }

    public EndpointException(String message, Throwable cause) {
        super(message, cause);
    }
}
