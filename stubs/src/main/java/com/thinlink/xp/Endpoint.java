/*
 * Stand-in for com.thinlink.xp.Endpoint (the WCAP XML transport library, not served by any registry):
 * carries whole XML documents both ways on one connected socket, between the program's WCAP endpoint and
 * the shop-management software, and pairs requests with their answers.
 *
 * Framing (this stand-in's own): every message is one header line of US-ASCII text ending in '\n',
 *     TYPE ID LENGTH
 * followed by exactly LENGTH bytes: one whole XML document in UTF-8 (LENGTH is 0 for END and CANCEL).
 * ID is a request number chosen by the side that sent the REQUEST (each side numbers its own requests
 * from 1). TYPE is one of
 *     REQUEST   a new request of the sender, carrying its document;
 *     RESPONSE  an answer to the receiver's request ID (a request may get any number of answers);
 *     END       the sender will send no more answers to the receiver's request ID;
 *     CANCEL    the sender wants no more answers to its own request ID.
 * Answers to a request that is no longer open are dropped; so an answer given to a request of the other side
 * that has ended goes out as a new request instead (see DocumentEvent.sendResponse). DTDs named in a
 * document's DOCTYPE are never fetched.
 */
package com.thinlink.xp;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

public class Endpoint {

    static final String REQUEST = "REQUEST";
    static final String RESPONSE = "RESPONSE";
    static final String END = "END";
    static final String CANCEL = "CANCEL";

    /** Largest document taken from the socket, so a bad header cannot make us allocate without bound. */
    private static final int MAX_DOCUMENT = 16 * 1024 * 1024;

    private static final Logger LOG = Logger.getLogger(Endpoint.class.getName());

    /** The started endpoints whose connection is open, by the local address of their socket. */
    private static final Map<SocketAddress, Endpoint> OPEN = new ConcurrentHashMap<SocketAddress, Endpoint>();

