/*
 * Stand-in for the NTP time server the program's clock check asks (ui.dial.GetServerTimeTask through commons-net's
 * NTPUDPClient, host from the USER.properties setting NTP.Server), which can't be reached here: a UDP server on
 * loopback that answers each NTP client request with a server-mode NTP v3 packet carrying this machine's clock
 * (receive and transmit time stamps, the request's transmit time as originate time), built with commons-net's
 * NTP packet classes. -Dstubs.ntp.offset=<ms> sets its clock that far ahead of this machine's (default 0).
 *
 * Start: java [-Dstubs.host=<loopback address>] [-Dstubs.ntp.offset=<ms>] stubs.ntp.NtpServer [port]   (default 123,
 * the port NTPUDPClient uses)
 */
package stubs.ntp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

public class NtpServer {

    private final DatagramSocket socket;
    private final AtomicInteger answered = new AtomicInteger();
    private final long offset = Long.getLong("stubs.ntp.offset", 0);

    public NtpServer(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(System.getProperty("stubs.host", "127.0.0.1")), port));
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** How many client requests it has answered. */
    public int getAnswered() {
        return answered.get();
    }

    public void start() {
        Thread t = new Thread(this::serve, "ntp-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                socket.receive(in);
                TimeStamp received = TimeStamp.getNtpTime(System.currentTimeMillis() + offset);
                NtpV3Impl request = new NtpV3Impl();
                request.setDatagramPacket(in);
                if (request.getMode() != NtpV3Packet.MODE_CLIENT) {
                    continue;
                }
                NtpV3Impl reply = new NtpV3Impl();
                reply.setLeapIndicator(NtpV3Packet.LI_NO_WARNING);
                reply.setVersion(request.getVersion());
                reply.setMode(NtpV3Packet.MODE_SERVER);
                reply.setStratum(1);
                reply.setPoll(request.getPoll());
                reply.setPrecision(-20);
                reply.setReferenceId(('L' << 24) | ('O' << 16) | ('C' << 8) | 'L');
                reply.setReferenceTime(received);
                reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
                reply.setReceiveTimeStamp(received);
                reply.setTransmitTime(TimeStamp.getNtpTime(System.currentTimeMillis() + offset));
                DatagramPacket out = reply.getDatagramPacket();
                out.setSocketAddress(in.getSocketAddress());
                socket.send(out);
                answered.incrementAndGet();
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.err.println("[ntp-stand-in] " + e);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        NtpServer server = new NtpServer(args.length > 0 ? Integer.parseInt(args[0]) : 123);
        server.start();
        System.err.println("[ntp-stand-in] listening on " + server.socket.getLocalAddress().getHostAddress() + ":" + server.getPort());
        Thread.currentThread().join();
    }
}
