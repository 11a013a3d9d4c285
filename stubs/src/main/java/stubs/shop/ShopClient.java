/*
 * Stand-in for the shop-management software, which can't be had here: its side of the WCAP XML link.
 * It connects to the program's WCAP endpoint (WCAP.Port on localhost, over the com.thinlink.xp
 * transport), sends WCAP documents and prints every document the program sends: Hello, the answers to
 * its requests (ProductQuote, Order) and what the program exports on its own (a quote, a submitted
 * order, an Error).
 *
 * Start: java stubs.shop.ShopClient [host] port [document...]
 * A document is an XML file or the name of one under stubs/shop/ on the class path (e.g.
 * GetProductQuote.xml). After the documents given, each line of standard input names one more document
 * to send ("wait N" pauses N seconds); the client leaves at the end of its input, or when the program
 * closes the link.
 */
package stubs.shop;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import com.thinlink.xp.DocumentEvent;
import com.thinlink.xp.Endpoint;
import com.thinlink.xp.EndpointException;
import com.thinlink.xp.EndpointListener;

public class ShopClient implements EndpointListener {

    private final Endpoint endpoint = new Endpoint();
    private final PrintStream out;
    private final CountDownLatch closed = new CountDownLatch(1);

    public ShopClient(String host, int port, PrintStream out) throws Exception {
        this.out = out;
        endpoint.setSocket(new Socket(host, port));
        endpoint.addEndpointListener(this);
        endpoint.start();
    }

    /**
     * Sends the document as a new request; the program's answers are printed as they come.
     */
    public int send(Document document) throws EndpointException {
        out.println(">>> sent " + document.getDocumentElement().getTagName());
        out.print(toText(document));
        out.flush();
        return endpoint.sendRequest(document, null);
    }

    public boolean awaitClosed(long seconds) throws InterruptedException {
        return closed.await(seconds, TimeUnit.SECONDS);
    }

    public void connected() {
        out.println("*** connected");
        out.flush();
    }

    public void documentReceived(DocumentEvent event) {
        synchronized (out) {
            out.println("<<< received " + event);
            out.print(toText(event.getDocument()));
            out.flush();
        }
    }

    public void disconnected() {
        out.println("*** disconnected");
        out.flush();
        closed.countDown();
    }

    /**
     * Reads a document from a file, or else from stubs/shop/NAME on the class path.
     */
    public static Document load(String name) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        File file = new File(name);
        if (file.isFile()) {
            return factory.newDocumentBuilder().parse(file);
        }
        InputStream in = ShopClient.class.getResourceAsStream("/stubs/shop/" + name);
        if (in == null) {
            throw new IllegalArgumentException("no document " + name);
        }
        try (InputStream i = in) {
            return factory.newDocumentBuilder().parse(i);
        }
    }

    public static String toText(Document document) {
        try {
            Transformer t = TransformerFactory.newDefaultInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            Document copy = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
            copy.appendChild(copy.importNode(document.getDocumentElement(), true));
            dropBlankText(copy.getDocumentElement());
            StringWriter sw = new StringWriter();
            t.transform(new DOMSource(copy), new StreamResult(sw));
            String text = sw.toString();
            return text.endsWith("\n") ? text : text + "\n";
        } catch (Exception e) {
            return document.getDocumentElement().getTagName() + " (" + e + ")\n";
        }
    }

    private static void dropBlankText(Node node) {
        for (Node child = node.getFirstChild(); child != null;) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty()) {
                node.removeChild(child);
            } else {
                dropBlankText(child);
            }
            child = next;
        }
    }

    public static void main(String[] args) throws Exception {
        int first = 1;
        String host = "localhost";
        int port;
        if (args.length > 1 && !args[0].matches("\\d+")) {
            host = args[0];
            port = Integer.parseInt(args[1]);
            first = 2;
        } else {
            port = Integer.parseInt(args[0]);
        }
        ShopClient client = new ShopClient(host, port, System.out);
        for (int i = first; i < args.length; i++) {
            client.send(load(args[i]));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (client.closed.getCount() > 0 && (line = in.readLine()) != null) {
            line = line.trim();
            try {
                if (line.startsWith("wait ")) {
                    client.awaitClosed(Long.parseLong(line.substring(5).trim()));
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    client.send(load(line));
                }
            } catch (Exception e) {
                System.out.println("!!! " + line + ": " + e);
            }
        }
        client.awaitClosed(2);
        System.exit(0);
    }
}