    private final List<EndpointListener> listeners = new CopyOnWriteArrayList<EndpointListener>();
    /** Our open requests: id to the listener of their answers (null: the endpoint's listeners). */
    private final Map<Integer, EndpointListener> openRequests = new HashMap<Integer, EndpointListener>();
    /** Open requests of the other side, by their id. */
    private final Map<Integer, DocumentEvent> peerRequests = new HashMap<Integer, DocumentEvent>();
    private int lastRequestId;
    private Socket socket;
    private SocketAddress localAddress;
    private OutputStream out;
    private boolean disconnected;

    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    public void addEndpointListener(EndpointListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts reading documents from the socket on a thread of its own and tells the listeners the
     * endpoint is connected.
     */
    public void start() throws IOException {
        out = socket.getOutputStream();
        final InputStream in = new BufferedInputStream(socket.getInputStream());
        localAddress = socket.getLocalSocketAddress();
        OPEN.put(localAddress, this);
        Thread reader = new Thread("Endpoint reader " + socket.getRemoteSocketAddress()) {
            public void run() {
                readLoop(in);
            }
        };
        reader.setDaemon(true);
        reader.start();
        for (EndpointListener l : listeners) {
            l.connected();
        }
    }

    /**
     * Sends the document as a new request. Its answers go to replyListener, or to the endpoint's
     * listeners when it is null, until closeRequest is called with the returned id.
     */
    public int sendRequest(Document document, EndpointListener replyListener) throws EndpointException {
        int id;
        synchronized (this) {
            id = ++lastRequestId;
            openRequests.put(id, replyListener);
        }
        try {
            write(REQUEST, id, document);
        } catch (EndpointException e) {
            synchronized (this) {
                openRequests.remove(id);
            }
            throw e;
        }
        return id;
    }

    /**
     * Takes no more answers to our request id, and tells the other side so.
     */
    public void closeRequest(int requestId) {
        boolean wasOpen;
        synchronized (this) {
            wasOpen = openRequests.containsKey(requestId);
            openRequests.remove(requestId);
        }
        if (wasOpen) {
            writeQuietly(CANCEL, requestId);
        }
    }

    /**
     * This endpoint while its connection is open; after that, the one whose connection has taken its place (a
     * connection accepted since at the same local address and port), or null.
     */
    Endpoint current() {
        return !isClosed() ? this : OPEN.get(localAddress);
    }

    void endPeerRequest(int requestId) {
        synchronized (this) {
            peerRequests.remove(requestId);
        }
        writeQuietly(END, requestId);
    }

    private void writeQuietly(String type, int requestId) {
        try {
            write(type, requestId, null);
        } catch (EndpointException e) {
            LOG.log(Level.FINE, "could not send " + type + " " + requestId, e);
        }
    }

    void write(String type, int requestId, Document document) throws EndpointException {
        byte[] body = document == null ? new byte[0] : serialize(document);
        byte[] header = (type + " " + requestId + " " + body.length + "\n").getBytes(StandardCharsets.US_ASCII);
        OutputStream o = out;
        if (o == null) {
            throw new EndpointException("endpoint not started");
        }
        try {
            synchronized (o) {
                o.write(header);
                o.write(body);
                o.flush();
            }
        } catch (IOException e) {
            closeSocket();
            throw new EndpointException("could not send " + type + " " + requestId, e);
        }
    }

    private static byte[] serialize(Document document) throws EndpointException {
        try {
            Transformer t = TransformerFactory.newDefaultInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            DocumentType doctype = document.getDoctype();
            if (doctype != null && doctype.getSystemId() != null) {
                t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doctype.getSystemId());
                if (doctype.getPublicId() != null) {
                    t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, doctype.getPublicId());
                }
            }
            // Copied into a JDK document first: the JDK's writer needs DOM level 3, which documents
            // of older DOM libraries on the class path lack.
            Document copy = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
            copy.appendChild(copy.importNode(document.getDocumentElement(), true));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            t.transform(new DOMSource(copy), new StreamResult(bytes));
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new EndpointException("could not write the document", e);
        }
    }

    private void readLoop(InputStream in) {
        DataInputStream data = new DataInputStream(in);
        try {
            DocumentBuilder builder = newBuilder();
            while (true) {
                String[] header = readHeader(data);
                if (header == null) {
                    break;
                }
                String type = header[0];
                int id = Integer.parseInt(header[1]);
                int length = Integer.parseInt(header[2]);
                if (length < 0 || length > MAX_DOCUMENT) {
                    throw new IOException("bad document length " + length);
                }
                byte[] body = new byte[length];
                data.readFully(body);
                dispatch(builder, type, id, body);
            }
        } catch (EOFException e) {
            // the other side closed the socket
        } catch (Exception e) {
            if (!isClosed()) {
                LOG.log(Level.WARNING, "endpoint read failed", e);
            }
        } finally {
            closeSocket();
            fireDisconnected();
        }
    }

    private void dispatch(DocumentBuilder builder, String type, int id, byte[] body) throws IOException {
        if (END.equals(type)) {
            synchronized (this) {
                openRequests.remove(id);
            }
        } else if (CANCEL.equals(type)) {
            DocumentEvent event;
            synchronized (this) {
                event = peerRequests.remove(id);
            }
            if (event != null) {
                event.markClosed();
            }
        } else if (REQUEST.equals(type)) {
            DocumentEvent event = new DocumentEvent(this, parse(builder, body), id, false);
            synchronized (this) {
                peerRequests.put(id, event);
            }
            for (EndpointListener l : listeners) {
                l.documentReceived(event);
            }
        } else if (RESPONSE.equals(type)) {
            EndpointListener replyListener;
            synchronized (this) {
                if (!openRequests.containsKey(id)) {
                    return;
                }
                replyListener = openRequests.get(id);
            }
            DocumentEvent event = new DocumentEvent(this, parse(builder, body), id, true);
            if (replyListener != null) {
                replyListener.documentReceived(event);
            } else {
                for (EndpointListener l : listeners) {
                    l.documentReceived(event);
                }
            }
        } else {
            throw new IOException("unknown message type " + type);
        }
    }

    private static DocumentBuilder newBuilder() throws Exception {
        // The JDK's own parser: an older JAXP parser on the class path may lack setFeature.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        factory.setExpandEntityReferences(false);
        return factory.newDocumentBuilder();
    }

    private static Document parse(DocumentBuilder builder, byte[] body) throws IOException {
        try {
            return builder.parse(new ByteArrayInputStream(body));
        } catch (org.xml.sax.SAXException e) {
            throw new IOException("the document is not well-formed XML", e);
        }
    }

    /**
     * Reads "TYPE ID LENGTH\n"; null at the end of the stream before a header starts.
     */
    private static String[] readHeader(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != '\n') {
            if (c == -1) {
                if (sb.length() == 0) {
                    return null;
                }
                throw new EOFException();
            }
            if (sb.length() > 64) {
                throw new IOException("header line too long");
            }
            sb.append((char) c);
        }
        String[] parts = sb.toString().trim().split(" ");
        if (parts.length != 3) {
            throw new IOException("bad header line: " + sb);
        }
        return parts;
    }

    private synchronized boolean isClosed() {
        return socket == null || socket.isClosed();
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    private void fireDisconnected() {
        synchronized (this) {
            if (disconnected) {
                return;
            }
            disconnected = true;
            OPEN.remove(localAddress, this);
            openRequests.clear();
            for (DocumentEvent event : peerRequests.values()) {
                event.markClosed();
            }
            peerRequests.clear();
        }
        for (EndpointListener l : listeners) {
            l.disconnected();
        }
    }
}
