/*
 * Stand-in for the company directory (LDAP) that com.syberex.util.LDAPUtil looks users up in (ldap.corp.example):
 * an in-memory directory server of the UnboundID LDAP SDK on loopback, with the base o=example,c=us and the entries of
 * stubs/ldap/people.ldif (or of an LDIF file given at start). Anonymous binds and searches are allowed, as the client
 * binds without credentials; each operation is printed on stderr. Point the client at it with -DLDAP.Server=<host>:<port>.
 *
 * Start: java [-Dstubs.host=<loopback address>] stubs.ldap.LdapServer [port] [ldif file]
 */
package stubs.ldap;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldif.LDIFReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;

public class LdapServer {

    public static final String BASE = "o=example,c=us";

    private final InMemoryDirectoryServer server;

    public LdapServer(int port, String ldifFile) throws LDAPException, IOException {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
            InetAddress.getByName(System.getProperty("stubs.host", "127.0.0.1")), port, null));
        Handler log = new ConsoleHandler();
        log.setLevel(Level.INFO);
        config.setAccessLogHandler(log);
        server = new InMemoryDirectoryServer(config);
        try (InputStream in = ldifFile != null ? new FileInputStream(ldifFile)
                : LdapServer.class.getResourceAsStream("/stubs/ldap/people.ldif")) {
            server.importFromLDIF(true, new LDIFReader(in));
        }
    }

    public void start() throws LDAPException {
        server.startListening();
    }

    public void stop() {
        server.shutDown(true);
    }

    public int getPort() {
        return server.getListenPort();
    }

    public static void main(String[] args) throws Exception {
        LdapServer s = new LdapServer(args.length > 0 ? Integer.parseInt(args[0]) : 3389, args.length > 1 ? args[1] : null);
        s.start();
        System.err.println("[ldap-stand-in] listening on port " + s.getPort() + ", base " + BASE);
    }
}
