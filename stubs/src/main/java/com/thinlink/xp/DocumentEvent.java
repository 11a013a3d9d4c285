/*
 * Stand-in for com.thinlink.xp.DocumentEvent (the WCAP XML transport library, not served by any
 * registry): one whole XML document received on an Endpoint. A document that opened a request of the
 * other side can be answered with sendResponse, any number of times; after closeRequest (from either
 * side) or the end of its connection has ended that request, an answer reaches the other side as a new
 * request. A document that answers one of our own requests cannot be answered; its closeRequest ends our
 * request. See Endpoint for the transport.
 */
package com.thinlink.xp;

import java.util.EventObject;

import org.w3c.dom.Document;

public class DocumentEvent extends EventObject {

    private final Document document;
    private final int requestId;
    private final boolean reply;
    private volatile boolean closed;

    DocumentEvent(Endpoint endpoint, Document document, int requestId, boolean reply) {
        super(endpoint);
        this.document = document;
        this.requestId = requestId;
        this.reply = reply;
    }

    public Document getDocument() {
        return document;
    }

    public Endpoint getEndpoint() {
        return (Endpoint) getSource();
    }

    /**
     * Sends the document as an answer to the request this event opened. Once that request has ended, the
     * other side would drop the answer, so the document goes out as a new request of ours (closed at once),
     * on this connection or on the one that has taken its place.
     */
    public void sendResponse(Document response) throws EndpointException {
        if (reply) {
            throw new EndpointException("request " + requestId + " was sent by this side; its replies cannot be answered");
        }
        if (closed) {
            Endpoint current = getEndpoint().current();
            if (current == null) {
                throw new EndpointException("request " + requestId + " is closed and no connection is open");
            }
            current.closeRequest(current.sendRequest(response, null));
            return;
        }
        getEndpoint().write(Endpoint.RESPONSE, requestId, response);
    }

    /**
     * Ends the request: for a request of the other side no more answers are sent (the other side is
     * told); for a reply, our own request stops taking answers.
     */
    public void closeRequest() {
        if (reply) {
            getEndpoint().closeRequest(requestId);
        } else if (!closed) {
            closed = true;
            getEndpoint().endPeerRequest(requestId);
        }
    }

    void markClosed() {
        closed = true;
    }

    public String toString() {
        String root = document.getDocumentElement() == null ? "" : document.getDocumentElement().getTagName();
        return "DocumentEvent[" + (reply ? "reply to request " : "request ") + requestId + " " + root
                + (closed ? " closed" : "") + "]";
    }
}
