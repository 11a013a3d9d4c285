/*
 * Stand-in for the DCA server, which can't be had here: a TCP server on loopback that speaks the DCA protocol as the
 * client's own classes write and read it (com.syberex.dca.Request, ResponseDispatcher). A request frame is an optional
 * STX, an 8-digit handle, a 7-character message id and fixed-width data, ended by CR (no LF). Each answer record goes
 * back on the request's handle; every request ends with DCA9999, an error being DCA9998 with its text first. Requests
 * are answered on a pool of threads, so several may be outstanding at once. Pushes go out on handle 00000000.
 * Answers are computed from the request and the plain-text data in DcaData (stubs/dca/*.txt), never canned.
 *
 * Start: java stubs.dca.DcaServer [port] [data folder]. Standard input takes push commands, one a line:
 *   SVR0200 <text>         broadcast message
 *   SVR0800 <order> <line> <ordered> <shipped>   short-ship notice
 *   SVR9999 [Y|N]          forced shutdown (Y saves settings first)
 *   CLOCK <days>           moves the server clock (the time the logon and the server time request answer) that many
 *                          days forward, as across a restart: the connected clients are dropped and read the new time
 *                          when they log on again (at their next request)
 * Each message family registers its handlers in the static block below.
 */
package stubs.dca;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DcaServer {

    /** Handles one request: writes its records through the reply; DCA9999 follows by itself. */
    public interface Handler {
        void handle(Session session, String data, Reply reply) throws Exception;
    }

    /** Thrown by a handler to answer DCA9998 with its text (then DCA9999). */
    public static class DcaError extends Exception {
        public DcaError(String text) {
            super(text);
        }
    }

    static final Charset CP1252 = Charset.forName("windows-1252");
    public static final String PUSH_HANDLE = "00000000";

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();

    static {
        LogonMessages.register();
        AccountMessages.register();
        QuoteMessages.register();
        OrderMessages.register();
        CatalogMessages.register();
        BrandPreferenceMessages.register();
        WcapVehicleMessages.register();
        DeliveryTimesMessages.register();
        ProductInfoMessages.register();
        IncentiveMessages.register();
        BuyersGuideMessages.register();
        DiagramMessages.register();
        LaborMessages.register();
        PnA360Messages.register();
    }

    public static void register(String messageId, Handler handler) {
        HANDLERS.put(messageId, handler);
    }

    private final DcaData data;
    private final ServerSocket serverSocket;
    /** How far the server clock is ahead of this machine's, in milliseconds (CLOCK). */
    private volatile long clockAhead;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "dca-stub-request");
        t.setDaemon(true);
        return t;
    });

    public DcaServer(int port, DcaData data) throws IOException {
        this.data = data;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName(System.getProperty("stubs.host", "127.0.0.1")));
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public DcaData getData() {
        return data;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    public void start() {
        Thread t = new Thread(this::acceptLoop, "dca-stub-accept");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // closing anyway
        }
        for (Session s : sessions) {
            s.close();
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(this, socket);
                sessions.add(session);
                Thread t = new Thread(() -> readLoop(session), "dca-stub-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    private void readLoop(Session session) {
        try (InputStream in = session.socket.getInputStream()) {
            StringBuilder frame = new StringBuilder();
            int b;
            while ((b = in.read()) != -1) {
                if (b == 0x02) {
                    continue;
                }
                if (b == '\r') {
                    String f = frame.toString();
                    frame.setLength(0);
                    if (f.length() >= 15) {
                        dispatch(session, f.substring(0, 8), f.substring(8, 15), f.substring(15));
                    }
                    continue;
                }
                frame.append((char) (b & 0xff));
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            sessions.remove(session);
            session.close();
        }
    }

    private void dispatch(Session session, String handle, String id, String rawData) {
        String data = "null".equals(rawData) ? "" : rawData;
        pool.execute(() -> {
            Reply reply = new Reply(session, handle);
            Handler h = HANDLERS.get(id);
            try {
                if (h == null) {
                    log("unknown message " + id + " (" + data.length() + " chars)");
                    reply.error("Unknown message " + id);
                } else {
                    h.handle(session, data, reply);
                }
            } catch (DcaError e) {
                reply.error(e.getMessage());
            } catch (Exception e) {
                log(id + " failed: " + e);
                e.printStackTrace();
                reply.error(id + " failed");
            }
            reply.complete();
        });
    }

    /** The server clock now, in the zone given. */
    public Calendar now(TimeZone zone) {
        Calendar c = Calendar.getInstance(zone);
        c.setTimeInMillis(System.currentTimeMillis() + clockAhead);
        return c;
    }

    /** Moves the server clock days forward and drops the connected clients, which log on again to the new time. */
    public void moveClock(int days) {
        clockAhead += days * 86400000L;
        log("clock moved " + days + " days forward: " + now(data.timeZone()).getTime());
        for (Session s : sessions) {
            s.close();
        }
    }

    /** Sends an unsolicited record to every connected client. */
    public void push(String id, String data) {
        for (Session s : sessions) {
            s.write(PUSH_HANDLE, id, data);
        }
    }

    void readCommands(InputStream in) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in));
        String line;
        while ((line = r.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 2);
            if (w[0].isEmpty()) {
                continue;
            }
            String rest = w.length > 1 ? w[1] : "";
            switch (w[0].toUpperCase()) {
                case "SVR0200":
                    push("SVR0200", Fields.pad(rest, 80));
                    break;
                case "SVR0800": {
                    String[] a = rest.split("\\s+");
                    push("SVR0800", Fields.zp(a[0], 8) + Fields.zp(a[1], 5) + Fields.zp(a[2], 6) + Fields.zp(a[3], 6));
                    break;
                }
                case "SVR9999":
                    push("SVR9999", rest.isEmpty() ? "N" : rest.substring(0, 1).toUpperCase());
                    break;
                case "CLOCK":
                    moveClock(Integer.parseInt(rest.replace("+", "")));
                    break;
                default:
                    log("unknown command: " + line);
            }
        }
    }

    static void log(String text) {
        System.err.println("[dca-stub] " + text);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2010;
        DcaData data = DcaData.load(args.length > 1 ? new File(args[1]) : null);
        DcaServer server = new DcaServer(port, data);
        server.start();
        log("listening on " + server.serverSocket.getInetAddress().getHostAddress() + ":" + server.getPort());
        server.readCommands(System.in);
        // keep serving when standard input is closed (started in the background)
        Thread.currentThread().join();
    }

    /** One client connection and what it has logged on as. */
    public static class Session {
        final DcaServer server;
        final Socket socket;
        private final OutputStream out;
        /** The account (customer number or sales-associate id) that logged on. */
        public volatile DcaData.Customer user;
        /** The customer whose orders and prices the session works with. */
        public volatile DcaData.Customer activeCustomer;

        Session(DcaServer server, Socket socket) throws IOException {
            this.server = server;
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        public DcaData data() {
            return server.data;
        }

        synchronized void write(String handle, String id, String data) {
            try {
                out.write((handle + id + data + "\r").getBytes(CP1252));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** The records of one request's answer. */
    public static class Reply {
        private final Session session;
        private final String handle;

        Reply(Session session, String handle) {
            this.session = session;
            this.handle = handle;
        }

        public void record(String id, String data) {
            session.write(handle, id, data.replace('\r', ' ').replace('\n', ' '));
        }

        void error(String text) {
            session.write(handle, "DCA9998", text);
        }

        void complete() {
            session.write(handle, "DCA9999", "");
        }
    }
}
