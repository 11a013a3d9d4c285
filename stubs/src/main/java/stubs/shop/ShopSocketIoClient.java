/*
 * Stand-in for browser-based shop-management software, which can't be had here: its side of the
 * program's Socket.IO link (WcapSocketIoServer, SocketIO.Port). It connects with a Socket.IO client,
 * sends request events with JSON data and prints every event the program sends: HelloEvent,
 * ProductQuoteEvent (a quote asked for or exported), OrderEvent (a created order once submitted),
 * DisconnectRequest and ServerShutdown.
 *
 * Start: java stubs.shop.ShopSocketIoClient [host] port [request...]
 * A request is a JSON file, or the name of one under stubs/shop/ on the class path; its file name up to
 * the first '.' or '-' is the event name, e.g. RequestGetProductQuote.json or
 * RequestShowCatalogUsingVin-bad.json. After the requests given, each line of standard input names one
 * more ("wait N" pauses N seconds); the client leaves at the end of its input, or when the program
 * shuts the link down.
 */
package stubs.shop;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public class ShopSocketIoClient {

    /** The events the program sends. */
    static final String[] EVENTS = { "HelloEvent", "ProductQuoteEvent", "OrderEvent", "DisconnectRequest",
            "ServerShutdown" };

    private final Socket socket;
    private final PrintStream out;
    private final CountDownLatch connected = new CountDownLatch(1);
    private final CountDownLatch closed = new CountDownLatch(1);

    public ShopSocketIoClient(String host, int port, PrintStream out) throws Exception {
        this.out = out;
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = false;
        socket = IO.socket("http://" + host + ":" + port, options);
        socket.on(Socket.EVENT_CONNECT, args -> {
            print("*** connected");
            connected.countDown();
        });
        socket.on(Socket.EVENT_DISCONNECT, args -> {
            print("*** disconnected");
            closed.countDown();
        });
        socket.on(Socket.EVENT_CONNECT_ERROR, args -> {
            print("*** cannot connect: " + (args.length > 0 ? args[0] : ""));
            closed.countDown();
        });
        for (final String event : EVENTS) {
            socket.on(event, new Emitter.Listener() {
                public void call(Object... args) {
                    StringBuilder sb = new StringBuilder("<<< " + event);
                    for (Object arg : args) {
                        sb.append('\n').append(arg instanceof JSONObject ? indent((JSONObject) arg) : String.valueOf(arg));
                    }
                    print(sb.toString());
                    if ("ServerShutdown".equals(event) || "DisconnectRequest".equals(event)) {
                        socket.close();
                    }
                }
            });
        }
        socket.connect();
    }

    public boolean awaitConnected(long seconds) throws InterruptedException {
        return connected.await(seconds, TimeUnit.SECONDS);
    }

    public boolean awaitClosed(long seconds) throws InterruptedException {
        return closed.await(seconds, TimeUnit.SECONDS);
    }

    /**
     * Sends one request event with its JSON data.
     */
    public void send(String event, JSONObject data) {
        print(">>> " + event + "\n" + indent(data));
        socket.emit(event, data);
    }

    public void close() {
        socket.close();
    }

    private void print(String text) {
        synchronized (out) {
            out.println(text);
            out.flush();
        }
    }

    private static String indent(JSONObject o) {
        try {
            return o.toString(2);
        } catch (Exception e) {
            return o.toString();
        }
    }

    /**
     * The event name of a request file: its name up to the first '.' or '-'.
     */
    static String eventName(String name) {
        String base = new File(name).getName();
        int end = base.length();
        for (int i = 0; i < base.length(); i++) {
            if (base.charAt(i) == '.' || base.charAt(i) == '-') {
                end = i;
                break;
            }
        }
        return base.substring(0, end);
    }

    static JSONObject load(String name) throws Exception {
        File file = new File(name);
        String text;
        if (file.isFile()) {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } else {
            InputStream in = ShopSocketIoClient.class.getResourceAsStream("/stubs/shop/" + name);
            if (in == null) {
                throw new IllegalArgumentException("no request " + name);
            }
            try (InputStream i = in) {
                text = new String(i.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new JSONObject(text);
    }

    public void send(String name) throws Exception {
        send(eventName(name), load(name));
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
        ShopSocketIoClient client = new ShopSocketIoClient(host, port, System.out);
        if (!client.awaitConnected(15)) {
            System.out.println("*** not connected");
            System.exit(1);
        }
        for (int i = first; i < args.length; i++) {
            client.send(args[i]);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (client.closed.getCount() > 0 && (line = in.readLine()) != null) {
            line = line.trim();
            try {
                if (line.startsWith("wait ")) {
                    client.awaitClosed(Long.parseLong(line.substring(5).trim()));
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    client.send(line);
                }
            } catch (Exception e) {
                System.out.println("!!! " + line + ": " + e);
            }
        }
        client.close();
        client.awaitClosed(2);
        System.exit(0);
    }
}
