/*
 * Stand-in for com.thinlink.xp.EndpointListener (the WCAP XML transport library, not served by any
 * registry): what an Endpoint tells its listeners. All calls come on the endpoint's reader thread,
 * except connected, which comes on the thread that calls Endpoint.start. See Endpoint for the transport.
 */
package com.thinlink.xp;

import java.util.EventListener;

public interface EndpointListener extends EventListener {

    /**
     * The endpoint has started on its socket.
     */
    void connected();

    /**
     * A whole document came in: a new request from the other side, or an answer to a request sent
     * with no reply listener of its own.
     */
    void documentReceived(DocumentEvent event);

    /**
     * The socket was closed, by either side; sent once.
     */
    void disconnected();
}
