/*
 * Runs a background thread that retries connecting to the DCA server for a given Server until it
 * succeeds or is stopped. Every 30 seconds it locks the Server, and if the server has no
 * connection it builds a Connection and logs in. A failed attempt is logged and retried on the
 * next cycle. On success the new connection is stored on the server and the server's
 * connectionStarter field is cleared. An interrupt during the wait ends the loop and clears that
 * field too.
 */
package com.syberex.dca;

import com.syberex.logging.ApplLog;

import java.util.Date;

import org.apache.commons.logging.Log;

class ConnectionStarter implements Runnable {
    private Server server;
    private Thread thread;
    private Log logger = ApplLog.getLogger(getClass());

    ConnectionStarter(Server s) {
        server = s;
        String dispatcherName = ("ConnectionStarter for " + server.getUser());
        // The thread starts from the constructor, so the first attempt is already scheduled once
        // construction returns.
        thread = new Thread(this, dispatcherName);
        thread.start();
    }

    public final void stop() {
        try {
            // The interrupt only ends the loop if the thread is sleeping or starts its next sleep;
            // it does not stop a connect or login already in progress.
            if(thread!= null)
                thread.interrupt();
        }
        catch(Throwable x) {
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                // Each attempt, including the first, is preceded by a full 30-second wait.
                Thread.sleep(30 * 1000);
            }
            catch (InterruptedException ie) {
                // Interrupted: stop trying to connect
                synchronized (server) {
                    server.connectionStarter = null;
                }
                return;
            }


            // The server lock is held through connect and login, so other code that synchronizes
            // on the server waits for the whole attempt.
            synchronized (server) {
                if (server.connection == null) {
                    // Try to create the connection to the DCA server
                    Connection con;
                    try {
                        con = new Connection(server);
                        con.login();
                    }
                    catch (Exception e) {
                        logger.error(new Date().toString() + " ConnectionStarter: " + e.toString());
                        // Goes back to the sleep, so retries repeat every 30 seconds with no
                        // limit.
                        continue;
                    }

                    // Connection established
                    server.connection = con;
                    server.connectionStarter = null;
                }
            }
            // Reached after a successful connect, or when another path has already set a
            // connection, in which case the thread exits without creating one.
            return;
        }
    }
}
